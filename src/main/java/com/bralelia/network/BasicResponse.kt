package com.bralelia.network

import com.google.gson.annotations.SerializedName

/**
 * Reply that carries only the outcome and its message.
 */
data class BasicResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String?
)
