package com.bralelia.ui

import android.content.Intent
import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Loads the game rates, the game list and the results, then binds them on the main thread.
internal suspend fun MainGaliDisawarActivity.loadAll() {
    // The rates are read by key below, and a missing key leaves that rate text empty.
    val rates = MainGaliDisawarActivity.loadGameRates()
    val games = fetchGames()

    // This runs before the main-thread block because the adapter built there reads resultsByName.
    fetchResultsIntoMap(0)

    // Only this block touches views. The loading above runs on whatever dispatcher called loadAll.
    withContext(Dispatchers.Main) {
        singleDigitRateText.text = rates["single_digit"]
        doublePannaRateText.text = rates["double_panna"]
        singlePannaRateText.text = rates["single_panna"]
        triplePannaRateText.text = rates["triple_panna"]

        // Exactly one of emptyText and rv is visible, depending on whether any games came back.
        if (games.isEmpty()) {
            emptyText.visibility = View.VISIBLE
            rv.visibility = View.GONE
        } else {
            emptyText.visibility = View.GONE
            rv.visibility = View.VISIBLE
            val adapter = MainGaliDisawarActivity.GameAdapter(
                games, resultsByName
            ) { game, closeSessionOnly ->
                val context = this@loadAll
                val intent = Intent(context, GamePlayActivity::class.java)
                intent.putExtra("game_id", game.id)
                intent.putExtra("game_name", game.gameName)
                intent.putExtra("open_time", game.openTime)
                intent.putExtra("close_time", game.closeTime)
                // The adapter passes this flag through its click callback, so each game row
                // decides it.
                intent.putExtra("close_session_only", closeSessionOnly)
                intent.putExtra("is_gali_disawar", true)
                context.startActivity(intent)
            }
            rv.adapter = adapter
        }
    }
}
