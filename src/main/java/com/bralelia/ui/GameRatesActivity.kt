/*
 * Shows a list of game rates as animated cards, with summary stats (game count, top win, best
 * return) above them. onCreate inflates the page into the base activity's content container, binds
 * the views, hides the header, stats, section label and info card, and schedules their entrance
 * animations. It then starts fetchGameRates, which loads rates on the IO dispatcher and returns to
 * the main thread. Either the server list or a built-in default list is passed to showRates.
 * showRates rebuilds the stats and cards on every call and staggers each card's entrance.
 */
package com.bralelia.ui

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.google.android.material.card.MaterialCardView
import com.bralelia.R
import com.bralelia.network.GameRateItem
import com.bralelia.network.RetrofitClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Title, subtitle and navigation ids reach BasePageActivity through the property overrides below.
 */
class GameRatesActivity : BasePageActivity() {

    private val title = "Game Rates"
    override val subtitle = "View winning multipliers"
    private val navItemId = R.id.nav_game_rate
    private val bottomNavId = R.id.bottom_home

    private lateinit var ratesContainer: LinearLayout
    private lateinit var progressBar: ProgressBar
    private lateinit var cardHeader: MaterialCardView
    lateinit var cardInfo: MaterialCardView
    lateinit var statsRow: LinearLayout
    private lateinit var tvTotalGames: TextView
    private lateinit var tvMaxWin: TextView
    private lateinit var tvBestReturn: TextView
    lateinit var tvSectionLabel: TextView

    /**
     * Holds the cards from the most recent showRates call, in list order. Each card's index sets
     * its animation delay, and the list is cleared on each call so a refresh never re-animates old
     * cards.
     */
    private val itemViews = mutableListOf<View>()

    companion object {
        // Read (and unused) by the Java copies of this screen's animations.
        const val DEFAULT_VALUE = 0
        const val initialValue = 0
    }

    // Icon mapping based on game name
    private val iconByName = mapOf(
        "single digit"  to R.drawable.ic_singledigit,
        "jodi digit"    to R.drawable.ic_jodiplay,
        "jodi"          to R.drawable.ic_jodiplay,
        "single panna"  to R.drawable.ic_singlepana,
        "single pana"   to R.drawable.ic_singlepana,
        "double panna"  to R.drawable.ic_doublepana,
        "double pana"   to R.drawable.ic_doublepana,
        "triple panna"  to R.drawable.ic_triplepana,
        "triple pana"   to R.drawable.ic_triplepana,
        "half sangam"   to R.drawable.ic_fullhalfsangam,
        "full sangam"   to R.drawable.ic_fullhalfsangam,
        "sp dp tp"      to R.drawable.ic_spdptp,
        "sp motor"      to R.drawable.ic_spmotor
    )
    // Description mapping based on game name
    private val descriptionByName = mapOf(
        "single digit"  to "Pick a single number (0-9)",
        "jodi digit"    to "Pick a two-digit number pair",
        "jodi"          to "Pick a two-digit number pair",
        "single panna"  to "Pick a three-digit panna",
        "single pana"   to "Pick a three-digit panna",
        "double panna"  to "Pick a double panna",
        "double pana"   to "Pick a double panna",
        "triple panna"  to "Pick a triple panna (e.g. 111)",
        "triple pana"   to "Pick a triple panna (e.g. 111)",
        "half sangam"   to "Digit + Panna combination",
        "full sangam"   to "Panna + Panna combination",
        "sp dp tp"      to "SP, DP, TP combined play",
        "sp motor"      to "SP motor play"
    )

