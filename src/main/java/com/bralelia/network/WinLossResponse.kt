/*
 * Gson reads win_loss_history.php into WinLossData, with one WinLossItem per settled bid.
 */
package com.bralelia.network

import com.google.gson.annotations.SerializedName

/**
 * Reply of win_loss_history.php: the settled bids of one day.
 */
data class WinLossResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String?,
    @SerializedName("data") val data: WinLossData?
)

/**
 * A null history means the key was missing.
 */
data class WinLossData(
    @SerializedName("history") val history: List<WinLossItem>?
)

/**
 * amount and winningAmount are text, and bidDate and declareAt are separate strings, so callers
 * parse all of them themselves.
 */
data class WinLossItem(
    @SerializedName("status") val status: String?,
    @SerializedName("bid_date") val bidDate: String?,
    @SerializedName("game") val game: String?,
    @SerializedName("game_type") val gameType: String?,
    @SerializedName("session") val session: String?,
    @SerializedName("amount") val amount: String?,
    @SerializedName("winning_amount") val winningAmount: String?,
    @SerializedName("declare_at") val declareAt: String?
)
