/*
 * Shows the Gali Disawar games as a list, with a status, the latest result and a Play button for
 * each game, plus four rate labels and two history buttons. onCreate binds the views and history
 * buttons, then starts loadAll on an IO coroutine. fetchGames retries a market-type query and then
 * a segment query. fetchResultsIntoMap fills resultsByName, and GameAdapter holds that same map,
 * using it to fill result fields a game lacks. The adapter works out each row's market state from
 * whether the open and close digits are present, and that state sets the label and whether Play
 * works. loadGameRates returns rate strings and falls back to fixed defaults.
 */
package com.bralelia.ui

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.tasks.ClickDispatcher
import app.tasks.MarketState
import app.tasks.MarketTimes
import app.ui.listeners.ClickHandler
import com.bralelia.R
import com.bralelia.network.Game
import com.bralelia.network.GameRateItem
import com.bralelia.network.ResultItem
import com.bralelia.network.RetrofitClient
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Locale

/**
 * GALI DISAWAR games list: fetches games with market_type "galidesawar" and shows them
 * with the [R.layout.item_starline_slot] row layout.
 */
class MainGaliDisawarActivity : AppCompatActivity() {

    lateinit var rv: RecyclerView
    lateinit var emptyText: TextView
    lateinit var singleDigitRateText: TextView
    lateinit var doublePannaRateText: TextView
    lateinit var singlePannaRateText: TextView
    lateinit var triplePannaRateText: TextView