    // Background drawables for icons
    private val iconBackgrounds = listOf(
        R.drawable.rate_icon_bg_1,
        R.drawable.rate_icon_bg_2,
        R.drawable.rate_icon_bg_3,
        R.drawable.rate_icon_bg_4,
        R.drawable.rate_icon_bg_5,
        R.drawable.rate_icon_bg_6,
        R.drawable.rate_icon_bg_7,
        R.drawable.rate_icon_bg_8
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The views are bound only inside this block. fetchGameRates and showRates use
        // progressBar, ratesContainer and the stats views, so they rely on contentContainer being
        // non-null here.
        contentContainer?.let { container ->
            container.removeAllViews()
            val view = LayoutInflater.from(this)
                .inflate(R.layout.activity_game_rates, container, false)
            container.addView(view)
            ratesContainer = view.findViewById(R.id.ratesContainer)
            progressBar = view.findViewById(R.id.progressBar)
            cardHeader = view.findViewById(R.id.cardHeader)
            cardInfo = view.findViewById(R.id.cardInfo)
            statsRow = view.findViewById(R.id.statsRow)
            tvTotalGames = view.findViewById(R.id.tvTotalGames)
            tvMaxWin = view.findViewById(R.id.tvMaxWin)
            tvBestReturn = view.findViewById(R.id.tvBestReturn)
            tvSectionLabel = view.findViewById(R.id.tvSectionLabel)

            // Hide everything initially
            cardHeader.alpha = 0f
            // Each animate* method below returns these views to alpha 1, zero translation and
            // scale 1.
            cardHeader.translationY = -50f
            cardHeader.scaleX = 0.9f
            cardHeader.scaleY = 0.9f

            statsRow.alpha = 0f
            statsRow.translationY = 50f

            tvSectionLabel.alpha = 0f
            tvSectionLabel.translationX = -40f

            cardInfo.alpha = 0f
            cardInfo.translationY = 40f

            // Animate in sequence
            Handler(Looper.getMainLooper()).postDelayed({
                // All three delays (100, 400 and 700 ms) count from this moment, not from the end
                // of the previous stage. The stages overlap: the 450 ms header animation is still
                // running when the stats start at 400 ms.
                animateInHeader()
            }, 100)

            Handler(Looper.getMainLooper()).postDelayed({
                animateInStats()
            }, 400)

            Handler(Looper.getMainLooper()).postDelayed({
                animateInSectionAndInfo()
            }, 700)
        }
        // The fetch runs alongside the intro animations. The cards start appearing 600 ms after
        // showRates is called, not after the intro ends.
        fetchGameRates()
    }

    /**
     * These overrides feed BasePageActivity's abstract properties from the private fields declared
     * above.
     */
    override val defaultBottomItemId: Int get() = bottomNavId
    override val selectedNavId: Int get() = navItemId
    override val pageTitle: String get() = title
    private fun animateInHeader() {
        // The list holds a single view, so index is 0 and the delay is 0 ms. Any view added later
        // would start 150 ms after the one before it.
        listOf(cardHeader).forEachIndexed { index, view ->
            Handler(Looper.getMainLooper()).postDelayed({
                view.animate()
                    .alpha(1f)
                    .translationY(0f)
                    .scaleX(1f)
                    .scaleY(1f)
                    .setDuration(450)
                    .setInterpolator(DecelerateInterpolator(1.5f))
                    .start()
            }, index * 150L)
        }
    }

    private fun animateInStats() {
        statsRow.animate()
            .alpha(1f)
            .translationY(0f)
            .setDuration(400)
            .setInterpolator(DecelerateInterpolator(1.2f))
            .start()
    }

    private fun animateInSectionAndInfo() {
        // Section label
        tvSectionLabel.animate()
            .alpha(1f)
            .translationX(0f)
            .setDuration(350)
            .setInterpolator(DecelerateInterpolator(1.2f))
            .start()

        // Info card
        cardInfo.animate()
            .alpha(1f)
            .translationY(0f)
            .setDuration(400)
            .setInterpolator(DecelerateInterpolator(1.2f))
            .start()
    }
    /**
     * Re-fetching is enough for a refresh, because showRates removes the previous cards before
     * adding new ones.
     */
    override fun onRefreshData() {
        super.onRefreshData()
        fetchGameRates()
    }

