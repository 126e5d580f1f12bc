/*
 * Gson reads the get_settings.php reply. SettingsManager.load stores it only when the call
 * succeeds, success is true and data is present.
 */
package com.bralelia.network

import com.google.gson.annotations.SerializedName

/**
 * Reply of get_settings.php; the numbers travel as text.
 */
data class SettingsResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String?,
    @SerializedName("data") val data: SettingsData?
)

/**
 * Every value is a string or null. SettingsManager.load turns the limits into ints with
 * toIntOrNull, so a missing or non-numeric value such as "1,000" falls back to its default, for
 * example 10 for min_bid.
 */
data class SettingsData(
    @SerializedName("min_deposit") val minDeposit: String?,
    @SerializedName("max_deposit") val maxDeposit: String?,
    @SerializedName("min_withdraw") val minWithdraw: String?,
    @SerializedName("max_withdraw") val maxWithdraw: String?,
    @SerializedName("min_transfer") val minTransfer: String?,
    @SerializedName("max_transfer") val maxTransfer: String?,
    @SerializedName("min_bid") val minBid: String?,
    @SerializedName("max_bid") val maxBid: String?,
    @SerializedName("welcome_bonus") val welcomeBonus: String?,
    @SerializedName("withdraw_open_time") val withdrawOpenTime: String?,
    @SerializedName("withdraw_close_time") val withdrawCloseTime: String?,
    @SerializedName("share_link") val shareLink: String?,
    @SerializedName("website") val website: String?
)
