/*
 * One incident report for a session participant: its type, a description and a free-form device
 * info map sent as a JSON object.
 */
package com.veldeza.secureexam.data.model

import com.google.gson.annotations.SerializedName

data class IncidentRequest(
    @SerializedName("session_id") val sessionId: Int,
    @SerializedName("participant_id") val participantId: Int,
    @SerializedName("incident_type") val incidentType: String,
    @SerializedName("description") val description: String,
    @SerializedName("device_info") val deviceInfo: Map<String, Any>
)
