/*
 * Shows a scrollable list of games loaded from the remote API, and opens ChartActivity with a
 * game's chart link when its row is tapped. onCreate binds the views and starts the first load.
 * fetchGames runs fetchGamesWithRetry on the IO dispatcher, then switches to the main thread to
 * swap the adapter's list and update the spinner, the swipe indicator and the empty view. Pulling
 * to refresh repeats the load.
 */
package com.bralelia.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.bralelia.R
import com.bralelia.network.Game
import com.bralelia.network.GamesResponse
import com.bralelia.network.RetrofitClient

import androidx.appcompat.app.AppCompatActivity as ThemedActivityBase

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ChartsListActivity : ThemedActivityBase() {

    lateinit var btnBack: ImageView
    lateinit var swipeRefresh: SwipeRefreshLayout
    lateinit var rvCharts: RecyclerView
    lateinit var progressBar: ProgressBar
    lateinit var emptyView: LinearLayout
    /**
     * A null, empty or whitespace-only chartUrl shows a toast instead of opening a screen.
     * Otherwise the trimmed link and the game name go to ChartActivity as extras.
     */
    val adapter = GameAdapter { game ->
        val context = this
        val url = game.chartUrl?.trim().orEmpty()
        if (url.isEmpty()) {
            Toast.makeText(context, R.string.chart_not_available, Toast.LENGTH_SHORT).show()
        } else {
            context.startActivity(
                Intent(context, ChartActivity::class.java).apply {
                    putExtra("game_name", game.gameName)
                    putExtra("chart_url", url)
                }
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_charts_list)

        btnBack = findViewById(R.id.btnBack)
        swipeRefresh = findViewById(R.id.swipeRefresh)
        rvCharts = findViewById(R.id.rvCharts)
        progressBar = findViewById(R.id.progressBar)
        emptyView = findViewById(R.id.emptyView)

        btnBack.setOnClickListener { finish() }

        rvCharts.layoutManager = LinearLayoutManager(this)
        rvCharts.adapter = adapter

        swipeRefresh.setOnRefreshListener { fetchGames(force = true) }

        fetchGames(force = false)
    }

    fun fetchGames(force: Boolean) {
        // force is true only from the swipe refresh, whose own indicator already shows progress,
        // so the centre spinner and empty view are left alone then.
        if (!force) {
            progressBar.visibility = View.VISIBLE
            emptyView.visibility = View.GONE
        }

        lifecycleScope.launch(Dispatchers.IO) {
            val games = fetchGamesWithRetry(this@ChartsListActivity)
            // Views and the adapter are touched only on the main thread. Both indicators are
            // cleared whatever the outcome, and a load that fails on every attempt empties the
            // list and shows the empty view.
            withContext(Dispatchers.Main) {
                progressBar.visibility = View.GONE
                swipeRefresh.isRefreshing = false
                adapter.games.clear()
                adapter.games.addAll(games)
                adapter.notifyDataSetChanged()
                emptyView.visibility = if (games.isEmpty()) View.VISIBLE else View.GONE
            }
        }
    }

    companion object {

        /**
         * Makes up to 3 requests. A result is accepted only if the HTTP call succeeds, the body is
         * non-null, its success flag is true and its data is non-null; anything else, including a
         * thrown exception, waits 1500 ms and tries again. If all three attempts fail, the result
         * is an empty list after about 4.5 s of waiting.
         */
        suspend fun fetchGamesWithRetry(activity: ChartsListActivity): List<Game> {
            var updatedGames: List<Game> = emptyList()
            var attempt = 0
            while (attempt < 3) {
                attempt++
                try {
                    val response = RetrofitClient.apiService.getGames(mapOf("market_type" to "Market"))
                    if (response.isSuccessful) {
                        val body: GamesResponse? = response.body()
                        if (body != null && body.success) {
                            val data = body.data
                            if (data != null) {
                                updatedGames = data.games
                                // Leaving here skips the delay, so a successful first attempt
                                // returns at once.
                                break
                            }
                        }
                    }
                } catch (e: Exception) {
                    // failed attempt is retried after the delay below
                }
                delay(1500)
            }
            return updatedGames
        }
    }

    class GameAdapter(
        val onItemClick: (Game) -> Unit
    ) : RecyclerView.Adapter<GameAdapter.GameViewHolder>() {

        /**
         * Filled only by fetchGames, which replaces the whole list on the main thread before
         * notifyDataSetChanged.
         */
        val games = mutableListOf<Game>()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GameViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_chart_game_card, parent, false)
            return GameViewHolder(view, onItemClick)
        }

        override fun onBindViewHolder(holder: GameViewHolder, position: Int) {
            holder.bind(games[position])
        }

        override fun getItemCount(): Int = games.size

        class GameViewHolder(
            view: View,
            val onClick: (Game) -> Unit
        ) : RecyclerView.ViewHolder(view) {

            val gameNameView: TextView = view.findViewById(R.id.tvGameName)

            /**
             * The listener is set again on every bind, so a recycled holder reports the game it
             * now shows.
             */
            fun bind(game: Game) {
                gameNameView.text = game.gameName.trim()
                itemView.setOnClickListener { onClick(game) }
            }
        }
    }
}
