/*
 * Shows a player's bid and win history as a hub of six cards, each opening a detail section (1–3
 * are bid lists, 4–6 are win lists). A section number picked in onCreate, the hub or back
 * navigation drives everything: showSection builds the detail layout, a date bar and filter tabs,
 * then loadHistory starts a background fetch for the day held in calendar. Fetched rows are kept
 * in bids or winRows, and applyBidFilter or applyWinFilter filters them by tab and sorts them
 * newest first. Those methods then fill the adapters with page × 20 rows. The filter, the page and
 * the calendar are shared by the tab, Load More, date and refresh handlers, so each handler resets
 * page to 1 before it reloads, except Load More.
 */
package com.bralelia.ui

import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dispatch.ViewInflater
import kotlinx.coroutines.launch
import app.update.PrefManager
import com.bralelia.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * One activity serves both the hub and every detail section: currentSection decides which view is
 * in contentContainer, and NO_SECTION (0) means the hub.
 */
class WinningActivity : BasePageActivity() {

    private val navSelectionId = -1
    private val bottomNavId = R.id.bottom_winning
    override val selectedNavId: Int get() = navSelectionId
    override val defaultBottomItemId: Int get() = bottomNavId
    override val pageTitle = "My Bids"
    override val subtitle = ""
    /**
     * On the hub there is nothing to reload, so the spinner is stopped at once. In a section, the
     * refresh flag is set, the list goes back to page 1, and the current day is fetched again.
     */
    override fun onRefreshData() {
        if (currentSection == 0) { swipeRefresh.isRefreshing = false; return }
        refreshRequested = true; page = 1; loadHistory()
    }
    /**
     * Stops the spinner only when a pull-to-refresh set refreshRequested, so loads started by a
     * date change or by opening a section leave the spinner as it is.
     */
    fun finishRefresh() {
        if (refreshRequested) { swipeRefresh.isRefreshing = false; refreshRequested = false }
    }

    /**
     * Starline is checked first, so a row whose game is "Starline Gali" counts as Starline and not
     * Gali. The match is a case-insensitive substring test on both gameType and game.
     */
    fun isBidGaliOrDisawar(record: BidView): Boolean {
        if (isStarlineBid(record)) return false
        return record.gameType.contains("gali", ignoreCase = true) ||
               record.gameType.contains("disawar", ignoreCase = true) ||
               record.game.contains("gali", ignoreCase = true) ||
               record.game.contains("disawar", ignoreCase = true)
    }

    /**
     * Same rule as isBidGaliOrDisawar, applied to win rows: any Starline match returns false
     * before the Gali or Disawar substrings are checked.
     */
    fun isWinGaliOrDisawar(record: WinRow): Boolean {
        if (isStarlineWin(record)) return false
        return record.gameType.contains("gali", ignoreCase = true) ||
               record.gameType.contains("disawar", ignoreCase = true) ||
               record.game.contains("gali", ignoreCase = true) ||
               record.game.contains("disawar", ignoreCase = true)
    }

    /**
     * True when "starline" appears, in any case, in either game or gameType.
     */
    fun isStarlineBid(record: BidView): Boolean =
        record.game.contains("starline", ignoreCase = true) ||
            record.gameType.contains("starline", ignoreCase = true)

    fun isStarlineWin(record: WinRow): Boolean =
        record.game.contains("starline", ignoreCase = true) ||
            record.gameType.contains("starline", ignoreCase = true)

    private lateinit var prefManager: PrefManager

    // Sections: 0 = hub, 1..3 = bid history, 4..6 = win history
    companion object {
        const val NO_SECTION = 0
        // Read (and unused) by the Java copies of this screen's listeners.
        const val DEFAULT_VALUE = 0
        const val defaultValue = 0
    }
    /**
     * Written by onCreate, setSection, showHub and onBackPressed; loadHistory uses it to pick both
     * the endpoint and the SectionType.
     */
    private var currentSection = NO_SECTION

