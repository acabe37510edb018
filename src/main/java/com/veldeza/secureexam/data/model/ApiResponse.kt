/*
 * Generic reply envelope: a status string, an optional message and typed, nullable data.
 */
package com.veldeza.secureexam.data.model

import com.google.gson.annotations.SerializedName

data class ApiResponse<T>(
    @SerializedName("status") val status: String,
    @SerializedName("message") val message: String?,
    @SerializedName("data") val data: T?
)
