package com.bralelia.ui

import app.tasks.PanaBid
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

// Validates the bid against the loaded settings and, if allowed, adds it to the list.
internal suspend fun PannaActivity.addBid(points: Int, panna: String) {
    // Settings must be loaded before validateBid reads them.
    settingsManager.ensureLoaded()
    val validation = settingsManager.validateBid(points)
    // A rejected bid leaves the list and inputs unchanged and only shows the validation message.
    val message = if (!validation.isValid) {
        validation.message
    } else {
        val timestamp = System.currentTimeMillis().toString()
        bids.add(
            PanaBid(
                points,
                timestamp,
                panna,
                sessionName
            )
        )
        // The bid was appended, so its position is size - 1.
        bidsAdapter.notifyItemInserted(bids.size - 1)
        etPana.text.clear()
        etPoints.text.clear()
        updateSummary()
        "Bid added for $panna!"
    }
    showMessage(message)
}

/** The block ClickDispatcher launches for the add button: activity.addBid(points, pana). */
class PannaAddBidCoroutine(val activity: PannaActivity, val points: Int, val pana: String, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = activity.addBid(points, pana)
}
