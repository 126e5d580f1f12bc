package com.bralelia.network

import com.google.gson.annotations.SerializedName

/**
 * Reply of profile.php, both for a read and for an update.
 */
data class ProfileResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String?,
    @SerializedName("data") val data: ProfileData?
)

/**
 * Every field is nullable, so a reply can carry only part of the profile.
 */
data class ProfileData(
    @SerializedName("name") val name: String?,
    @SerializedName("email") val email: String?,
    @SerializedName("joined_date") val joinedDate: String?,
    @SerializedName("status") val status: String?
)
