package com.veldeza.secureexam.data.model

import com.google.gson.annotations.SerializedName

/**
 * Sent by Gson as the student-login body.
 */
data class StudentLoginRequest(
    @SerializedName("nisn") val nisn: String,
    @SerializedName("password") val password: String,
)
