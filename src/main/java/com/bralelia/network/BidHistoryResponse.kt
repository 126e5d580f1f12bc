/*
 * Describes the bid_history.php reply as nested classes. BidHistoryData holds the list, each
 * BidItem carries its game, amounts and date, and BidDigits holds its four digit or panna values.
 */
package com.bralelia.network

import com.google.gson.annotations.SerializedName

/**
 * Reply of bid_history.php: the bids of one day; timestamp is in milliseconds.
 */
data class BidHistoryResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String?,
    @SerializedName("data") val data: BidHistoryData?
)

data class BidHistoryData(
    @SerializedName("bids") val bids: List<BidItem>?
)

/**
 * Amounts stay as text, so callers parse amount and winning_amount themselves. A null timestamp
 * means the key was missing.
 */
data class BidItem(
    @SerializedName("status") val status: String?,
    @SerializedName("winning_amount") val winningAmount: String?,
    @SerializedName("digits") val digits: BidDigits?,
    @SerializedName("game") val game: String?,
    @SerializedName("game_type") val gameType: String?,
    @SerializedName("session") val session: String?,
    @SerializedName("amount") val amount: String?,
    @SerializedName("date") val date: String?,
    @SerializedName("time") val time: String?,
    @SerializedName("timestamp") val timestamp: Long?
)

/**
 * Each of the four values may be null, so a bid that uses only some of them still parses.
 */
data class BidDigits(
    @SerializedName("open_digit") val openDigit: String?,
    @SerializedName("close_digit") val closeDigit: String?,
    @SerializedName("open_panna") val openPanna: String?,
    @SerializedName("close_panna") val closePanna: String?
)
