package com.bralelia.ui

import android.content.Intent
import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Loads the game rates, the game list and the results, then binds them on the main thread.
internal suspend fun MainStarlineActivity.loadAll() {
    val rates = MainStarlineActivity.loadRates(this)
    val games = MainStarlineActivity.fetchGamesWithRetry(this)

    // This runs before the main-thread block because the adapter built there reads resultsByName.
    fetchResultsIntoMap(0)

    // Views are updated only here. The loading above stays on the caller's dispatcher.
    withContext(Dispatchers.Main) {
        rateSingleDigitView.text = rates["single_digit"]
        rateDoublePannaView.text = rates["double_panna"]
        rateSinglePannaView.text = rates["single_panna"]
        rateTriplePannaView.text = rates["triple_panna"]

        // Exactly one of emptyView and gamesList is visible, depending on whether any games came
        // back.
        if (games.isEmpty()) {
            emptyView.visibility = View.VISIBLE
            gamesList.visibility = View.GONE
        } else {
            emptyView.visibility = View.GONE
            gamesList.visibility = View.VISIBLE
            val adapter = MainStarlineActivity.GameSlotAdapter(games, resultsByName) { game ->
                val context = this@loadAll
                val intent = Intent(context, GamePlayActivity::class.java)
                intent.putExtra("game_id", game.id)
                intent.putExtra("game_name", game.gameName)
                intent.putExtra("open_time", game.openTime)
                intent.putExtra("close_time", game.closeTime)
                // This screen always sends false, while the Gali Disawar screen passes the
                // adapter's flag.
                intent.putExtra("close_session_only", false)
                intent.putExtra("is_starline", true)
                context.startActivity(intent)
            }
            gamesList.adapter = adapter
        }
    }
}
