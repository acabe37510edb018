/*
 * Reply to an incident report: its id, running count, disqualification flag, loud-alarm flag and a
 * message.
 */
package com.veldeza.secureexam.data.model

import com.google.gson.annotations.SerializedName

data class IncidentData(
    @SerializedName("incident_id") val incidentId: Int,
    @SerializedName("incident_count") val incidentCount: Int,
    @SerializedName("is_disqualified") val isDisqualified: Boolean,
    @SerializedName("alarm_loud") val alarmLoud: Boolean,
    @SerializedName("message") val message: String
)
