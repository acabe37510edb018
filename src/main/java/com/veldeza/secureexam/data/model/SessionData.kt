/*
 * Describes one exam session from the login payload, including its timing, form address, proctor
 * PIN and incident limit.
 */
package com.veldeza.secureexam.data.model

import com.google.gson.annotations.SerializedName

/**
 * durationMinutes and remainingSeconds use different units, for example 90 minutes is 5400
 * seconds, and remainingSeconds is a Long, not an Int.
 */
data class SessionData(
    @SerializedName("id") val id: Int,
    @SerializedName("title") val title: String,
    @SerializedName("platform") val platform: String,
    @SerializedName("form_url") val formUrl: String,
    @SerializedName("duration_minutes") val durationMinutes: Int,
    @SerializedName("remaining_seconds") val remainingSeconds: Long,
    @SerializedName("proctor_pin") val proctorPin: String,
    @SerializedName("max_incidents") val maxIncidents: Int,
)
