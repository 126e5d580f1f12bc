/*
 * Builds the shared screen shell for page activities: a navigation drawer, a bottom bar, a toolbar
 * title, a wallet balance line, pull-to-refresh and a transaction list with an empty state.
 * Subclasses supply the title, subtitle, checked drawer item and default bottom item, and onCreate
 * applies them after inflating one common layout, binding views and wiring listeners. Drawer and
 * bottom bar selections both go through handleNavItem, which usually starts another screen and
 * finishes this one. Network calls for settings, contact number, balance and notifications run on
 * IO in lifecycleScope and switch to Main before writing fields or views.
 */
package com.bralelia.ui

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.graphics.toColorInt
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.tasks.basePageNotificationFetch
import app.tasks.basePageSettingsFetch
import app.tasks.WalletUi.setupUpiIcon
import com.google.android.material.navigation.NavigationView
import com.bralelia.R
import com.bralelia.network.RetrofitClient
import com.bralelia.network.Transaction
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * pageTitle is read inside initViews, before onCreate returns, so subclass getters for it must not
 * depend on state set after super.onCreate.
 */
abstract class BasePageActivity : AppCompatActivity() {

    companion object {
        private const val DEFAULT_INDEX = 0
    }

    protected lateinit var drawerLayout      : DrawerLayout
    protected lateinit var navigationView    : NavigationView
    protected lateinit var bottomNavigation  : BubbleBottomBar
    protected lateinit var toolbar           : Toolbar
    protected lateinit var drawerToggle      : ActionBarDrawerToggle
    protected lateinit var tvTitle           : TextView
    protected lateinit var tvSubtitle        : TextView
    protected lateinit var tvWalletBalance   : TextView
    protected lateinit var swipeRefresh      : SwipeRefreshLayout
    protected lateinit var rvTransactions    : RecyclerView
    // The transaction list under the name the page screens use.
    protected val transactionList            : RecyclerView get() = rvTransactions
    /**
     * Shown or hidden by showTransactions; like the other lateinit views it exists only after
     * initViews has run.
     */
    lateinit var emptyStateContainer         : View
    private lateinit var tvEmptyStateTitle   : TextView
    private lateinit var tvEmptyStateSubtitle: TextView
    /**
     * Nullable and exposed as a plain field, so subclasses must handle the null case when adding
     * content.
     */
    @JvmField protected var contentContainer : ViewGroup? = null
    private var headerName                   : TextView? = null
    private var headerMobile                 : TextView? = null
    private var headerInitials               : TextView? = null
    private lateinit var notificationContainer: View
    /**
     * Public lateinit, so any caller must wait until onCreate has bound it.
     */
    lateinit var tvNotificationBadge: TextView

    // Used by the share and WhatsApp actions; basePageSettingsFetch sets shareLink.
    var shareLink     = ""
    /**
     * Written only by fetchContactInfo on the main thread; it stays blank until a contact request
     * succeeds, and openWhatsApp shows a toast while it is blank.
     */
    private var whatsappNumber = ""

    /**
     * Returning null leaves the bottom bar selection untouched in onCreate.
     */
    protected open val bottomItemId: Int?
        get() = defaultBottomItemId

    /**
     * Read by showEmptyState each time an empty list is shown, so overrides take effect on the
     * next empty result.
     */
    protected open val emptyStateTitleRes    : Int
        get() = R.string.empty_state_title_default
    protected open val emptyStateSubtitleRes : Int
        get() = R.string.empty_state_subtitle_default

    /**
     * The spinner is cleared right away, before the asynchronous balance reply arrives; an
     * override that loads more data must clear isRefreshing itself.
     */
    protected open fun onRefreshData() {
        refreshBalance()
        swipeRefresh.isRefreshing = false
    }

