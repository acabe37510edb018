/*
 * Holds one server-issued command from a heartbeat reply, with an optional JSON payload string.
 */
package com.veldeza.secureexam.data.model

import com.google.gson.annotations.SerializedName

data class AdminCommand(
    @SerializedName("id") val id: Int,
    @SerializedName("command_type") val commandType: String,
    @SerializedName("payload_json") val payloadJson: String?
)