    /**
     * Keys are game names with whitespace stripped. The adapter is given this same instance, so
     * rows bound after a refill see the new results.
     */
    val resultsByName = LinkedHashMap<String, ResultItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_gali_disawar)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { finish() }

        singleDigitRateText = findViewById(R.id.tvRateSingleDigit)
        doublePannaRateText = findViewById(R.id.tvRateDoublePanna)
        singlePannaRateText = findViewById(R.id.tvRateSinglePanna)
        triplePannaRateText = findViewById(R.id.tvRateTriplePanna)

        // Result history is WinningActivity's Gali Disawar win section (ClickHandler 11), bid
        // history its Gali Disawar bid section (ClickDispatcher 6).
        findViewById<View>(R.id.btnGaliResultHistory).setOnClickListener(ClickHandler(11, this))
        findViewById<View>(R.id.btnGaliBidHistory).setOnClickListener(ClickDispatcher(6, this))

        rv = findViewById(R.id.rvGaliGames)
        emptyText = findViewById(R.id.tvGaliEmpty)
        rv.layoutManager = LinearLayoutManager(this)

        // Rates, games and results load in loadAll; a game's Play opens its game menu
        // (GamePlayActivity with is_gali_disawar and the row's close-session flag).
        lifecycleScope.launch(Dispatchers.IO) { loadAll() }
    }

    /**
     * The first phase makes up to three getGames calls, then the segment-3 query gets up to three.
     * A failed attempt is a non-success response, a false success flag, null games or an
     * exception. A non-null empty list counts as success and is returned at once. If all six
     * attempts fail, the result is an empty list.
     */
    suspend fun fetchGames(): List<Game> {
        repeat(3) { attempt ->
            try {
                val resp = RetrofitClient.apiService.getGames(
                    mapOf("market_type" to "galidesawar")
                )
                if (resp.isSuccessful) {
                    val body = resp.body()
                    if (body?.success == true) {
                        val games = body.data?.games
                        if (games != null) return games
                    }
                }
            } catch (_: Exception) {
            }
            // Only attempts 0 and 1 wait 800 ms. Attempt 2 goes straight on to the fallback, so
            // each phase waits at most 1.6 s.
            if (attempt < 2) {
                delay(800)
            }
        }

        // Fallback: fetch the games by segment.
        repeat(3) { attempt ->
            try {
                val resp = RetrofitClient.apiService.getGameNameBySegment(3)
                if (resp.isSuccessful) {
                    val body = resp.body()
                    if (body?.success == true) {
                        val games = body.data?.games
                        if (games != null) return games
                    }
                }
            } catch (_: Exception) {
            }
            if (attempt < 2) delay(800)
        }

        return emptyList()
    }

    /**
     * Retries by recursion until attempt reaches 3. A first call with 0 makes at most four
     * requests, with 1.2 s between them. Every failure, including an exception, leads to the next
     * retry.
     */
    suspend fun fetchResultsIntoMap(attempt: Int) {
        try {
            val resp = RetrofitClient.apiService.getResults(mapOf("limit" to "200"))
            if (resp.isSuccessful) {
                val body = resp.body()
                if (body?.success == true) {
                    // The map is cleared only after a successful body arrives, so failed fetches
                    // keep the previous entries.
                    resultsByName.clear()
                    val list = body.data?.results ?: emptyList()
                    for (result in list) {
                        val key = MarketTimes.stripWhitespace(result.gameName)
                        // If several results share a stripped name, the last one in the list wins.
                        // Results whose stripped name is empty are dropped.
                        if (key.isNotEmpty()) resultsByName[key] = result
                    }
                    return
                }
            }
        } catch (_: Exception) {
        }
        if (attempt >= 3) return
        delay(1200)
        fetchResultsIntoMap(attempt + 1)
    }

    /**
     * Binds each game to an item_starline_slot row. onItemClick receives the game and whether only
     * the close session is open.
     */
    class GameAdapter(
        private val games: List<Game>,
        private val resultsByName: LinkedHashMap<String, ResultItem>,
        @JvmField val onItemClick: (Game, Boolean) -> Unit
    ) : RecyclerView.Adapter<GameAdapter.GameViewHolder>() {

        inner class GameViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val timeText: TextView = view.findViewById(R.id.tvSlotTime)
            val statusText: TextView = view.findViewById(R.id.tvSlotStatus)
            val resultText: TextView = view.findViewById(R.id.tvSlotResult)
            val playButton: View = view.findViewById(R.id.btnPlayGame)
        }

        override fun getItemCount(): Int = games.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GameViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_starline_slot, parent, false)
            return GameViewHolder(view)
        }

        override fun onBindViewHolder(holder: GameViewHolder, position: Int) {
            val game = games[position]

            holder.timeText.text = game.openTime

            val gameResult = game.result
            // The key is stripped the same way as in fetchResultsIntoMap, so names that differ
            // only in spacing still match.
            val fetchedResult = resultsByName[MarketTimes.stripWhitespace(game.gameName)]
            // Each field falls back separately. A row can show the game's own panna next to a
            // fetched digit when the game's digit is null.
            val pannaVal = gameResult?.openPanna ?: fetchedResult?.openPanna
            val openVal = gameResult?.openDigit ?: fetchedResult?.openDigit
            val closeVal = gameResult?.closeDigit ?: fetchedResult?.closeDigit

            // A digit counts as declared only when it is non-blank and not the "-" placeholder.
            // Both flags feed the market-state calculation.
            val openReady = !openVal.isNullOrBlank() && openVal != "-"
            val closeReady = !closeVal.isNullOrBlank() && closeVal != "-"

            val state = MarketTimes.computeMarketState(game, openReady, closeReady)
            // Only Closed gets the red label. CloseSessionOnly and every other state get green
            // labels.
            val (label, color) = when (state) {
                MarketState.Closed ->
                    Pair("CLOSED FOR TODAY", Color.parseColor("#B91C1C"))
                MarketState.CloseSessionOnly ->
                    Pair("RUNNING FOR CLOSE", Color.parseColor("#16A34A"))
                else ->
                    Pair("RUNNING FOR TODAY", Color.parseColor("#16A34A"))
            }
            holder.statusText.text = label
            holder.statusText.setTextColor(color)

            // "---" and "-" are treated as undeclared. For example, panna "123" with digit "6"
            // shows "123-6", and no result at all shows "***-*".
            val pana = pannaVal.takeIf { !it.isNullOrBlank() && it != "---" } ?: "***"
            val digit = openVal.takeIf { !it.isNullOrBlank() && it != "-" } ?: "*"
            holder.resultText.text = "$pana-$digit"

            // Only Closed disables the button. It stays dimmed to 45% alpha, and the listener
            // below still shows a toast if a click reaches it.
            val disabled = state == MarketState.Closed
            holder.playButton.alpha = if (disabled) 0.45f else 1f
            holder.playButton.isEnabled = !disabled
            holder.playButton.setOnClickListener {
                if (disabled) {
                    android.widget.Toast.makeText(
                        it.context,
                        "Game is closed for today",
                        android.widget.Toast.LENGTH_SHORT
                    ).show()
                    return@setOnClickListener
                }
                if (state == MarketState.CloseSessionOnly) {
                    android.widget.Toast.makeText(
                        it.context,
                        "Close session bidding window",
                        android.widget.Toast.LENGTH_SHORT
                    ).show()
                }
                // The flag is true only for CloseSessionOnly, which also showed the close-session
                // toast just before.
                onItemClick(game, state == MarketState.CloseSessionOnly)
            }
        }
    }

    companion object {
        const val START_INDEX = 0

        // Default rates are used when the request fails or a rate is missing.
        @JvmStatic
        suspend fun loadGameRates(): Map<String, String> {
            // Used whole when the request fails or returns an unsuccessful body.
            val fallback = mapOf(
                "single_digit" to "10-100",
                "double_panna" to "10-3200",
                "single_panna" to "10-1600",
                "triple_panna" to "10-9000"
            )
            try {
                val resp = RetrofitClient.apiService.getGameRates(emptyMap())
                if (resp.isSuccessful) {
                    val body = resp.body()
                    if (body?.success == true) {
                        val rates = body.data?.rates ?: emptyList()
                        // Each lookup tries the spaced name first, then the joined form.
                        val singleDigitRate = formatRate(findRateByNames(rates, "single digit", "singledigit"))
                        val doublePannaRate = formatRate(findRateByNames(rates, "double panna", "doublepanna"))
                        val singlePannaRate = formatRate(findRateByNames(rates, "single panna", "singlepanna"))
                        val triplePannaRate = formatRate(findRateByNames(rates, "triple panna", "triplepanna"))
                        // Each rate falls back on its own. A response that has only the
                        // single-digit rate still gets the other three from the defaults.
                        return mapOf(
                            "single_digit" to singleDigitRate.ifEmpty { fallback["single_digit"]!! },
                            "double_panna" to doublePannaRate.ifEmpty { fallback["double_panna"]!! },
                            "single_panna" to singlePannaRate.ifEmpty { fallback["single_panna"]!! },
                            "triple_panna" to triplePannaRate.ifEmpty { fallback["triple_panna"]!! }
                        )
                    }
                }
            } catch (_: Exception) {
            }
            return fallback
        }

        /**
         * Names are tried in the order given. For each name, the first rate in list order whose
         * lowercased name contains it is returned.
         */
        private fun findRateByNames(rates: List<GameRateItem>, vararg names: String): GameRateItem? {
            for (name in names) {
                rates.firstOrNull { it.name.lowercase(Locale.getDefault()).contains(name) }?.let { return it }
            }
            return null
        }

        /**
         * A null rate gives "", which the caller's ifEmpty replaces with the default.
         */
        private fun formatRate(rate: GameRateItem?): String {
            if (rate == null) return ""
            // Commas are removed only from win. Bet "10" with win "1,600" gives "10-1600".
            val win = rate.win.replace(",", "")
            return "${rate.bet}-$win"
        }
    }
}
