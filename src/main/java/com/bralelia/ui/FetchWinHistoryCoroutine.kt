/*
 * Fetches the win/loss history for one date and maps each item to a WinRow with a normalised
 * status, a combined date label and a numeric sort key. It keeps only the rows for the chosen
 * section, stores them in winRows and calls applyWinFilter. It follows the same pattern as the bid
 * fetch: all activity work runs on Dispatchers.Main, and finishRefresh runs on every path.
 */
package com.bralelia.ui

import com.bralelia.network.RetrofitClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun WinningActivity.fetchWinHistoryApi(
    mobile: String,
    fromDate: String,
    filterMode: SectionType
) {
    try {
        val response = RetrofitClient.apiService.getWinLossHistory(
            mapOf("mobile" to mobile, "date" to fromDate)
        )

        withContext(Dispatchers.Main) {

            if (response.isSuccessful) {

                if (response.body()?.success == true) {

                    val allRows = response.body()?.data?.history?.map { item ->

                        val statusRaw = item.status.orEmpty().lowercase()
                        val status = when {
                            // A status containing both "win" and "loss" skips this branch and
                            // becomes "Lost". Any text matching none of the branches is shown as
                            // it is, or as "—" when it is null or blank.
                            statusRaw.contains("win") && !statusRaw.contains("loss") -> "Won"
                            statusRaw.contains("loss") || statusRaw.contains("lost") -> "Lost"
                            statusRaw.contains("pending") || statusRaw.contains("place") -> "Bid Placed"
                            else -> item.status?.takeIf { it.isNotBlank() } ?: "—"
                        }

                        val sortDate = try {
                            // Dashes are removed and the rest is parsed as a Long. Any other
                            // non-digit character, or a null date, gives 0L.
                            item.bidDate.orEmpty().replace("-", "").toLongOrNull() ?: 0L
                        } catch (e: Exception) {
                            0L
                        }

                        // dateLabel joins whichever of bidDate and declareAt are non-null with " •
                        // ". It falls back to "—" when both are null.
                        WinningActivity.WinRow(
                            game = item.game ?: "—",
                            gameType = item.gameType ?: "",
                            session = item.session ?: "",
                            amount = item.amount ?: "0",
                            winningAmount = item.winningAmount ?: "0",
                            statusLabel = status,
                            dateLabel = listOfNotNull(item.bidDate, item.declareAt)
                                .joinToString(" • ")
                                .ifBlank { "—" },
                            timestamp = sortDate
                        )

                    } ?: emptyList()

                    // Keep only the rows that belong to the selected section
                    winRows = when (filterMode.ordinal) {
                        // Only ordinals 3 to 5 filter here. Ordinals 0 to 2 fall to else and keep
                        // every row.
                        3 -> allRows.filter { !isStarlineWin(it) && !isWinGaliOrDisawar(it) }
                        4 -> allRows.filter { isStarlineWin(it) }
                        5 -> allRows.filter { isWinGaliOrDisawar(it) }
                        else -> allRows
                    }

                    applyWinFilter()

                } else {
                    // This branch handles a 2xx response whose body is missing or whose success
                    // flag is not true.
                    showToast(response.body()?.message ?: "Could not fetch win history")
                }

            } else {
                showToast("Win history failed: ${response.code()}")
            }

            finishRefresh()
        }

    } catch (e: Exception) {
        // winRows stays as it was when the request or the mapping throws.
        withContext(Dispatchers.Main) {
            showToast("Network error while fetching win history")
            finishRefresh()
        }
    }
}
