/*
 * Shows the starline market screen: four rate labels, a list of game slots with their status and
 * result, and buttons into the starline result and bid history. onCreate binds the views and wires
 * the buttons, then starts the Loader, whose coroutine runs on the IO dispatcher. The companion's
 * suspend helpers fetch the game list, falling back to a second endpoint, and a rate map that
 * falls back to built-in defaults. fetchResultsIntoMap fills resultsByName, which GameSlotAdapter
 * reads when a game has no result of its own. The adapter works out each row's market state and
 * allows Play only when the market is not closed.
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
import com.bralelia.R
import com.bralelia.network.Game
import com.bralelia.network.GameRateItem
import com.bralelia.network.GameRatesResponse
import com.bralelia.network.GamesResponse
import com.bralelia.network.ResultItem
import com.bralelia.network.ResultsResponse
import com.bralelia.network.RetrofitClient
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MainStarlineActivity : AppCompatActivity() {

    companion object {
        const val INITIAL_OFFSET = 0

        // Tries the starline games endpoint three times, then the segment endpoint three times
        @JvmStatic
        suspend fun fetchGamesWithRetry(activity: MainStarlineActivity): List<Game> {
            repeat(3) { attempt ->
                val result = runCatching {
                    val response = RetrofitClient.apiService.getGames(mapOf("market_type" to "starline"))
                    // The body is cast with as?, so a body of another type becomes null and the
                    // attempt counts as failed.
                    val parsed = response.body() as? GamesResponse
                    if (response.isSuccessful && parsed?.success == true) {
                        parsed.data?.games
                    } else null
                }.getOrNull()
                // A null list counts as a failed attempt, whether the call failed or the data
                // simply lacked games. An empty list is returned at once and does not move on to
                // the segment endpoint.
                if (result != null) return result
                // There is no wait after the third try, so at most two 800 ms pauses happen per
                // endpoint, 3200 ms over both.
                if (attempt < 2) delay(800)
            }
            repeat(3) { attempt ->
                val result = runCatching {
                    // This second source asks for segment 2 and is tried only after all three
                    // starline attempts have yielded null.
                    val response = RetrofitClient.apiService.getGameNameBySegment(2)
                    val parsed = response.body() as? GamesResponse
                    if (response.isSuccessful && parsed?.success == true) {
                        parsed.data?.games
                    } else null
                }.getOrNull()
                if (result != null) return result
                if (attempt < 2) delay(800)
            }
            return emptyList()
        }

        @JvmStatic
        suspend fun loadRates(activity: MainStarlineActivity): Map<String, String> {
            val defaults = mapOf(
                "single_digit" to "10-100",
                "double_panna" to "10-3200",
                "single_panna" to "10-1600",
                "triple_panna" to "10-9000",
            )
            return runCatching {
                val response = RetrofitClient.apiService.getGameRates(emptyMap())
                val parsed = response.body() as? GameRatesResponse
                if (!response.isSuccessful || parsed?.success != true) return@runCatching defaults
                val rates = parsed.data?.rates.orEmpty()
                // Names are tried in order; the first name with any matching rate wins
                fun find(vararg names: String) = names.firstNotNullOfOrNull { name ->
                    rates.firstOrNull { rate -> rate.name.lowercase(Locale.getDefault()).contains(name) }
                }
                fun fmt(item: GameRateItem?): String? {
                    item ?: return null
                    // Commas are removed only from the win amount. For example, bet "10" and win
                    // "1,600" become "10-1600".
                    return "${item.bet}-${item.win.replace(",", "")}"
                }
                mapOf(
                    "single_digit" to (fmt(find("single digit", "singledigit")) ?: defaults["single_digit"]!!),
                    "double_panna" to (fmt(find("double panna", "doublepanna")) ?: defaults["double_panna"]!!),
                    "single_panna" to (fmt(find("single panna", "singlepanna")) ?: defaults["single_panna"]!!),
                    "triple_panna" to (fmt(find("triple panna", "triplepanna")) ?: defaults["triple_panna"]!!),
                )
            }.getOrDefault(defaults)
        }
    }

    lateinit var rateSingleDigitView: TextView
    lateinit var rateDoublePannaView: TextView
    lateinit var rateSinglePannaView: TextView
    lateinit var rateTriplePannaView: TextView

    lateinit var gamesList: RecyclerView
    lateinit var emptyView: TextView

    /**
     * Keyed by game name with whitespace stripped, so lookups must strip the same way. It is
     * written only by fetchResultsIntoMap.
     */
    val resultsByName = mutableMapOf<String, ResultItem>()

    /** Loads the rates, the slots and the results (loadAll); ClickHandler 12 reloads through it. */
    val loader = Loader()

    inner class Loader {
        fun load() {
            // Each call opens a new scope on the IO dispatcher, so calling it again starts another
            // loadAll alongside any that is still running.
            CoroutineScope(Dispatchers.IO).launch { loadAll() }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_starline)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { finish() }

        // These lateinit views are assigned only here. Reading them before onCreate runs throws
        // UninitializedPropertyAccessException.
        rateSingleDigitView = findViewById(R.id.tvRateSingleDigit)
        rateDoublePannaView = findViewById(R.id.tvRateDoublePanna)
        rateSinglePannaView = findViewById(R.id.tvRateSinglePanna)
        rateTriplePannaView = findViewById(R.id.tvRateTriplePanna)

        // Result history is WinningActivity's Starline win section (ClickDispatcher 7), bid
        // history its Starline bid section.
        findViewById<View>(R.id.btnStarlineResultHistory).setOnClickListener(ClickDispatcher(7, this))
        findViewById<View>(R.id.btnStarlineBidHistory).setOnClickListener {
            startActivity(Intent(this, WinningActivity::class.java).putExtra("extra_initial_section", "STARLINE_BID"))
        }

        gamesList = findViewById(R.id.rvStarlineGames)
        emptyView = findViewById(R.id.tvStarlineEmpty)
        // Only the layout manager is set here. No adapter is attached in onCreate.
        gamesList.layoutManager = LinearLayoutManager(this)

        // Rates, slots and results load in loadAll; a slot's Play opens its game menu
        // (GamePlayActivity with is_starline).
        loader.load()
    }

    /**
     * Called with attempt 0, this makes up to four calls (attempts 0 to 3) with 1200 ms between
     * them, 3600 ms of waiting at most.
     */
    suspend fun fetchResultsIntoMap(attempt: Int) {
        try {
            val response = RetrofitClient.apiService.getResults(
                mapOf("limit" to "200")
            )
            val parsed = response.body() as? ResultsResponse
            if (response.isSuccessful && parsed?.success == true) {
                // The map is cleared only after a successful response. A failed attempt leaves the
                // previous results in place.
                resultsByName.clear()
                parsed.data?.results?.forEach { result ->
                    val key = MarketTimes.stripWhitespace(result.gameName)
                    if (key.isNotEmpty()) {
                        // Results whose stripped name is empty are skipped. If two results share a
                        // name, the later one in the list replaces the earlier.
                        resultsByName[key] = result
                    }
                }
                return
            }
        } catch (_: Exception) {
            // fall through to the retry below
        }
        // A non-success response and a thrown exception both lead to this retry, and the next
        // attempt is made by a recursive call.
        if (attempt < 3) {
            delay(1200)
            fetchResultsIntoMap(attempt + 1)
        }
    }

    class GameSlotAdapter(
        private val games: List<Game>,
        private val resultsByName: Map<String, ResultItem>,
        @JvmField val onGameClick: (Game) -> Unit,
    ) : RecyclerView.Adapter<GameSlotAdapter.SlotViewHolder>() {

        inner class SlotViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val timeView: TextView = view.findViewById(R.id.tvSlotTime)
            val statusView: TextView = view.findViewById(R.id.tvSlotStatus)
            val resultView: TextView = view.findViewById(R.id.tvSlotResult)
            val playButton: View = view.findViewById(R.id.btnPlayGame)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SlotViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_starline_slot, parent, false)
            return SlotViewHolder(view)
        }

        override fun onBindViewHolder(holder: SlotViewHolder, position: Int) {
            val game = games[position]
            // Only the open time is shown as the slot's time.
            holder.timeView.text = game.openTime

            val liveResult = game.result
            // The game's own result wins field by field; the map entry fills only the fields it
            // lacks. For example, a live result with openPanna but no openDigit takes its digit
            // from the map.
            val fallback = resultsByName[MarketTimes.stripWhitespace(game.gameName)]
            val panna   = liveResult?.openPanna ?: fallback?.openPanna
            val digit   = (liveResult?.openDigit ?: fallback?.openDigit)
            val closeDigit = liveResult?.closeDigit ?: fallback?.closeDigit
            // A digit of "-" counts as no digit, just like null or blank.
            val hasOpenDigit = digit?.isNotBlank() == true && digit != "-"
            val hasCloseDigit = closeDigit?.isNotBlank() == true && closeDigit != "-"

            val marketState = MarketTimes.computeMarketState(
                game,
                hasOpenDigit,
                hasCloseDigit,
            )

            // Every state other than Closed and CloseSessionOnly shows "RUNNING FOR TODAY". Both
            // running labels use the same color.
            val (statusLabel, statusColor) = when (marketState) {
                MarketState.Closed -> "CLOSED FOR TODAY" to Color.parseColor("#B91C1C")
                MarketState.CloseSessionOnly -> "RUNNING FOR CLOSE" to Color.parseColor("#16A34A")
                else -> "RUNNING FOR TODAY" to Color.parseColor("#16A34A")
            }
            holder.statusView.text = statusLabel
            holder.statusView.setTextColor(statusColor)

            // Placeholders take the place of missing parts. For example, panna "123" and digit "6"
            // give "123-6", while panna "---" and no digit give "***-*".
            holder.resultView.text = "${panna?.takeIf { it.isNotBlank() && it != "---" } ?: "***"}-${digit?.takeIf { it.isNotBlank() && it != "-" } ?: "*"}"

            val isClosed = marketState == MarketState.Closed
            holder.playButton.alpha = if (isClosed) 0.45f else 1f
            // A closed slot's button is faded to 0.45 alpha and disabled. The listener also checks
            // isClosed and shows a toast instead of calling onGameClick.
            holder.playButton.isEnabled = !isClosed
            // The listener is set again on every bind, so a recycled holder never keeps an earlier
            // row's game.
            holder.playButton.setOnClickListener {
                if (isClosed) {
                    android.widget.Toast.makeText(it.context, "Betting CLOSED", android.widget.Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                onGameClick(game)
            }
        }

        override fun getItemCount(): Int = games.size
    }
}
