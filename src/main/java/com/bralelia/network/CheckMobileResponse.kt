package com.bralelia.network

import com.google.gson.annotations.SerializedName

/**
 * Reply of check_mobile.php: whether the number has an account, and its state.
 */
data class CheckMobileResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String?,
    @SerializedName("data") val data: CheckMobileData?
)

/**
 * exists is a nullable Boolean, so a missing field stays null instead of reading as false.
 */
data class CheckMobileData(
    @SerializedName("exists") val exists: Boolean?,
    @SerializedName("name") val name: String?,
    @SerializedName("status") val status: String?
)
