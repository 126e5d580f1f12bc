/*
 * Fetches one day's wallet transactions for a mobile number and shows them as passbook rows. The
 * network call runs on the caller's dispatcher, and all view work then moves to the main thread.
 * Each transaction becomes a row with a display title, a combined mode and status label, and
 * balances worked backward from the given opening balance, which counts as the balance after the
 * first item. An empty list or a thrown exception shows the empty state, while a non-successful
 * response leaves the views as they were.
 */
package app.tasks

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.bralelia.network.RetrofitClient
import com.bralelia.ui.PassbookActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Helper extension function to fetch wallet history asynchronously using Kotlin Coroutines.
 */
suspend fun PassbookActivity.fetchFundHistoryCoroutine(
    finalMobile: String,
    selectedDate: String,
    openingBalance: Double
) {
    try {
        val params = mapOf(
            "mobile" to finalMobile,
            "date" to selectedDate
        )

        val api = RetrofitClient.apiService
        val response = api.getWalletHistory(params)

        withContext(Dispatchers.Main) {
            if (response.isSuccessful) {
                val body = response.body()
                // A null body, null data or null items list all fall through to the empty state.
                val items = body?.data?.items ?: emptyList()

                if (items.isEmpty()) {
                    hideLoading()
                    emptyStateContainer.visibility = View.VISIBLE
                    rvStatement.visibility = View.GONE
                } else {
                    // Back-calculate running balances dynamically per row
                    var currentRunningBal = openingBalance
                    // Items are walked in list order, each one's balance-before becoming the next
                    // one's balance-after. For example, with an opening balance of 500, a
                    // successful credit of 100 gives 500 after and 400 before, and a following
                    // successful debit of 50 then gives 400 after and 450 before.
                    rows = items.map { tx ->
                        // Status check
                        val statusLower = (tx.status ?: "").lowercase()
                        val isSuccess = statusLower == "success"
                        
                        // Parse the amount, dropping thousands separators
                        val signedAmount = tx.amount?.replace(",", "")?.toDoubleOrNull() ?: 0.0
                        val absAmt = Math.abs(signedAmount)
                        
                        val typeString = tx.type?.lowercase() ?: ""
                        val modeString = tx.mode?.lowercase() ?: ""
                        
                        // Determine credit/debit direction based on server type or mode fallback
                        val isCredit = if (typeString == "received") {
                            true
                        } else if (typeString == "paid") {
                            false
                        } else {
                            modeString == "deposit" || modeString == "winning"
                        }
                        
                        // Compute backward dynamic balances
                        val afterBal = currentRunningBal
                        val deltaChange = when {
                            // A failed or pending entry leaves before and after equal, so it does
                            // not shift the balances of the rows below it.
                            !isSuccess -> 0.0
                            isCredit -> absAmt
                            else -> -absAmt
                        }
                        val beforeBal = afterBal - deltaChange
                        
                        // Set updated running balance for next entry down the line
                        currentRunningBal = beforeBal

                        // Construct dynamic smart status, e.g. "Deposit • Success"
                        val dynamicStatus = run {
                            val displayMode = tx.mode?.takeIf { it.isNotBlank() }
                            val displayStatus = tx.status?.takeIf { it.isNotBlank() }
                            // Both parts give "Deposit • Success", one part alone is shown by
                            // itself, and neither gives an empty string.
                            if (displayMode != null && displayStatus != null) {
                                "$displayMode • $displayStatus"
                            } else {
                                displayMode ?: displayStatus ?: ""
                            }
                        }

                        // Map the transaction to a display title
                        val remark = tx.remark ?: ""
                        // Branches are checked top-down, so a debit whose remark starts with "Bid
                        // Placed" or "Game " is titled as a bid whatever its mode. A credit with
                        // the same remark falls through to the mode checks. When parseGameName
                        // returns null, the plain fallback title is used.
                        val mappedTitle = when {
                            (remark.startsWith("Bid Placed", ignoreCase = true) || remark.startsWith("Game ", ignoreCase = true)) && !isCredit ->
                                PassbookActivity.parseGameName(remark)?.let { "Bid Placed - $it" } ?: "Bid Placed"
                            modeString == "winning" -> PassbookActivity.parseGameName(remark)?.let { "Won - $it" } ?: "Game Winning"
                            modeString == "deposit" -> "Wallet Recharge"
                            modeString == "withdraw" -> "Withdrawal"
                            modeString == "bid" -> PassbookActivity.parseGameName(remark)?.let { "Bid Placed - $it" } ?: "Bid Placed"
                            modeString == "admin" && isCredit -> "Credit by Admin"
                            modeString == "admin" && !isCredit -> "Debit by Admin"
                            isCredit -> "Credit"
                            else -> "Debit"
                        }

                        PassbookActivity.PassbookRow(
                            title = mappedTitle,
                            amount = absAmt,
                            isCredit = isCredit,
                            status = dynamicStatus,
                            date = tx.date ?: "",
                            time = tx.time ?: "",
                            currentBalance = beforeBal,
                            afterBalance = afterBal,
                            statusKey = statusLower
                        )
                    }
                    // The shared visibleRows list is refilled in place, so it ends up holding
                    // exactly the rows of this fetch.
                    visibleRows.clear()
                    visibleRows.addAll(rows)
                    emptyStateContainer.visibility = View.GONE
                    rvStatement.visibility = View.VISIBLE
                    
                    // A new layout manager and adapter are attached on every successful fetch
                    // instead of reusing the old ones.
                    rvStatement.layoutManager = LinearLayoutManager(this@fetchFundHistoryCoroutine)
                    adapter = PassbookAdapter(visibleRows)
                    rvStatement.adapter = adapter
                }
            }
        }
    } catch (e: Exception) {
        // A failed fetch shows the empty state, not the rows of the day shown before.
        withContext(Dispatchers.Main) {
            emptyStateContainer.visibility = View.VISIBLE
            rvStatement.visibility = View.GONE
        }
    }
}
