/*
 * Sends every bid in HalfSangamActivity's list to the server, then reports the outcome on the main
 * thread. Two or more bids go as one BidBatchApi request, while a list of one or none goes through
 * per-bid placeBid calls. Each bid becomes a map whose digit and panna keys depend on its session.
 * Success and failure counts decide whether the list is cleared, the balance refetched, or only an
 * error shown. HalfSangamSubmitBids wraps submitBids as a launchable suspend block.
 */
package com.bralelia.ui

import android.widget.Toast
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.bralelia.network.BidBatchApi
import com.bralelia.network.RetrofitClient

/** The class form HalfSangamClickListener launches: runs submitBids(mobile) on the activity. */
class HalfSangamSubmitBids(val activity: HalfSangamActivity, val mobile: String, continuation: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = activity.submitBids(mobile)
}

/**
 * Only the final block is switched to Dispatchers.Main, because it touches views; the requests run
 * on the caller's dispatcher.
 */
suspend fun HalfSangamActivity.submitBids(mobile: String) {
        var successCount = 0
        var failCount = 0
        try {
            if (bids.size > 1) {
                // BATCH API for multiple bids
                val batch = mutableListOf<Map<String, Any>>()
                for (bid in bids) {
                    // Batch entries leave out mobile and game_name, which BidBatchApi.post
                    // receives as separate arguments.
                    val dataMap = mutableMapOf<String, Any>(
                        "game_type" to "6",
                        "amount" to bid.points.toDouble(),
                        "session" to bid.session.lowercase()
                    )
                    // "Open" pairs digit with open_digit and panna with close_panna; any other
                    // session swaps to open_panna and close_digit. The match is case-sensitive,
                    // unlike the lowercased session sent.
                    if (bid.session == "Open") {
                        dataMap["open_digit"] = bid.digit
                        dataMap["close_panna"] = bid.panna
                    } else {
                        dataMap["open_panna"] = bid.panna
                        dataMap["close_digit"] = bid.digit
                    }
                    batch.add(dataMap)
                }

                val response = BidBatchApi.post(mobile, gameName, batch)
                val result = HalfSangamActivity.parseApiResult(this, response)
                // The batch counts as a whole: three bids give successCount 3 or failCount 3,
                // never a mix.
                if (result.first) successCount = bids.size else failCount = bids.size
            } else {
                // Single bid
                for (bid in bids) {
                    // Each single request has its own try, so an exception fails only that bid and
                    // never reaches the outer catch.
                    try {
                        val dataMap = mutableMapOf<String, Any>(
                            "mobile" to mobile,
                            "game_name" to gameName,
                            "game_type" to "6",
                            "amount" to bid.points.toDouble(),
                            "session" to bid.session.lowercase()
                        )
                        if (bid.session == "Open") {
                            dataMap["open_digit"] = bid.digit
                            dataMap["close_panna"] = bid.panna
                        } else {
                            dataMap["open_panna"] = bid.panna
                            dataMap["close_digit"] = bid.digit
                        }

                        val response = RetrofitClient.apiService.placeBid(dataMap)
                        val result = HalfSangamActivity.parseApiResult(this, response)
                        if (result.first) successCount++ else failCount++
                    } catch (e: Exception) {
                        failCount++
                        e.printStackTrace()
                    }
                }
            }
        } catch (e: Exception) {
            // Any unexpected error counts every bid as failed
            failCount = bids.size
            // Exceptions reaching here come from the batch path, where successCount is still 0, so
            // the final branch reports total failure.
            e.printStackTrace()
        }

        // Show result
        withContext(Dispatchers.Main) {
                // The button is re-enabled and relabelled on every outcome, including after an
                // exception.
                submitButton.isEnabled = true
                submitButton.text = "SUBMIT"

                // Only full success clears bids and refreshes list and totals; an empty list
                // leaves both counters at 0, so this branch runs reporting 0 bids.
                if (failCount == 0) {
                    Toast.makeText(this@submitBids, "All $successCount bids placed successfully!", Toast.LENGTH_LONG).show()
                    bids.clear()
                    bidsAdapter.notifyDataSetChanged()
                    refreshTotals()
                    fetchBalance()
                } else if (successCount > 0) {
                    Toast.makeText(this@submitBids, "$successCount bids placed, $failCount failed", Toast.LENGTH_LONG).show()
                    // A partial success keeps the list unchanged but refetches the balance, since
                    // some bids were accepted.
                    fetchBalance()
                } else {
                    Toast.makeText(this@submitBids, "Failed to place bids. Please try again.", Toast.LENGTH_LONG).show()
                }
        }
    }
