package com.bralelia.network

import com.google.gson.annotations.SerializedName

/**
 * Reply of get_used_digits.php; nothing reads its data.
 */
data class UsedDigitsResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String?,
    @SerializedName("data") val data: Any?
)
