/*
 * Holds the payload of a successful login, linking the token, session and participant ids with
 * nested student and session details.
 */
package com.veldeza.secureexam.data.model

import com.google.gson.annotations.SerializedName

/**
 * Gson builds the nested StudentData and SessionData from the same response object in one pass.
 */
data class LoginData(
    @SerializedName("token_id") val tokenId: Int,
    @SerializedName("session_id") val sessionId: Int,
    @SerializedName("participant_id") val participantId: Int,
    @SerializedName("student") val student: StudentData,
    @SerializedName("session") val session: SessionData,
)
