/*
 * Feeds the home market list and switches between placeholder rows and market rows on shimmerMode.
 * While the flag is on, getItemCount reports six rows, every row is the shimmer type, and each new
 * placeholder holder starts an endless alpha pulse that is recorded in shimmerAnimators. Once the
 * flag is off, rows come from items. Each market row shows its result from the results map,
 * falling back to the game's own result. MarketTimes.computeMarketState gives the row a state that
 * chooses its status text, colours and tap listener. Neither the flag nor the list notifies on
 * change, so callers call refreshItems after changing either.
 */
package com.bralelia.ui

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.tasks.MarketCardClickListener
import app.tasks.MarketState
import app.tasks.MarketTimes
import com.bralelia.R
import com.bralelia.network.Game
import com.bralelia.network.ResultItem

/**
 * The home market list. While shimmerMode is on it shows pulsing placeholder rows; once the games
 * arrive each row is one market with its open and close times, its state now, its result, and a
 * tap that opens the game menu or, for a closed market, the closed-market sheet.
 */
class ShimmerGameAdapter(private val activity: HomeActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val TYPE_SHIMMER = 0
        private const val TYPE_GAME = 1
        private const val SHIMMER_ROWS = 6
    }

    /**
     * Filled by the caller; the adapter only reads it, and a change needs refreshItems before the
     * list shows it.
     */
    val items: MutableList<Game> = mutableListOf()
    /**
     * Every pulse that is started is kept here so all of them can be cancelled together; the
     * adapter itself never cancels or clears them.
     */
    val shimmerAnimators: MutableList<Animator> = mutableListOf()
    var shimmerMode: Boolean = true

    // Results keyed by MarketTimes.stripWhitespace(game name), as resultsApply builds them.
    private var results: Map<String, ResultItem> = emptyMap()

    fun refreshItems() {
        notifyDataSetChanged()
    }

    fun updateResults(newResults: Map<String, ResultItem>) {
        results = newResults
        notifyDataSetChanged()
    }

    /**
     * Every position has the same type, chosen by the flag alone.
     */
    override fun getItemViewType(position: Int): Int = if (shimmerMode) TYPE_SHIMMER else TYPE_GAME

    override fun getItemCount(): Int = if (shimmerMode) SHIMMER_ROWS else items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_SHIMMER) {
            ShimmerViewHolder(inflater.inflate(R.layout.item_home_game_shimmer, parent, false))
        } else {
            GameViewHolder(inflater.inflate(R.layout.item_home_game, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ShimmerViewHolder) {
            // One pulse per placeholder row; HomeActivity cancels them all when the games arrive.
            if (holder.pulse == null) {
                val pulse = ObjectAnimator.ofFloat(holder.itemView, View.ALPHA, 1f, 0.4f).apply {
                    duration = 800L
                    repeatCount = ValueAnimator.INFINITE
                    repeatMode = ValueAnimator.REVERSE
                }
                holder.pulse = pulse
                shimmerAnimators.add(pulse)
                pulse.start()
            }
            return
        }
        val game = items[position]
        val row = holder as GameViewHolder
        row.itemView.alpha = 1f
        row.tvGameName.text = game.gameName
        row.tvOpenTime.text = activity.getString(R.string.home_open_time, game.openTime)
        row.tvCloseTime.text = activity.getString(R.string.home_close_time, game.closeTime)

        // The lookup key strips whitespace from the game name to match the map's keys. A market
        // missing from the map falls back to game.result.
        val result = results[MarketTimes.stripWhitespace(game.gameName)] ?: game.result
        row.tvResult.text = formatResult(result)

        // Open and CloseSessionOnly get their own labels, and every other state shows the closed
        // label and colour. Only MarketState.Closed also swaps the play button's text and
        // background.
        val state = MarketTimes.computeMarketState(game, false, false)
        val (label, colour) = when (state) {
            MarketState.Open -> R.string.home_market_open to R.color.home_state_open
            MarketState.CloseSessionOnly -> R.string.home_market_running to R.color.home_state_running
            else -> R.string.home_market_closed to R.color.home_state_closed
        }
        row.tvMarketStatus.setText(label)
        row.tvMarketStatus.setTextColor(ContextCompat.getColor(activity, colour))
        row.tvPlay.setText(if (state == MarketState.Closed) R.string.home_play_closed else R.string.home_play)
        row.tvPlay.setBackgroundResource(
            if (state == MarketState.Closed) R.drawable.home_play_closed_bg else R.drawable.home_play_bg
        )
        // The state computed at bind time goes into the click listener, so a tap acts on that
        // state until the row is bound again.
        row.itemView.setOnClickListener(MarketCardClickListener(state, activity, game, 0))
    }

    /** "123-45-678"; a part not declared yet shows as stars, e.g. "123-4*-***". */
    private fun formatResult(result: ResultItem?): String {
        // Blank or whitespace-only parts count as missing, and a null result shows "***-**-***".
        fun part(value: String?, stars: String) = value?.trim()?.takeIf { it.isNotEmpty() } ?: stars
        return part(result?.openPanna, "***") + "-" + part(result?.openDigit, "*") +
            part(result?.closeDigit, "*") + "-" + part(result?.closePanna, "***")
    }

    class ShimmerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var pulse: Animator? = null
    }

    class GameViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvGameName: TextView = view.findViewById(R.id.tvGameName)
        val tvOpenTime: TextView = view.findViewById(R.id.tvOpenTime)
        val tvCloseTime: TextView = view.findViewById(R.id.tvCloseTime)
        val tvMarketStatus: TextView = view.findViewById(R.id.tvMarketStatus)
        val tvResult: TextView = view.findViewById(R.id.tvResult)
        val tvPlay: TextView = view.findViewById(R.id.tvPlay)
    }
}