    // Bid view refs
    private lateinit var rvBidHistory: RecyclerView
    /**
     * Set only by onRefreshData and cleared by finishRefresh, so it pairs one pull-to-refresh with
     * one spinner stop.
     */
    private var refreshRequested = false
    private lateinit var bidAdapter: BidHistoryAdapter
    private lateinit var winAdapter: WinHistoryAdapter
    private lateinit var rvWinHistory: RecyclerView
    private lateinit var tabAll: TextView
    lateinit var tabPending: TextView
    lateinit var tabWon: TextView
    private lateinit var tabLost: TextView
    private lateinit var btnLoadMore: Button
    private lateinit var tvPageInfo: TextView
    private lateinit var paginationLayout: LinearLayout
    private lateinit var tvDateLabel: TextView

    // Cached data
    var bids: List<BidView> = emptyList()
    var winRows: List<WinRow> = emptyList()
    /**
     * Holds the tab label used as a case-sensitive substring of statusLabel; "All" skips
     * filtering.
     */
    private var filter = "All"

    // Pagination
    private val pageSize = 20
    /**
     * Counts pages shown, starting at 1; the visible rows are the first page × pageSize of the
     * filtered list.
     */
    @JvmField var page = 1

    // Filtered data (full filtered list before pagination)
    private var filteredBids: List<BidView> = emptyList()
    private var filteredWinRows: List<WinRow> = emptyList()

