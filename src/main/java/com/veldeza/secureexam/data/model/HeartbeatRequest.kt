/*
 * Identifies the session and participant a heartbeat is sent for.
 */
package com.veldeza.secureexam.data.model

import com.google.gson.annotations.SerializedName

data class HeartbeatRequest(
    @SerializedName("session_id") val sessionId: Int,
    @SerializedName("participant_id") val participantId: Int
)
