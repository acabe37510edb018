/*
 * Short student summary nested inside the login payload.
 */
package com.veldeza.secureexam.data.model

import com.google.gson.annotations.SerializedName

/**
 * The JSON key class maps to className because class is a Kotlin keyword, and number may be null.
 */
data class StudentData(
    @SerializedName("name") val name: String,
    @SerializedName("number") val number: String?,
    @SerializedName("class") val className: String?,
)
