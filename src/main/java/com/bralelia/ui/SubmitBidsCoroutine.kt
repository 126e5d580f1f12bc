/*
 * Submits the activity's bids as game type 7 in the open session, then reports the tally on the
 * main thread. Two or more bids go out in one BidBatchApi call, and that single result counts for
 * all of them. Zero or one bid goes through placeBid, one call per bid. Afterwards submit switches
 * to Dispatchers.Main to restore btnSubmit and show a toast. On full success it also clears the
 * bids and refreshes the totals and balance.
 */
package com.bralelia.ui

import android.widget.Toast
import com.bralelia.network.BidBatchApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Coroutine helper for batch-else-single bids submit. */
class SubmitBidsCoroutine(
    private val activity: FullSangamActivity,
    private val mobile: String
) {
    /**
     * The counts are applied on Main only at the end, and btnSubmit is re-enabled in every
     * outcome. Returns true when every bid was placed.
     */
    suspend fun submit(): Boolean {
        // The counts are read only after all calls finish. The outer catch replaces failureCount
        // with the full bid count, so a batch of 3 that throws reports 3 failed.
        var successCount = 0
        var failureCount = 0

        try {
            val apiBids = activity.bids.map {
                mapOf(
                    "game_type" to "7",
                    "amount" to it.points,
                    "session" to "open",
                    "open_panna" to it.openPanna,
                    "close_panna" to it.closePanna
                )
            }

            // An empty list takes the else branch, and the loop runs zero times. failureCount
            // stays 0, so the toast reports 0 bids placed, the list is cleared and submit returns
            // true.
            if (apiBids.size > 1) {
                val batch = BidBatchApi.post(mobile, activity.gameName, apiBids)
                val parsed = activity.parseApiResult(batch)
                // parsed.first is the success flag. If it is true, all apiBids.size bids count as
                // placed. If it is false, all of them count as failed.
                if (parsed.first) successCount = apiBids.size else failureCount = apiBids.size
            } else {
                for (bid in activity.bids) {
                    try {
                        val data = mutableMapOf(
                            "mobile" to mobile,
                            "game_name" to activity.gameName,
                            "game_type" to "7",
                            "amount" to bid.points,
                            "session" to "open",
                            "open_panna" to bid.openPanna,
                            "close_panna" to bid.closePanna
                        )
                        val response = com.bralelia.network.RetrofitClient.apiService.placeBid(data)
                        if (activity.parseApiResult(response).first) successCount++ else failureCount++
                    } catch (e: Exception) {
                        // A throwing call counts as one failure, and the loop goes on to the next
                        // bid.
                        failureCount++
                        e.printStackTrace()
                    }
                }
            }
        } catch (e: Exception) {
            failureCount = activity.bids.size
            e.printStackTrace()
        }

        withContext(Dispatchers.Main) {
            activity.btnSubmit.isEnabled = true
            activity.btnSubmit.text = "SUBMIT"

            // The branch order matters. With 0 failures the list is cleared. A mix, such as 2
            // placed and 1 failed, only refreshes the balance and keeps every bid in the list. All
            // failed changes nothing.
            when {
                failureCount == 0 -> {
                    Toast.makeText(activity, "All $successCount bids placed successfully!", Toast.LENGTH_LONG).show()
                    activity.bids.clear()
                    activity.bidsAdapter.notifyDataSetChanged()
                    activity.updateTotals()
                    activity.fetchBalance()
                }
                successCount > 0 -> {
                    Toast.makeText(activity, "$successCount bids placed, $failureCount failed", Toast.LENGTH_LONG).show()
                    activity.fetchBalance()
                }
                else -> {
                    Toast.makeText(activity, "Failed to place bids. Please try again.", Toast.LENGTH_LONG).show()
                }
            }
        }
        return failureCount == 0
    }
}
