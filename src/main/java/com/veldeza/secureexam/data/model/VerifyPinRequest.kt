/*
 * Request body that sends an entered PIN for one session.
 */
package com.veldeza.secureexam.data.model

import com.google.gson.annotations.SerializedName

/**
 * pin is a String, so any leading zeros are kept.
 */
data class VerifyPinRequest(
    @SerializedName("session_id") val sessionId: Int,
    @SerializedName("pin") val pin: String,
)
