package com.bralelia.ui

import app.tasks.JodiBid
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

suspend fun JodiActivity.addBid(bidNumber: Int, points: String) {
        var msg: String
            // Settings are reloaded before each lookup.
            settingsManager.loadSettings()
            val result = settingsManager.lookup(bidNumber)

                if (result.success) {
                    val bid = JodiBid(
                        bidNumber,
                        System.currentTimeMillis().toString(),
                        points
                    )
                    bids.add(bid)
                    bidsAdapter.notifyItemInserted(bids.size - 1)
                    jodiInput.text.clear()
                    pointsInput.text.clear()
                    updateSummary()
                    msg = "Bid added!"
                } else {
                    msg = result.message
                }
                showToast(msg)
}

/** The block Jodi's add button launches: bidNumber is the points, points the jodi. */
class AddBidCoroutine(val activity: JodiActivity, val bidNumber: Int, val points: String, c: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) = activity.addBid(bidNumber, points)
}