    // Date navigation
    @JvmField val calendar: Calendar = Calendar.getInstance()
    // The day sent to the server keeps ASCII digits whatever the device's locale.
    private val dayFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    private val labelFormat = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())

    /**
     * The saved section name wins. The launch intent's extra is read only when nothing usable was
     * saved, and with neither the hub is shown.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        prefManager = PrefManager(this)

        var section = savedInstanceState?.getString("winning_history_section")
            ?.let { ViewInflater.sectionFromName(it) } ?: NO_SECTION
        if (section == NO_SECTION) {
            val initialSection = intent.getStringExtra("extra_initial_section")
            section = if (initialSection != null) ViewInflater.sectionFromName(initialSection) else NO_SECTION
        }
        currentSection = section

        if (currentSection == NO_SECTION) showHub() else showSection()
    }

    /**
     * Only a detail section is written. When the hub is showing, no key is stored, so a recreated
     * activity falls back to the intent's initial section.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (currentSection != NO_SECTION)
            outState.putString("winning_history_section", ViewInflater.sectionToName(currentSection))
    }

    /**
     * Inside a section, back returns to the hub instead of closing the activity; only from the hub
     * does the default back behaviour run.
     */
    override fun onBackPressed() {
        if (currentSection != NO_SECTION) {
            currentSection = NO_SECTION
            contentContainer?.removeAllViews()
            showHub()
        } else super.onBackPressed()
    }

    // ── Hub: 6 history cards ───────────────────────────────────────

    private fun showHub() {
        currentSection = NO_SECTION
        swipeRefresh.isEnabled = false

        val tvTitle = findViewById<TextView>(R.id.tvToolbarTitle)
        tvTitle.paint.shader = null
        tvTitle.text = pageTitle
        tvTitle.setTextColor(android.graphics.Color.BLACK)
        tvTitle.textSize = 18f
        tvTitle.setTypeface(null, Typeface.BOLD)

        drawerToggle.isDrawerIndicatorEnabled = true
        drawerToggle.syncState()
        transactionList.visibility = View.GONE
        emptyStateContainer.visibility = View.GONE

        // Without a content container nothing can be shown, so the hub is left empty.
        val container = contentContainer ?: return
        container.removeAllViews()

        val hubView = LayoutInflater.from(this).inflate(R.layout.view_history_hub, container, false)
        container.addView(hubView)

        // The card-to-section mapping here must match the titles in showSection and the indices in
        // loadHistory, for example the Gali win card opens section 6.
        hubView.findViewById<View>(R.id.cardBidHistory).setOnClickListener { setSection(1) }
        hubView.findViewById<View>(R.id.cardStarlineBidHistory).setOnClickListener { setSection(2) }
        hubView.findViewById<View>(R.id.cardGaliBidHistory).setOnClickListener { setSection(3) }
        hubView.findViewById<View>(R.id.cardWinHistory).setOnClickListener { setSection(4) }
        hubView.findViewById<View>(R.id.cardStarlineWinHistory).setOnClickListener { setSection(5) }
        hubView.findViewById<View>(R.id.cardGaliWinHistory).setOnClickListener { setSection(6) }
    }

    // ── Detail view with inline nav + filter ───────────────────────

    private fun showSection() {
        if (currentSection == NO_SECTION) return
        swipeRefresh.isEnabled = true

        val tvTitle = findViewById<TextView>(R.id.tvToolbarTitle)
        tvTitle.paint.shader = null
        tvTitle.setTextColor(android.graphics.Color.BLACK)
        tvTitle.setTypeface(null, Typeface.BOLD)
        tvTitle.textSize = 16f

        // Any number outside 1..6 returns before the layout is built, leaving the screen without a
        // list.
        val titleId = when (currentSection) {
            1 -> R.string.history_detail_bid
            2 -> R.string.history_detail_starline_bid
            3 -> R.string.history_detail_gali_bid
            4 -> R.string.history_detail_win
            5 -> R.string.history_detail_starline_win
            6 -> R.string.history_detail_gali_win
            else -> return
        }
        tvTitle.text = getString(titleId)

        drawerToggle.isDrawerIndicatorEnabled = false
        toolbar.setNavigationIcon(R.drawable.ic_nav_back_dark)
        // The back icon in the toolbar goes straight to the hub, which clears the container
        // itself.
        toolbar.setNavigationOnClickListener { showHub() }

        transactionList.visibility = View.GONE
        emptyStateContainer.visibility = View.GONE

        val container = contentContainer ?: return
        // Sections 1–3 use the bid layout and adapter; 4–6 use the win ones.
        val isBid = currentSection in 1..3
        val detailView = LayoutInflater.from(this).inflate(
            if (isBid) R.layout.view_bid_history else R.layout.view_win_history,
            container, false
        )
        container.addView(detailView)
        // The cast requires the root of both history layouts to be a LinearLayout, or it throws
        // here.
        val detailLayout = detailView as LinearLayout

        // ── Build date navigation bar ────────────────────────────
        val metrics = resources.displayMetrics
        val density = metrics.density
        // Converts dp to pixels with the display density; for example 16 dp at density 2.0 gives
        // 32 px, and fractions are truncated.
        val pad = { dpValue: Int -> (dpValue * density).toInt() }
        val primaryColor = androidx.core.content.ContextCompat.getColor(this, R.color.primary)

        val navBar = android.widget.LinearLayout(this).apply {
            orientation = android.widget.LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            setPadding(pad(16), pad(10), pad(16), pad(6))
        }

        // Prev arrow
        val tvLeft = android.widget.TextView(this).apply {
            text = "◀"
            textSize = 18f
            setPadding(pad(12), pad(8), pad(12), pad(8))
            setTextColor(primaryColor)
            setOnClickListener {
                // Moving back one day rolls over month and year boundaries through Calendar, then
                // reloads from page 1.
                calendar.add(Calendar.DAY_OF_MONTH, -1)
                onDateChanged()
            }
        }
        navBar.addView(tvLeft)

        // Date label (clickable to open picker)
        tvDateLabel = android.widget.TextView(this).apply {
            // "Today, " is decided by comparing yyyy-MM-dd strings, so the time of day never
            // affects it; onDateChanged uses the same test when the day changes.
            text = (if (dayFormat.format(calendar.time) == dayFormat.format(Calendar.getInstance().time)) "Today, " else "") +
                labelFormat.format(calendar.time)
            textSize = 15f
            setTextColor(0xFF1F2937.toInt())
            setTypeface(null, Typeface.BOLD)
            gravity = Gravity.CENTER
            layoutParams = android.widget.LinearLayout.LayoutParams(0, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
            setOnClickListener {
                // The picker opens on the day currently held in calendar. Its month is zero-based,
                // which is what Calendar.set expects, so the value passes through unchanged.
                android.app.DatePickerDialog(
                    this@WinningActivity,
                    { _, year, month, dayOfMonth ->
                        calendar.set(year, month, dayOfMonth)
                        onDateChanged()
                    },
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH)
                ).show()
            }
        }
        navBar.addView(tvDateLabel)

        // Next arrow
        val tvRight = android.widget.TextView(this).apply {
            text = "▶"
            textSize = 18f
            setPadding(pad(12), pad(8), pad(12), pad(8))
            setTextColor(primaryColor)
            setOnClickListener {
                calendar.add(Calendar.DAY_OF_MONTH, 1)
                onDateChanged()
            }
        }
        navBar.addView(tvRight)

        // Inserted at index 0 so the date bar sits above the tabs and list from the inflated
        // layout.
        detailLayout.addView(navBar, 0)

        // ── Tab references and listeners ─────────────────────────
        tabAll = detailView.findViewById(R.id.tabAll)
        tabPending = detailView.findViewById(R.id.tabPending)
        tabWon = detailView.findViewById(R.id.tabWon)
        tabLost = detailView.findViewById(R.id.tabLost)
        btnLoadMore = detailView.findViewById(R.id.btnLoadMore)
        tvPageInfo = detailView.findViewById(R.id.tvPageInfo)
        paginationLayout = detailView.findViewById(R.id.paginationLayout)

        // Every tab click restarts at page 1 and refilters the rows already fetched, without a new
        // network call.
        val tabListener = { tab: TextView, label: String ->
            filter = label
            page = 1
            highlightTab(tab)
            if (isBid) applyBidFilter() else applyWinFilter()
        }

        tabAll.setOnClickListener { tabListener(tabAll, "All") }
        // The Pending tab filters on "Bid Placed"; only rows whose statusLabel contains that exact
        // text, case included, are kept.
        tabPending.setOnClickListener { tabListener(tabPending, "Bid Placed") }
        tabWon.setOnClickListener { tabListener(tabWon, "Won") }
        tabLost.setOnClickListener { tabListener(tabLost, "Lost") }

        // Load More only widens the visible prefix of the already filtered list, for example from
        // 20 to 40 rows.
        btnLoadMore.setOnClickListener {
            page++
            if (isBid) applyBidFilter() else applyWinFilter()
        }

        // A newly opened section starts on the All tab and its first page.
        filter = "All"; page = 1
        highlightTab(tabAll)

        // RecyclerView
        if (isBid) {
            rvBidHistory = detailView.findViewById(R.id.rvBidHistory)
            rvBidHistory.layoutManager = LinearLayoutManager(this)
            bidAdapter = BidHistoryAdapter()
            rvBidHistory.adapter = bidAdapter
        } else {
            rvWinHistory = detailView.findViewById(R.id.rvWinHistory)
            rvWinHistory.layoutManager = LinearLayoutManager(this)
            winAdapter = WinHistoryAdapter()
            rvWinHistory.adapter = winAdapter
        }

        loadHistory()
    }

    /**
     * The section number selects the endpoint and SectionType.values()[section - 1]; for example
     * section 5 uses index 4. That enum therefore needs at least six constants in hub order.
     */
    private fun loadHistory() {
        val section = currentSection.takeIf { it != NO_SECTION } ?: return
        when (section) {
            1, 2, 3 -> {
                // Bid history sections
                val mobile = prefManager.getMobileNumber() ?: return
                // The day is taken from calendar at call time, so a date change right before this
                // call is what gets fetched.
                val date = dayFormat.format(calendar.time)
                CoroutineScope(Dispatchers.IO).launch { fetchBidHistoryApi(mobile, date, SectionType.values()[section - 1]) }
            }
            4, 5, 6 -> {
                // Win history sections
                val mobile = prefManager.getMobileNumber() ?: return
                val date = dayFormat.format(calendar.time)
                CoroutineScope(Dispatchers.IO).launch { fetchWinHistoryApi(mobile, date, SectionType.values()[section - 1]) }
            }
            else -> {}
        }
    }

    /**
     * Requires all four tab views to have been assigned by showSection; only the active tab gets
     * the selected background and white text.
     */
    private fun highlightTab(active: TextView) {
        listOf(tabAll, tabPending, tabWon, tabLost).forEach { tab ->
            val isActive = tab == active
            tab.setBackgroundResource(if (isActive) R.drawable.tab_selected else R.drawable.tab_unselected)
            tab.setTextColor(if (isActive) 0xFFFFFFFF.toInt() else 0xFF6B7280.toInt())
        }
    }

    /**
     * Worked cases with pageSize 20: total 45 at page 2 shows "Load More (5 remaining)" and
     * "Showing 40 of 45 bids". At page 3 it shows "Showing all 45 bids" and hides the button. A
     * total of 12 hides the whole bar.
     */
    private fun updatePagination(total: Int, shown: Int, isBid: Boolean) {
        val label = if (isBid) "bids" else "records"
        if (total > shown) {
            paginationLayout.visibility = View.VISIBLE
            val remaining = total - shown
            btnLoadMore.text = "Load More ($remaining remaining)"
            tvPageInfo.text = "Showing $shown of $total $label"
            btnLoadMore.visibility = View.VISIBLE
        } else {
            // When everything fits in one page there is nothing to page through, so the bar is
            // hidden.
            if (total > pageSize) {
                paginationLayout.visibility = View.VISIBLE
                btnLoadMore.visibility = View.GONE
                tvPageInfo.text = "Showing all $total $label"
            } else {
                paginationLayout.visibility = View.GONE
            }
        }
    }

    /**
     * Filters by tab, sorts newest first and shows the first page × pageSize rows; end is capped
     * at total, so an empty list gives an empty view.
     */
    fun applyBidFilter() {
        val source = when (filter) {
            "All" -> bids
            else -> bids.filter { it.statusLabel.contains(filter) }
        }.sortedWith(BidTimestampComp())
        filteredBids = source

        val total = source.size
        val end = minOf(page * pageSize, total)
        val visible = source.subList(0, end)

        bidAdapter.items.clear()
        bidAdapter.items.addAll(visible)
        // Resetting the animation marker makes every visible row animate again after a filter,
        // page or data change.
        bidAdapter.lastAnimatedPosition = -1
        bidAdapter.notifyDataSetChanged()

        updatePagination(total, end, true)
    }

    /**
     * Same steps as applyBidFilter for win rows; this adapter has no entrance animation, so no
     * marker is reset.
     */
    fun applyWinFilter() {
        val source = when (filter) {
            "All" -> winRows
            else -> winRows.filter { it.statusLabel.contains(filter) }
        }.sortedWith(WinRowTimestampComp())
        filteredWinRows = source

        val total = source.size
        val end = minOf(page * pageSize, total)
        val visible = source.subList(0, end)

        winAdapter.items.clear()
        winAdapter.items.addAll(visible)
        winAdapter.notifyDataSetChanged()

        updatePagination(total, end, false)
    }

    /**
     * Clears the hub before showSection adds the detail view, which would otherwise stack under
     * the cards.
     */
    private fun setSection(section: Int) {
        currentSection = section
        contentContainer?.removeAllViews()
        showSection()
    }

    /**
     * Also called by both arrows and the date picker; it does not reset the tab filter, so the new
     * day's rows come back under the current tab.
     */
    fun onDateChanged() {
        // Refresh the date label, then reload from the first page
        val today = Calendar.getInstance()
        val isToday = dayFormat.format(calendar.time) == dayFormat.format(today.time)
        tvDateLabel.text = if (isToday) "Today, ${labelFormat.format(calendar.time)}"
        else labelFormat.format(calendar.time)
        page = 1
        loadHistory()
    }

    /**
     * Binds BidView rows and plays a staggered entrance animation the first time each position is
     * bound after a reset.
     */
    inner class BidHistoryAdapter : RecyclerView.Adapter<BidHistoryAdapter.BidViewHolder>() {
        val items = mutableListOf<BidView>()
        /**
         * Highest position animated since the last reset; positions at or below it bind without
         * animation, so scrolling back up does not replay it.
         */
        var lastAnimatedPosition = -1

        inner class BidViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val game: TextView = itemView.findViewById(R.id.tvGame)
            val session: TextView = itemView.findViewById(R.id.tvSession)
            val statusPill: TextView = itemView.findViewById(R.id.tvStatusPill)
            val bidAmount: TextView = itemView.findViewById(R.id.tvBidAmount)
            val winAmount: TextView = itemView.findViewById(R.id.tvWinAmount)
            val digits: TextView = itemView.findViewById(R.id.tvDigits)
            val date: TextView = itemView.findViewById(R.id.tvDate)
            val type: TextView = itemView.findViewById(R.id.tvType)
            val strip: View = itemView.findViewById(R.id.viewStrip)
            val statusIcon: TextView = itemView.findViewById(R.id.tvStatusIcon)
            val iconBg: View = itemView.findViewById(R.id.viewIconBg)
            /**
             * The theme colour is resolved once per holder and used for the strip and icon of rows
             * that are neither won nor lost.
             */
            val primaryColor: Int = androidx.core.content.ContextCompat.getColor(itemView.context, R.color.primary)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BidViewHolder {
            // The row view is inflated through ViewInflater instead of LayoutInflater, with parent
            // as the root and without attaching it.
            val view = ViewInflater.inflate(parent, "parent", R.layout.item_bid_history, parent, false)
            return BidViewHolder(view)
        }

        override fun onBindViewHolder(holder: BidViewHolder, position: Int) {
            val item = items[position]
            holder.game.text = item.game
            holder.session.text = item.session
            holder.type.text = item.gameType
            holder.digits.text = item.digitsLabel
            holder.date.text = item.date + " " + item.time
            holder.bidAmount.text = "Stake: ₹${item.amount}"
            // The win amount is always shown with two decimals, for example 90.5 becomes "90.50".
            holder.winAmount.text = "Win: ₹${"%.2f".format(item.winAmount)}"
            holder.statusPill.text = item.statusLabel
            holder.statusPill.setBackgroundResource(item.statusBg)
            holder.statusPill.setTextColor(item.statusColor)

            // Status is matched after lowercasing, so "Won" and "WON" both take the green style,
            // and any other label, such as "Bid Placed", takes the pending style.
            val status = item.statusLabel.lowercase()
            // The four values are strip colour, icon colour, icon background and win-amount
            // colour; the stake text reuses the strip colour.
            val (stripColor, iconColor, iconBgRes, winColor) = when {
                status == "won" -> arrayOf(0xFF16A34A.toInt(), 0xFF16A34A.toInt(), R.drawable.bid_status_icon_bg_won, 0xFF16A34A.toInt())
                status == "lost" -> arrayOf(0xFFDC2626.toInt(), 0xFFDC2626.toInt(), R.drawable.bid_status_icon_bg_lost, 0xFF64748B.toInt())
                else -> arrayOf(holder.primaryColor, holder.primaryColor, R.drawable.bid_status_icon_bg_pending, 0xFF64748B.toInt())
            }

            holder.strip.setBackgroundColor(stripColor as Int)
            holder.statusIcon.text = when {
                status == "won" -> "W"
                status == "lost" -> "L"
                else -> "…"
            }
            holder.statusIcon.setTextColor(iconColor as Int)
            holder.iconBg.setBackgroundResource(iconBgRes as Int)
            holder.bidAmount.setTextColor(stripColor)
            holder.winAmount.setTextColor(winColor as Int)

            if (position > lastAnimatedPosition) {
                lastAnimatedPosition = position
                holder.itemView.alpha = 0f
                holder.itemView.translationY = 60f
                holder.itemView.scaleX = 0.85f
                holder.itemView.scaleY = 0.85f
                holder.itemView.rotationX = 12f
                // The delay restarts every 20 rows: position 25 waits 5 × 60 = 300 ms, so a newly
                // loaded page staggers from its top.
                val delay = ((position % pageSize) * 60).toLong()
                android.animation.AnimatorSet().apply {
                    playTogether(
                        android.animation.ObjectAnimator.ofFloat(holder.itemView, "alpha", 0f, 1f),
                        android.animation.ObjectAnimator.ofFloat(holder.itemView, "translationY", 60f, 0f),
                        android.animation.ObjectAnimator.ofFloat(holder.itemView, "scaleX", 0.85f, 1f),
                        android.animation.ObjectAnimator.ofFloat(holder.itemView, "scaleY", 0.85f, 1f),
                        android.animation.ObjectAnimator.ofFloat(holder.itemView, "rotationX", 12f, 0f)
                    )
                    duration = 500
                    startDelay = delay
                    interpolator = android.view.animation.OvershootInterpolator(1.1f)
                }.start()
                // After the delay plus the 500 ms duration, translationY is set to exactly 0, so
                // the overshoot interpolator leaves no offset behind.
                android.os.Handler(android.os.Looper.getMainLooper()).postDelayed({
                    holder.itemView.translationY = 0f
                }, delay + 500)
            }
        }

        override fun getItemCount(): Int = items.size
    }

    /**
     * Binds WinRow rows with no animation; the colours are set in every branch, so a recycled
     * holder never keeps another row's style.
     */
    inner class WinHistoryAdapter : RecyclerView.Adapter<WinHistoryAdapter.WinViewHolder>() {
        val items = mutableListOf<WinRow>()

        inner class WinViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val strip: View = itemView.findViewById(R.id.viewStrip)
            val game: TextView = itemView.findViewById(R.id.tvGame)
            val session: TextView = itemView.findViewById(R.id.tvSession)
            val statusPill: TextView = itemView.findViewById(R.id.tvStatusPill)
            val amount: TextView = itemView.findViewById(R.id.tvAmount)
            val winAmount: TextView = itemView.findViewById(R.id.tvWinAmount)
            val date: TextView = itemView.findViewById(R.id.tvDate)
            val primaryColor: Int = androidx.core.content.ContextCompat.getColor(itemView.context, R.color.primary)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WinViewHolder {
            val view = ViewInflater.inflate(parent, "parent", R.layout.item_win_loss_history, parent, false)
            return WinViewHolder(view)
        }

        override fun onBindViewHolder(holder: WinViewHolder, position: Int) {
            val item = items[position]
            holder.game.text = item.game
            holder.session.text = if (item.session.isBlank()) " " else item.session
            holder.amount.text = "Stake: ₹${item.amount}"
            holder.winAmount.text = "Win: ₹${item.winningAmount}"
            holder.date.text = item.dateLabel
            holder.statusPill.text = item.statusLabel

            // Compared in lowercase; any status other than won or lost gets the grey pill and
            // theme strip.
            val status = item.statusLabel.lowercase()
            when {
                status == "won" -> {
                    holder.strip.setBackgroundColor(0xFF16A34A.toInt())
                    holder.statusPill.setBackgroundResource(R.drawable.pill_green)
                    holder.statusPill.setTextColor(0xFFFFFFFF.toInt())
                    holder.winAmount.setTextColor(0xFF059669.toInt())
                }
                status == "lost" -> {
                    holder.strip.setBackgroundColor(0xFFDC2626.toInt())
                    holder.statusPill.setBackgroundResource(R.drawable.pill_red)
                    holder.statusPill.setTextColor(0xFFFFFFFF.toInt())
                    holder.winAmount.setTextColor(0xFF64748B.toInt())
                }
                else -> {
                    holder.strip.setBackgroundColor(holder.primaryColor)
                    holder.statusPill.setBackgroundResource(R.drawable.pill_grey)
                    holder.statusPill.setTextColor(0xFF374151.toInt())
                    holder.winAmount.setTextColor(0xFF059669.toInt())
                }
            }
        }

        override fun getItemCount(): Int = items.size
    }

    /**
     * One bid row as displayed: amount is shown as given, while winAmount is formatted, and
     * timestamp is used only for ordering.
     */
    data class BidView(
        val game: String,
        val gameType: String,
        val session: String,
        val digitsLabel: String,
        val amount: String,
        val winAmount: Double,
        val statusLabel: String,
        val statusColor: Int,
        val statusBg: Int,
        val date: String,
        val time: String,
        val timestamp: Long
    )

    /**
     * One win-history row; both amounts are shown as given, and timestamp is used only for
     * sorting.
     */
    data class WinRow(
        val game: String,
        val gameType: String,
        val session: String,
        val amount: String,
        val winningAmount: String,
        val statusLabel: String,
        val dateLabel: String,
        val timestamp: Long
    )

    /**
     * Orders bids newest first by swapping the arguments; sortedWith is stable, so equal
     * timestamps keep their fetched order.
     */
    private class BidTimestampComp : Comparator<BidView> {
        override fun compare(a: BidView, b: BidView): Int = b.timestamp.compareTo(a.timestamp)
    }

    /**
     * Newest-first ordering for win rows, built the same way as BidTimestampComp.
     */
    private class WinRowTimestampComp : Comparator<WinRow> {
        override fun compare(a: WinRow, b: WinRow): Int = b.timestamp.compareTo(a.timestamp)
    }
}
