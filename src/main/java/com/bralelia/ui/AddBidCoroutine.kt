/*
 * Adds a Jodi bid only when settingsManager.lookup(points) reports success, then shows the new
 * row, clears both inputs and refreshes the summary. AddBidCoroutine wraps that call as a suspend
 * block taking a CoroutineScope so it can be launched.
 */
package com.bralelia.ui

import app.tasks.JodiBid
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

suspend fun JodiActivity.addBid(points: Int, jodi: String) {
        var message: String
            // Settings are reloaded on every add, before lookup(points) decides whether the bid is
            // accepted.
            settingsManager.loadSettings()
            val result = settingsManager.lookup(points)

                if (result.success) {
                    val bid = JodiBid(
                        points,
                        System.currentTimeMillis().toString(),
                        jodi
                    )
                    bids.add(bid)
                    // The new bid is last in bids, so its index is size - 1; e.g. a third bid
                    // gives size 3 and position 2.
                    bidsAdapter.notifyItemInserted(bids.size - 1)
                    jodiInput.text.clear()
                    pointsInput.text.clear()
                    updateSummary()
                    message = "Bid added!"
                } else {
                    message = result.message
                }
                // Both branches end in exactly one toast, either the fixed text or the lookup's
                // message.
                showToast(message)
}

/** The block Jodi's add button launches: adds a bid of points on jodi. */
class AddBidCoroutine(val activity: JodiActivity, val points: Int, val jodi: String, c: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = activity.addBid(points, jodi)
}
