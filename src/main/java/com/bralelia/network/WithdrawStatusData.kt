package com.bralelia.network

import com.google.gson.annotations.SerializedName

/**
 * Data of withdraw_status.php; a missing isAvailable counts as available for the caller.
 */
data class WithdrawStatusData(
    @SerializedName("is_available") val isAvailable: Boolean?
)