    // ── Lifecycle ─────────────────────────────────────────────────────────────

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_page_template)

        // Runs in the background while views are set up; shareLink stays empty until it finishes,
        // which is why the share action checks for a blank link.
        lifecycleScope.launch(Dispatchers.IO) {
            basePageSettingsFetch(this@BasePageActivity)
        }

        // Touches no views, only whatsappNumber, so it can start before initViews.
        fetchContactInfo()
        // initViews must come before the three setup calls, since they use the lateinit views it
        // assigns and would throw an uninitialized-property error otherwise.
        initViews()
        setupDrawer()
        setupBottomNavigation()
        setupSwipeRefresh()

        // A value of -1 means the page has no drawer entry to mark as checked.
        if (selectedNavId != -1) {
            // Only check the item if it exists in the drawer menu.
            val menuItem = navigationView.menu.findItem(selectedNavId)
            if (menuItem != null) {
                navigationView.setCheckedItem(selectedNavId)
            }
        }

        bottomItemId?.let { bottomNavigation.selectedItemId = it }
        tvTitle.text    = pageTitle
        tvSubtitle.text = subtitle

        bottomNavigation.show()
    }

    protected abstract val pageTitle   : String
    protected abstract val subtitle    : String
    protected abstract val selectedNavId
            : Int
    protected abstract val defaultBottomItemId
            : Int

    /**
     * Runs after onCreate and on every return to the screen, so the balance and notifications are
     * reloaded each time the page becomes visible.
     */
    override fun onResume() {
        super.onResume()
        refreshBalance()
        lifecycleScope.launch(Dispatchers.IO) {
            basePageNotificationFetch(this@BasePageActivity)
        }
    }

    // ── Setup ─────────────────────────────────────────────────────────────────

    private fun initViews() {
        drawerLayout         = findViewById(R.id.drawerLayout)
        navigationView       = findViewById(R.id.navigationView)
        bottomNavigation     = findViewById(R.id.bottomNavigation)
        // Items are set before any listener is attached in setupBottomNavigation.
        bottomNavigation.setItems(BottomBarItems.items())
        toolbar              = findViewById(R.id.toolbar)
        tvTitle              = findViewById(R.id.tvTitle)
        tvSubtitle           = findViewById(R.id.tvSubtitle)
        tvWalletBalance      = findViewById(R.id.tvWalletBalance)
        swipeRefresh         = findViewById(R.id.swipeRefresh)
        rvTransactions       = findViewById(R.id.rvTransactions)
        emptyStateContainer  = findViewById(R.id.emptyStateContainer)
        tvEmptyStateTitle    = findViewById(R.id.tvEmptyStateTitle)
        tvEmptyStateSubtitle = findViewById(R.id.tvEmptyStateSubtitle)
        contentContainer     = findViewById(R.id.contentContainer)

        // Without a layout manager the RecyclerView lays out no rows even after an adapter is set.
        rvTransactions.layoutManager = LinearLayoutManager(this)

        notificationContainer = findViewById(R.id.notificationContainer)
        tvNotificationBadge   = findViewById(R.id.tvNotificationBadge)
        notificationContainer.setOnClickListener {
            startActivity(Intent(this, NotificationsActivity::class.java))
        }

        // The drawer layout is expected to declare a header; index 0 is the first one.
        val header    = navigationView.getHeaderView(0)
        headerName    = header.findViewById(R.id.headerName)
        headerMobile  = header.findViewById(R.id.headerMobile)
        headerInitials = header.findViewById(R.id.headerInitials)

        // Populate drawer header from the logged-in session.
        val prefs      = getSharedPreferences("janta555_prefs", MODE_PRIVATE)
        // A missing name shows as "User" with initials "U"; a stored empty name also gives "U",
        // because firstOrNull returns null.
        val userName   = prefs.getString("user_name", null) ?: "User"
        val userMobile = prefs.getString("user_mobile", null) ?: ""
        headerName?.text     = userName
        headerMobile?.text   = userMobile
        headerInitials?.text = userName.firstOrNull()?.toString()?.uppercase() ?: "U"

        setupUpiIcon(this)

        // Customise toolbar title text.
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        val tvToolbarTitle = findViewById<TextView>(R.id.tvToolbarTitle)
        // Clearing the shader removes any paint effect set on the title so the solid black colour
        // set below is what gets drawn.
        tvToolbarTitle.paint.shader = null
        tvToolbarTitle.text     = pageTitle
        tvToolbarTitle.setTextColor(Color.parseColor("#000000"))
        tvToolbarTitle.textSize = 17f
        tvToolbarTitle.setTypeface(null, Typeface.BOLD)
    }

    private fun setupDrawer() {
        // The same string resource is used for both the open and close accessibility descriptions.
        drawerToggle = ActionBarDrawerToggle(
            this, drawerLayout, toolbar,
            R.string.app_name, R.string.app_name
        )
        drawerLayout.addDrawerListener(drawerToggle)
        drawerToggle.syncState()
        val titleColor = Color.parseColor("#000000")
        drawerToggle.drawerArrowDrawable.also {
            // The hamburger icon is recoloured and redrawn only when its paint colour differs from
            // black.
            if (titleColor != it.paint.color) {
                it.paint.color = titleColor
                it.invalidateSelf()
            }
        }

        // Returning true lets the drawer mark the item as selected; the drawer closes after
        // handling even when navigation has already finished this activity.
        navigationView.setNavigationItemSelectedListener { menuItem ->
            handleNavItem(menuItem.itemId)
            drawerLayout.closeDrawer(GravityCompat.START)
            true
        }
    }

    private fun setupBottomNavigation() {
        bottomNavigation.setOnItemSelectedListener { itemId -> handleNavItem(itemId) }
    }

    private fun setupSwipeRefresh() {
        swipeRefresh.setOnRefreshListener { onRefreshData() }
    }

    // ── Navigation handling ───────────────────────────────────────────────────

    fun handleNavItem(itemId: Int) {
        // There is no else branch, so unknown ids do nothing; most branches end this activity
        // through navigateTo.
        when (itemId) {
            R.id.nav_funds, R.id.bottom_wallet       -> navigateTo(WalletActivity::class.java)
            R.id.nav_passbook, R.id.bottom_passbook   -> navigateTo(PassbookActivity::class.java)
            R.id.nav_game_rate                       -> navigateTo(GameRatesActivity::class.java)
            R.id.nav_charts                          -> navigateTo(ChartsListActivity::class.java)
            R.id.nav_change_mpin                     -> navigateTo(ChangePasswordActivity::class.java)
            R.id.nav_settings                        -> navigateTo(ProfileActivity::class.java)
            R.id.nav_videos                          -> {
                val siteUrl = getSharedPreferences("app_settings_prefs", MODE_PRIVATE)
                    .getString("website", "")?.trim() ?: ""
                val targetUrl = when {
                    siteUrl.isNotEmpty() && !siteUrl.startsWith("http") -> "https://$siteUrl"
                    siteUrl.isNotEmpty() -> siteUrl
                    else -> "https://www.youtube.com"
                }
                // startActivity throws when no app can handle the view intent, which the catch
                // turns into a toast.
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(targetUrl)))
                } catch (_: Exception) { showToast("Could not open videos") }
            }
            R.id.nav_how_to_play,
            R.id.nav_users_idea,
            R.id.nav_whatsapp_group,
            R.id.bottom_chat                         -> openWhatsApp()
            R.id.nav_share                           -> {
                if (shareLink.isBlank()) {
                    showToast("Share link not available")
                    // This return leaves handleNavItem entirely, not only the when branch.
                    return
                }
                try {
                    val shareIntent = Intent(Intent.ACTION_SEND).apply {
                        type = "text/plain"
                        putExtra(Intent.EXTRA_SUBJECT, "janta555 - Play & Win!")
                        putExtra(Intent.EXTRA_TEXT, "Hey! Join janta555 and start winning today! Download now: $shareLink")
                    }
                    startActivity(Intent.createChooser(shareIntent, "Share via"))
                } catch (_: Exception) { showToast("Could not share") }
            }
            R.id.nav_notification                    -> navigateTo(NotificationsActivity::class.java)
            R.id.nav_notice                          -> navigateTo(NoticeBoardActivity::class.java)
            R.id.nav_logout                          -> logout()
            R.id.bottom_home                         -> navigateTo(HomeActivity::class.java)
            R.id.bottom_winning                      -> navigateTo(WinningActivity::class.java)
        }
    }

    // ── WhatsApp helpers ──────────────────────────────────────────────────────

    /** Opens a WhatsApp chat with the configured support number. Shows a toast if number isn't available yet. */
    private fun openWhatsApp() {
        if (whatsappNumber.isBlank()) {
            showToast("WhatsApp support not available")
            return
        }
        try {
            // Keep only the digits of the number for the wa.me link.
            val cleanNumber = whatsappNumber.replace("[^0-9]".toRegex(), "")
            val url = "https://wa.me/$cleanNumber?text=Hello, I need help with the app"
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (_: Exception) {
            showToast("Could not open WhatsApp")
        }
    }

    /**
     * Fetches WhatsApp number from the API.
     * Retries up to 3 times, 1.5 s apart.
     */
    private fun fetchContactInfo(attempt: Int = 0) {
        // attempt starts at 0 and another call is scheduled only while attempt is below 3, so
        // there are at most four requests with 1.5 s gaps, 4.5 s of waiting in total.
        val maxAttempts = 3
        // The requests and retries run in lifecycleScope, so they end with the activity.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val response = RetrofitClient.apiService.getContact(emptyMap())
                val body     = response.body()
                // A failed response and a thrown exception both fall through to the retry; a
                // successful reply with null data stops retrying without setting a number.
                if (response.isSuccessful && body?.success == true) {
                    // The number is written on the main thread, where openWhatsApp reads it.
                    withContext(Dispatchers.Main) {
                        body.data?.let { whatsappNumber = it.whatsapp ?: "" }
                    }
                    return@launch
                }
            } catch (_: Exception) { /* silently retry */ }
            // Schedule next attempt after a short delay.
            if (attempt < maxAttempts) {
                delay(1_500)
                // Each retry launches a fresh coroutine from the main thread; the current one then
                // ends.
                withContext(Dispatchers.Main) {
                    fetchContactInfo(attempt + 1)
                }
            }
        }
    }

    // ── Actions ───────────────────────────────────────────────────────────────

    private fun logout() {
        // Clearing removes every session key, including user_mobile, so refreshBalance makes no
        // request afterward.
        getSharedPreferences("janta555_prefs", MODE_PRIVATE).edit().clear().apply()
        startActivity(Intent(this, LoginActivity::class.java).apply {
            // These flags clear the task, so Back from the login screen cannot return to screens
            // from the ended session.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        })
        finish()
    }

    protected fun refreshBalance() {
        val prefs      = getSharedPreferences("janta555_prefs", MODE_PRIVATE)
        // Without a stored mobile number no request is made and the balance text keeps its current
        // value.
        val userMobile = prefs.getString("user_mobile", null) ?: return
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val response = RetrofitClient.apiService.getWalletBalance(
                    mapOf("mobile" to userMobile)
                )
                withContext(Dispatchers.Main) {
                    // Any non-success reply leaves the previously shown balance in place.
                    if (response.isSuccessful && response.body()?.success == true) {
                        setWalletBalance(response.body()?.data?.balance)
                    }
                }
            } catch (_: Exception) { /* silently ignore balance fetch errors */ }
        }
    }

    fun setWalletBalance(balance: String?) {
        val rawBalance = balance?.replace(",", "")?.trim().orEmpty().ifEmpty { "0" }
        val formatted  = try {
            "₹${"%,.2f".format(Locale.US, rawBalance.toDouble())}"
        } catch (_: Exception) {
            "₹$rawBalance"
        }
        tvWalletBalance.text = formatted
    }

    // ── Transaction list ──────────────────────────────────────────────────────

    fun showTransactions(transactions: List<Transaction>) {
        // On an empty list the old adapter is left attached but hidden, and the empty-state texts
        // are reset from the current resource ids.
        if (transactions.isEmpty()) {
            showEmptyState()
            emptyStateContainer.visibility = View.VISIBLE
            rvTransactions.visibility      = View.GONE
        } else {
            emptyStateContainer.visibility = View.GONE
            rvTransactions.visibility      = View.VISIBLE
            // A new adapter is built on each call, because TransactionAdapter has no way to change
            // its list.
            rvTransactions.adapter = TransactionAdapter(transactions)
        }
    }

    private fun showEmptyState() {
        tvEmptyStateTitle.setText(emptyStateTitleRes)
        tvEmptyStateSubtitle.setText(emptyStateSubtitleRes)
    }

    // ── Utilities ─────────────────────────────────────────────────────────────

    fun showToast(message: String) =
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()

    // Opens the target screen and closes this one, unless it is already showing.
    private fun navigateTo(target: Class<*>) {
        // Picking the screen that is already showing does nothing, so it is not restarted or
        // finished.
        if (this::class.java == target) return
        startActivity(Intent(this, target))
        finish()
    }

    /**
     * Back never pops the normal back stack: an open drawer is closed first; otherwise the screen
     * goes Home when it was opened with from_home, when its drawer item is not nav_funds, or when
     * it is WalletActivity itself, and any other screen whose drawer item is nav_funds goes to
     * WalletActivity.
     */
    override fun onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START)
        } else {
            val fromHome = intent.getBooleanExtra("from_home", false)
            if (fromHome || selectedNavId != R.id.nav_funds || this::class.java == WalletActivity::class.java) {
                navigateTo(HomeActivity::class.java)
            } else {
                navigateTo(WalletActivity::class.java)
            }
        }
    }

    /**
     * Each id matches a bottom_ branch in handleNavItem, which decides what a tap does.
     */
    object BottomBarItems {
        fun items() = listOf(
            BubbleBottomBar.Item(R.id.bottom_winning,  R.drawable.ic_bids,     "My Bids"),
            BubbleBottomBar.Item(R.id.bottom_passbook, R.drawable.ic_passbook, "Passbook"),
            BubbleBottomBar.Item(R.id.bottom_home,     R.drawable.ic_home,     "Home"),
            BubbleBottomBar.Item(R.id.bottom_wallet,   R.drawable.ic_wallet,   "Funds"),
            BubbleBottomBar.Item(R.id.bottom_chat,     R.drawable.ic_chat,     "Chat")
        )
    }

    /**
     * Holds a fixed list given at construction; showTransactions swaps in a new adapter to change
     * what is shown.
     */
    class TransactionAdapter(private val transactions: List<Transaction>) :
        RecyclerView.Adapter<TransactionAdapter.TransactionViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TransactionViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_transaction, parent, false)
            return TransactionViewHolder(view)
        }

        override fun onBindViewHolder(holder: TransactionViewHolder, position: Int) {
            val txn    = transactions[position]
            // Lowercasing with a null-to-empty default lets the contains checks below run without
            // null handling.
            val type   = txn.type?.lowercase(Locale.ROOT).orEmpty()
            val mode   = txn.mode?.lowercase(Locale.ROOT).orEmpty()
            val status = txn.status?.trim()?.lowercase(Locale.ROOT).orEmpty()
            val amount = txn.amount ?: "0"

            // A row counts as credit when type mentions received or deposit, or mode mentions
            // deposit or winning; mode "withdraw" with type "paid" is a debit.
            val isCredit = type.contains("received") ||
                    type.contains("deposit") ||
                    mode.contains("deposit") ||
                    mode.contains("winning")
            // The first matching case wins and mode is tested before type, so mode "deposit" with
            // type "paid" is labelled "Deposit"; otherwise the raw type is shown with its first
            // letter capitalised ("bonus" becomes "Bonus"), an empty type gives an empty label,
            // and a null type gives "Transaction".
            val methodLabel = when {
                mode.contains("deposit")  -> "Deposit"
                mode.contains("withdraw") -> "Withdrawal"
                mode.contains("winning")  -> "Winning"
                type.contains("received") -> "Received"
                type.contains("paid")     -> "Paid"
                else -> txn.type?.replaceFirstChar { it.uppercase() } ?: "Transaction"
            }

            holder.titleView.text = methodLabel

            // Remark truncated to 40 chars; show fallback if empty.
            val rawRemark = txn.remark ?: ""
            holder.subtitleView.text = when {
                // A remark of 41 or more characters keeps its first 40 characters plus "...".
                rawRemark.length > 40  -> rawRemark.substring(0, 40) + "..."
                rawRemark.isEmpty()   -> "Fund transaction"
                else                  -> rawRemark
            }

            // Format date as "Apr 29, 2026 • 4:41 PM"
            val rawDate = txn.date ?: ""
            val rawTime = txn.time ?: ""
            val formattedDateTime = try {
                // Expects date as yyyy-MM-dd and time as HH:mm.
                val parts = rawDate.split("-")
                // A month part of "03" maps to index 2, "Mar"; a number outside 1 to 12 such as
                // "13" is shown as typed through getOrElse; a non-numeric month or day throws and
                // the catch shows the raw date and time.
                if (parts.size == 3) {
                    val monthNames = arrayOf("Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Oct","Nov","Dec")
                    val month = monthNames.getOrElse(parts[1].toInt() - 1) { parts[1] }
                    val day   = parts[2].toInt()
                    val year  = parts[0]
                    // Convert 24h time to 12h with AM/PM: "16:41" → "4:41 PM"
                    val timeDisplay = run {
                        val timeParts = rawTime.split(":")
                        // "00:05" becomes "12:05 AM" and "12:30" stays "12:30 PM"; any seconds
                        // part after the minutes is dropped, and a time without a colon is shown
                        // unchanged.
                        if (timeParts.size >= 2) {
                            var hour = timeParts[0].toInt()
                            val min  = timeParts[1]
                            val amPm = if (hour >= 12) "PM" else "AM"
                            if (hour > 12) hour -= 12
                            else if (hour == 0) hour = 12
                            "$hour:$min $amPm"
                        } else rawTime
                    }
                    "$month $day, $year • $timeDisplay"
                } else {
                    "$rawDate • $rawTime"
                }
            } catch (_: Exception) {
                "$rawDate • $rawTime"
            }
            holder.dateView.text = formattedDateTime

            // Assigned exactly once in each branch below, so it can stay a val.
            val iconRes: Int

            if (isCredit) {
                holder.amountView.text = "+₹$amount"
                holder.amountView.setTextColor("#10B981".toColorInt())
                holder.containerView.setBackgroundResource(R.drawable.txn_icon_bg_green)
                iconRes  = R.drawable.ic_depo
            } else {
                holder.amountView.text = "-₹$amount"
                holder.amountView.setTextColor("#EF4444".toColorInt())
                holder.containerView.setBackgroundResource(R.drawable.txn_icon_bg_red)
                iconRes  = R.drawable.ic_withdrawicon
            }

            holder.iconView.setImageResource(iconRes)

            // This runs after the credit branch, so the icon background always ends up set by
            // status, while credit or debit decides only the amount text, its colour and the icon;
            // any status other than success or pending, including an empty one, is shown as
            // "Rejected".
            when (status) {
                "success" -> {
                    holder.statusView.text = "Success"
                    holder.statusView.setBackgroundResource(R.drawable.status_badge_success)
                    holder.containerView.setBackgroundResource(R.drawable.txn_icon_bg_green)
                }
                "pending" -> {
                    holder.statusView.text = "Pending"
                    holder.statusView.setBackgroundResource(R.drawable.status_badge_pending)
                    holder.containerView.setBackgroundResource(R.drawable.txn_icon_bg_orange)
                }
                else -> {
                    holder.statusView.text = "Rejected"
                    holder.statusView.setBackgroundResource(R.drawable.status_badge_failed)
                    holder.containerView.setBackgroundResource(R.drawable.txn_icon_bg_red)
                }
            }
        }

        override fun getItemCount(): Int = transactions.size

        class TransactionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val titleView    : TextView  = itemView.findViewById(R.id.tvTxnTitle)
            val subtitleView : TextView  = itemView.findViewById(R.id.tvTxnSubtitle)
            val dateView     : TextView  = itemView.findViewById(R.id.tvTxnDate)
            val amountView   : TextView  = itemView.findViewById(R.id.tvTxnAmount)
            val statusView   : TextView  = itemView.findViewById(R.id.tvTxnStatus)
            val iconView     : ImageView = itemView.findViewById(R.id.ivTxnIcon)
            /**
             * The coloured icon background is applied to the icon's parent, so the item layout
             * must wrap ivTxnIcon in a View for this cast to succeed.
             */
            val containerView: View      = iconView.parent as View
        }
    }
}
