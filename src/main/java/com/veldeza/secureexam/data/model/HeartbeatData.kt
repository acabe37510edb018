/*
 * Heartbeat reply: session activity, participant status, seconds left, and a commands list that
 * Gson may leave null.
 */
package com.veldeza.secureexam.data.model

import com.google.gson.annotations.SerializedName

data class HeartbeatData(
    @SerializedName("session_active") val sessionActive: Boolean,
    @SerializedName("participant_status") val participantStatus: String?,
    @SerializedName("remaining_seconds") val remainingSeconds: Long,
    @SerializedName("commands") val commands: List<AdminCommand>?
)
