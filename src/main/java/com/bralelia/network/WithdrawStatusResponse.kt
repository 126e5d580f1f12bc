/*
 * Gson maps a withdrawal status reply onto this: success flag, optional message, optional status
 * data.
 */
package com.bralelia.network

import com.google.gson.annotations.SerializedName

data class WithdrawStatusResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String?,
    @SerializedName("data") val data: WithdrawStatusData?
)
