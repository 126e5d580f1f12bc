/*
 * Fetches a user's bid history for one date and turns each raw bid into a BidView with a derived
 * status label, colour, pill background and digit summary. It then keeps only the bids for the
 * chosen section, stores them in bids and calls applyBidFilter. Everything that touches the
 * activity runs inside withContext(Dispatchers.Main), including assigning bids, showing toasts and
 * calling finishRefresh. finishRefresh is called once on every path: success, a false success
 * flag, an HTTP error or a thrown exception.
 */
package com.bralelia.ui

import com.bralelia.R
import com.bralelia.network.RetrofitClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun WinningActivity.fetchBidHistoryApi(
    mobile: String,
    fromDate: String,
    filterMode: SectionType
) {
    try {
        val response = RetrofitClient.apiService.getBidHistory(
            mapOf("mobile" to mobile, "date" to fromDate)
        )

        withContext(Dispatchers.Main) {

            if (response.isSuccessful) {

                if (response.body()?.success == true) {

                    // If the body, data or bids is null, allBids becomes an empty list, so bids is
                    // cleared instead of keeping the previous rows.
                    val allBids = response.body()?.data?.bids?.map { bid ->

                        val status = bid.status.orEmpty().lowercase()

                        // Commas are stripped before parsing, so "1,250" becomes 1250.0. A null or
                        // unparsable value becomes 0.0.
                        val amount = bid.winningAmount
                            ?.replace(",", "")
                            ?.toDoubleOrNull() ?: 0.0

                        // A positive winning amount alone marks the bid as won, even when the
                        // status text says lost.
                        val won = status.contains("win") || amount > 0
                        val lost = status.contains("loss") || status.contains("lost") || status.contains("lose")

                        // won is checked before lost, so a bid that matches both shows "Won". A
                        // bid matching neither shows "Bid Placed".
                        val statusText = when {
                            won -> "Won"
                            lost -> "Lost"
                            else -> "Bid Placed"
                        }

                        val statusColor = when {
                            won -> 0xFF16A34A.toInt()
                            lost -> 0xFFDC2626.toInt()
                            else -> 0xFF6B7280.toInt()
                        }

                        val pill = when {
                            won -> R.drawable.pill_green
                            lost -> R.drawable.pill_red
                            else -> R.drawable.pill_grey
                        }

                        // With open "5", close "7" and panna "123", the result is "Panna: 123 •
                        // Digits: 5 / 7". With only close "7", it is "Digits: 7". With no digits
                        // at all, the blank result becomes "Digits: -".
                        val digitText = buildString {
                            bid.digits?.let { digits ->
                                val open = digits.openDigit.orEmpty()
                                val close = digits.closeDigit.orEmpty()
                                // openPanna is used unless it is null or blank. Otherwise
                                // closePanna is used, even if it is blank.
                                val panna = digits.openPanna?.takeIf { it.isNotBlank() }
                                    ?: digits.closePanna
                                    ?: ""

                                if (panna.isNotBlank()) append("Panna: $panna")

                                if (open.isNotBlank() || close.isNotBlank()) {
                                    // The separator is added only when a panna has already been
                                    // appended.
                                    if (isNotEmpty()) append(" • ")
                                    append("Digits: ")
                                    if (open.isNotBlank()) append(open)
                                    if (close.isNotBlank()) {
                                        if (open.isNotBlank()) append(" / ")
                                        append(close)
                                    }
                                }
                            }
                        }.ifBlank { "Digits: -" }

                        WinningActivity.BidView(
                            game = bid.game ?: "Unknown Game",
                            gameType = bid.gameType ?: "Game",
                            session = bid.session.orEmpty(),
                            digitsLabel = digitText,
                            amount = bid.amount ?: "0",
                            winAmount = amount,
                            statusLabel = statusText,
                            statusColor = statusColor,
                            statusBg = pill,
                            date = bid.date.orEmpty(),
                            time = bid.time.orEmpty(),
                            timestamp = bid.timestamp ?: 0L
                        )

                    } ?: emptyList()

                    // Keep only the bids that belong to the selected section
                    bids = when (filterMode.ordinal) {
                        // The branch is chosen by the SectionType ordinal, so reordering that enum
                        // changes which filter runs. Ordinals 0 to 2 select a section here, and
                        // any other ordinal keeps every bid.
                        0 -> allBids.filter { !isStarlineBid(it) && !isBidGaliOrDisawar(it) }
                        1 -> allBids.filter { isStarlineBid(it) }
                        2 -> allBids.filter { isBidGaliOrDisawar(it) }
                        else -> allBids
                    }

                    // This call comes after bids is assigned, so the filter works on the newly
                    // fetched list.
                    applyBidFilter()

                } else {
                    // This branch handles a 2xx response whose body is missing or whose success
                    // flag is not true.
                    showToast(response.body()?.message ?: "Could not fetch bid history")
                }

            } else {
                showToast("Bid history failed: ${response.code()}")
            }

            finishRefresh()
        }

    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            showToast("Network error while fetching bid history")
            finishRefresh()
        }
    }
}
