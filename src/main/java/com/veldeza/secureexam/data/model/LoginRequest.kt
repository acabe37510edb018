/*
 * Request body for a login attempt that pairs a token with details about the device, sent under
 * snake_case keys.
 */
package com.veldeza.secureexam.data.model

import com.google.gson.annotations.SerializedName

/**
 * deviceInfo accepts any values Gson can serialize, and a null studentNumber is left out of the
 * JSON under Gson's default settings.
 */
data class LoginRequest(
    @SerializedName("token") val token: String,
    @SerializedName("device_fingerprint") val deviceFingerprint: String,
    @SerializedName("device_info") val deviceInfo: Map<String, Any>,
    @SerializedName("student_number") val studentNumber: String? = null,
)
