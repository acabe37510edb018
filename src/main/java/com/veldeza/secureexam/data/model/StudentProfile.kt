/*
 * Fuller student record holding identity, class group and room seating, read from snake_case JSON
 * keys.
 */
package com.veldeza.secureexam.data.model

import com.google.gson.annotations.SerializedName

/**
 * Only id, nisn, name and classGroup are declared non-null, while major, gender, the room fields
 * and seatNumber may be missing, so callers must handle null.
 */
data class StudentProfile(
    @SerializedName("id") val id: Int,
    @SerializedName("nisn") val nisn: String,
    @SerializedName("name") val name: String,
    @SerializedName("class_group") val classGroup: String,
    @SerializedName("major") val major: String?,
    @SerializedName("gender") val gender: String?,
    @SerializedName("room_code") val roomCode: String?,
    @SerializedName("room_name") val roomName: String?,
    @SerializedName("seat_number") val seatNumber: Int?,
)