    private fun fetchGameRates() {
        // Both the success path and the exception path hide the bar again on the main thread.
        progressBar.visibility = View.VISIBLE

        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val response = RetrofitClient.apiService.getGameRates(emptyMap())
                // Views may only be touched on the main thread, so all UI work after the IO call
                // moves to Dispatchers.Main.
                withContext(Dispatchers.Main) {
                    progressBar.visibility = View.GONE
                    // An HTTP error, or a body whose success flag isn't true, shows a toast and
                    // falls back to the default list. A successful body with no data or rates
                    // shows an empty list: 0 games, ₹0 and 1:0.
                    if (response.isSuccessful && response.body()?.success == true) {
                        val rates = response.body()?.data?.rates ?: emptyList()
                        showRates(rates)
                    } else {
                        showToast("Failed to load game rates")
                        loadDefaultRates()
                    }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    progressBar.visibility = View.GONE
                    showToast("Network error")
                    loadDefaultRates()
                }
            }
        }
    }

    private fun showRates(rates: List<GameRateItem>) {
        ratesContainer.removeAllViews()
        itemViews.clear()

        // Stats
        tvTotalGames.text = rates.size.toString()
        var maxWin = 0L
        var bestReturn = 0.0
        for (rate in rates) {
            // Commas are stripped, so "1,00,000" becomes 100000. Non-integer text such as "9.5"
            // gives null, which counts as a win of 0 or a bet of 1 in these stats.
            val win = rate.win.replace(",", "").toLongOrNull() ?: 0L
            val bet = rate.bet.replace(",", "").toLongOrNull() ?: 1L
            if (win > maxWin) maxWin = win
            // For the defaults, Full Sangam gives 100000 / 10 = 10000.0, the highest ratio.
            val returnRatio = win.toDouble() / bet
            if (returnRatio > bestReturn) bestReturn = returnRatio
        }
        // Integer division truncates: 100000 gives "₹1L", 150000 also gives "₹1L", 7000 gives
        // "₹7K" and 950 stays "₹950".
        tvMaxWin.text = if (maxWin >= 100000) "₹${maxWin / 100000}L" else if (maxWin >= 1000) "₹${maxWin / 1000}K" else "₹$maxWin"
        // With the default list this shows "1:10000".
        tvBestReturn.text = "1:${formatMultiplier(bestReturn)}"

        rates.forEachIndexed { index, rate ->
            val itemView = LayoutInflater.from(this)
                .inflate(R.layout.item_game_rate_card, ratesContainer, false)

            val ivGameIcon = itemView.findViewById<ImageView>(R.id.ivGameIcon)
            val tvGameName = itemView.findViewById<TextView>(R.id.tvGameName)
            val tvBetAmount = itemView.findViewById<TextView>(R.id.tvBetAmount)
            val tvWinAmount = itemView.findViewById<TextView>(R.id.tvWinAmount)
            val tvMultiplier = itemView.findViewById<TextView>(R.id.tvMultiplier)
            val tvGameDesc = itemView.findViewById<TextView>(R.id.tvGameDesc)
            val iconContainer = itemView.findViewById<FrameLayout>(R.id.iconContainer)

            // Set icon based on game name
            val iconRes = iconByName[rate.name.lowercase()] ?: R.drawable.ic_singledigit
            ivGameIcon.setImageResource(iconRes)

            // Apply background
            iconContainer.setBackgroundResource(iconBackgrounds[index % iconBackgrounds.size])

            tvGameName.text = rate.name
            // Set description
            tvGameDesc.text = descriptionByName[rate.name.lowercase()] ?: "Play and win big"
            // The amounts are shown exactly as received, commas included. Only the calculations
            // strip them.
            tvBetAmount.text = "₹${rate.bet}"
            tvWinAmount.text = "₹${rate.win}"

            // Calculate multiplier (win / bet)
            val bet = rate.bet.replace(",", "").toDoubleOrNull() ?: 1.0
            val win = rate.win.replace(",", "").toDoubleOrNull() ?: 0.0
            val multiplier = win / bet
            tvMultiplier.text = "${formatMultiplier(multiplier)}x"

            // Start hidden
            itemView.alpha = 0f
            // Even-indexed cards slide in from the left and odd-indexed ones from the right, while
            // all of them rise 20 px into place.
            itemView.translationX = if (index % 2 == 0) -40f else 40f
            itemView.translationY = 20f

            ratesContainer.addView(itemView)
            itemViews.add(itemView)
        }

        // Staggered animation after a delay
        itemViews.forEachIndexed { i, view ->
            Handler(Looper.getMainLooper()).postDelayed({
                // Card i starts at 600 + 70·i ms and runs 450 ms. With the seven defaults, starts
                // range from 600 to 1020 ms.
                view.animate()
                    .alpha(1f)
                    .translationX(0f)
                    .translationY(0f)
                    .scaleX(1f)
                    .scaleY(1f)
                    .setDuration(450)
                    .setInterpolator(DecelerateInterpolator(1.5f))
                    .start()
            }, 600 + (i * 70L))
        }
        // Animate list fade after the items
        Handler(Looper.getMainLooper()).postDelayed({
            // The fade is scheduled at 600 + 70·n + 200 ms, which is 1290 ms for seven cards: 200
            // ms after the slot the next card would have taken.
            ratesContainer.animate()
                .alpha(1f)
                .setDuration(300)
                .setInterpolator(DecelerateInterpolator(1.2f))
                .start()
        }, 600 + (rates.size * 70L) + 200)
    }

    private fun formatMultiplier(value: Double): String {
        // Whole numbers print without a decimal point: 10.0 gives "10", 9.5 gives "9.5" and 9.56
        // gives "9.6". String.format uses the default locale, so the decimal separator can be a
        // comma.
        val longVal = value.toLong()
        return if (value == longVal.toDouble()) {
            longVal.toString()
        } else {
            "%.1f".format(value)
        }
    }

    private fun loadDefaultRates() {
        // Every default uses a bet of 10 and an empty fourth field, so each multiplier is the win
        // divided by 10.
        val defaults = listOf(
            GameRateItem("Single Digit", "10", "95", ""),
            GameRateItem("Jodi Digit", "10", "950", ""),
            GameRateItem("Single Panna", "10", "1400", ""),
            GameRateItem("Double Panna", "10", "2800", ""),
            GameRateItem("Triple Panna", "10", "7000", ""),
            GameRateItem("Half Sangam", "10", "10000", ""),
            GameRateItem("Full Sangam", "10", "100000", "")
        )
        // The defaults go through showRates, so their stats and animations are computed exactly
        // like server data.
        showRates(defaults)
    }
}
