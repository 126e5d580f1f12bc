/*
 * Drives the home screen: onCreate binds views and click listeners, sets up the shimmer game list
 * and bottom bar, then launches coroutine fetches for games, results, settings and contact info on
 * lifecycleScope. Each fetch in this class retries after a 1.5 second delay by calling itself, or
 * a helper, again with a higher attempt number until its own limit. Each writes its outcome into
 * the activity's views, its fields or the app_settings_prefs store. Balance and unread badge are
 * reloaded on every onResume and on pull to refresh. The top-level functions below the class
 * format the balance, re-run loadWalletBalance with the next attempt number, or just run the
 * wallet callback.
 */
package com.bralelia.ui

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.dispatch.DispatchRunnable
import app.tasks.ActionClickListener
import app.tasks.BottomNavSelectAction
import app.tasks.ClickDispatcher
import app.tasks.HomeNavClickListener
import app.tasks.HomeShortcutClickListener
import app.tasks.HomeOptionClickListener
import app.tasks.StopRefreshAction
import app.update.PrefManager
import com.bralelia.R
import com.bralelia.network.ResultItem
import com.bralelia.network.RetrofitClient
import com.bralelia.network.WalletResponse
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The home screen: wallet balance and unread badge at the top, the shortcuts (add funds, withdraw,
 * Starline, Gali Disawar, WhatsApp and Telegram support), the market list with its results, and the
 * bottom bar. Back asks before leaving the app.
 */
class HomeActivity : AppCompatActivity() {

    companion object {
        // Set by a bid screen that returns here after placing bids, to open the bid history.
        const val EXTRA_SHOW_BET_HISTORY = "show_bet_history"
        const val initialValue = 0
        const val DEFAULT_VALUE = 0
        const val DEFAULT_INT = 0
        const val defaultCount = 0
    }

    /**
     * Created in onCreate; loadWalletBalance reads the signed-in mobile from it, so it must exist
     * before onResume runs.
     */
    lateinit var prefManager: PrefManager
    /**
     * Public lateinit so the top-level updateWalletBalance can write into it; touching it before
     * onCreate's findViewById throws.
     */
    lateinit var tvWalletBalance: TextView
    lateinit var tvNotificationBadge: TextView
    lateinit var swipeRefresh: SwipeRefreshLayout
    private lateinit var tvAppVersion: TextView
    private lateinit var bottomNavigation: BubbleBottomBar
    val resultCache: MutableMap<String, ResultItem> = mutableMapOf()
    var shareLink: String = ""

    /**
     * Assigned in onCreate before the first games fetch, whose reply writes into its items,
     * shimmerMode and shimmerAnimators.
     */
    lateinit var gamesAdapter: ShimmerGameAdapter
    /**
     * Sent as market_type on each games request, starting empty.
     */
    private var marketType: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        prefManager = PrefManager(this)

        // Views are looked up before any listener or fetch below refers to them.
        tvWalletBalance = findViewById(R.id.tvWalletBalance)
        tvNotificationBadge = findViewById(R.id.tvNotificationBadge)
        tvAppVersion = findViewById(R.id.tvAppVersion)
        swipeRefresh = findViewById(R.id.swipeRefresh)
        bottomNavigation = findViewById(R.id.bottomNavigation)

        val logo = findViewById<ImageView>(R.id.ivHomeLogo)
        logo.post(DispatchRunnable(15, logo))

        findViewById<View>(R.id.notificationContainer).setOnClickListener(HomeOptionClickListener(this, 0))
        findViewById<View>(R.id.btnHomeWithdraw).setOnClickListener(HomeOptionClickListener(this, 1))
        findViewById<View>(R.id.btnHomeAddFunds).setOnClickListener(HomeShortcutClickListener(this, 1))
        // The balance text and the add-funds button get the same listener type and index, so both
        // taps behave alike.
        tvWalletBalance.setOnClickListener(HomeShortcutClickListener(this, 1))
        findViewById<View>(R.id.btnHomeStarline).setOnClickListener(HomeNavClickListener(this, 0))
        findViewById<View>(R.id.btnHomeGaliDisawar).setOnClickListener(HomeShortcutClickListener(this, 0))
        findViewById<View>(R.id.btnHomeWhatsApp).setOnClickListener(HomeNavClickListener(this, 1))
        findViewById<View>(R.id.btnHomeTelegram).setOnClickListener(HomeShortcutClickListener(this, 2))

        // The list shows shimmer rows until the first games reply arrives.
        gamesAdapter = ShimmerGameAdapter(this)
        val rvGames = findViewById<RecyclerView>(R.id.rvGames)
        rvGames.layoutManager = LinearLayoutManager(this)
        rvGames.adapter = gamesAdapter

        bottomNavigation.setItems(BasePageActivity.BottomBarItems.items())
        bottomNavigation.setOnItemSelectedListener(BottomNavSelectAction(this))
        bottomNavigation.selectedItemId = R.id.bottom_home
        bottomNavigation.show()

        // Pull to refresh reloads the markets, results, badge and balance; the spinner stops once
        // the balance request has settled.
        swipeRefresh.setOnRefreshListener {
            // Attempt counts start at 0 so each pull gets the full set of retries.
            fetchGamesFromApi()
            fetchResults(0)
            fetchNotificationCount()
            loadWalletBalance(StopRefreshAction(this), 0)
        }

        // Balance and badge are not loaded here because onResume runs right after onCreate and
        // loads both.
        fetchGamesFromApi()
        fetchResults(0)
        fetchSettings(0)
        fetchContactInfo()
        openBetHistoryIfAsked(intent)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to this screen, so a balance changed elsewhere shows without a
        // pull.
        loadWalletBalance(null, 0)
        fetchNotificationCount()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // getIntent is not replaced here, so only the passed intent is checked for the history
        // flag.
        openBetHistoryIfAsked(intent)
    }

    private fun openBetHistoryIfAsked(intent: Intent?) {
        if (intent?.getBooleanExtra(EXTRA_SHOW_BET_HISTORY, false) == true) {
            // Removing the flag from the activity's own intent keeps the history screen from
            // opening again when the activity is recreated, since that intent is kept across
            // recreation.
            intent.removeExtra(EXTRA_SHOW_BET_HISTORY)
            startActivity(Intent(this, WinningActivity::class.java))
        }
    }

    override fun onBackPressed() {
        // super is not called, so back never finishes the activity directly; leaving goes through
        // the dialog.
        showExitDialog()
    }

    private fun showExitDialog() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        val view = layoutInflater.inflate(R.layout.dialog_exit_confirm, null)
        view.findViewById<TextView>(R.id.tvExitTitle).setText(R.string.exit_dialog_title_home)
        view.findViewById<TextView>(R.id.tvExitMessage).setText(R.string.exit_dialog_message_home)
        view.findViewById<TextView>(R.id.btnExitStay).setOnClickListener(ClickDispatcher(2, dialog))
        view.findViewById<TextView>(R.id.btnExitLeave).setOnClickListener(ActionClickListener(dialog, 3, this))
        dialog.setContentView(view)
        // Width is 85% of the screen, so on a 1080 px wide display the dialog is 918 px wide;
        // height fits the content.
        dialog.window?.setLayout((resources.displayMetrics.widthPixels * 0.85).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()
    }

    /** Opens another screen on top of home; back from it returns here. */
    fun navigateTo(target: Class<*>) {
        startActivity(Intent(this, target))
    }

    fun fetchResults(attempt: Int) {
        // Runs on lifecycleScope, so the fetch is cancelled when the activity is destroyed.
        lifecycleScope.launch { resultsFetch(this@HomeActivity, attempt, 2) }
    }

    fun fetchSettings(attempt: Int) {
        // Calls the private suspend overload below with a limit of 3; Kotlin picks it by its three
        // parameters, so this is not self-recursion.
        lifecycleScope.launch { fetchSettings(attempt, 3, this@HomeActivity) }
    }

    /**
     * Fetches the balance of the signed-in mobile into tvWalletBalance, then runs callback. Without
     * a stored mobile no request is made and callback runs at once.
     */
    fun loadWalletBalance(callback: (() -> Unit)?, attempt: Int) {
        // The mobile is read again on every call, retries included, so a retry after it is cleared
        // just runs the callback.
        val mobile = prefManager.getMobile()
        if (mobile.isNullOrEmpty()) {
            callback?.invoke()
            return
        }
        // A null callback becomes an empty lambda so the coroutine always has one to call; 2 is
        // passed with the current attempt.
        lifecycleScope.launch { fetchWalletCoroutine(mobile, attempt, 2, this@HomeActivity, callback ?: {}) }
    }

    /** Opens a WhatsApp chat with the support number from get_contact.php. */
    fun openWhatsApp() {
        // whatsappNumber stays empty until fetchContactInfo's reply sets it, so a tap before then,
        // or when the server gives no number, shows this toast.
        if (whatsappNumber.isBlank()) {
            Toast.makeText(this, "WhatsApp support not available", Toast.LENGTH_SHORT).show()
            return
        }
        try {
            // Keeps only digits, so "+1 (555) 010-0000" becomes "15550100000" for the wa.me path.
            val cleanNumber = whatsappNumber.replace("[^0-9]".toRegex(), "")
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/$cleanNumber?text=Hello, I need help with the app")))
        } catch (_: Exception) {
            Toast.makeText(this, "Could not open WhatsApp", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Shows the installed version under the header. The share link from the settings is where the
     * latest build is downloaded, so tapping the version opens it when there is one.
     */
    fun checkAndUpdateVersion(pm: PackageManager, link: String?) {
        // A missing package entry or a null versionName falls back to "1.0" in the label.
        val versionName = try { pm.getPackageInfo(packageName, 0).versionName } catch (_: Exception) { null }
        tvAppVersion.text = getString(R.string.home_version, versionName ?: "1.0")
        // A null or blank link sets the listener to null, clearing any listener left by an earlier
        // settings reply.
        tvAppVersion.setOnClickListener(if (link.isNullOrBlank()) null else View.OnClickListener {
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
            } catch (_: Exception) {
                Toast.makeText(this, "Could not open the link", Toast.LENGTH_SHORT).show()
            }
        })
    }

    private fun fetchGamesFromApi(attempt: Int = 0) {
        // One retry at most: attempt 0 may start attempt 1, and if that also fails the shimmer
        // rows stay in place.
        val maxRetries = 1

        lifecycleScope.launch {
            try {
                val params = mapOf("market_type" to marketType)
                val response = RetrofitClient.apiService.getGames(params)
                val body = response.body()

                // A reply is usable only with HTTP success, a body, success true and non-null
                // data; anything else takes the same retry path as a thrown exception.
                if (!response.isSuccessful || body == null || !body.success || body.data == null) {
                    // treat as failure and retry if allowed
                    if (attempt < maxRetries) {
                        delay(1500L)
                        // The retry starts a fresh coroutine through this function; the current
                        // one returns right after.
                        withContext(Dispatchers.Main) { fetchGamesFromApi(attempt + 1) }
                    }
                    return@launch
                }

                // success -> update UI on main
                withContext(Dispatchers.Main) {
                    val mapped = body.data.games

                    // Cancel & clear shimmer animators safely on the main thread
                    gamesAdapter.shimmerAnimators.forEach { it.cancel() }
                    gamesAdapter.shimmerAnimators.clear()
                    gamesAdapter.shimmerMode = false

                    // Clearing first makes a refresh replace the list instead of appending to it.
                    gamesAdapter.items.clear()
                    gamesAdapter.items.addAll(mapped)
                    gamesAdapter.refreshItems()
                }

            } catch (e: Exception) {
                // retry logic
                if (attempt < maxRetries) {
                    delay(1500L)
                    withContext(Dispatchers.Main) { fetchGamesFromApi(attempt + 1) }
                }
            }
        }
    }

    @JvmField var whatsappNumber: String = ""
    @JvmField var telegramUsername: String = ""

    private fun fetchContactInfo(attempt: Int = 0) {
        val maxRetries = 1

        lifecycleScope.launch {
            try {
                val resp = RetrofitClient.apiService.getContact(emptyMap())
                val body = resp.body()

                // Unlike the games fetch, a successful reply without data is not a failure here;
                // the block below then leaves both fields as they were.
                if (!resp.isSuccessful || body == null || !body.success) {
                    if (attempt < maxRetries) {
                        delay(1500L)
                        withContext(Dispatchers.Main) { fetchContactInfo(attempt + 1) }
                    }
                    return@launch
                }

                // store contact info on main
                withContext(Dispatchers.Main) {
                    body.data?.let { data ->
                        whatsappNumber = data.whatsapp ?: ""
                        telegramUsername = data.telegram ?: ""
                    }
                }

            } catch (e: Exception) {
                if (attempt < maxRetries) {
                    delay(1500L)
                    withContext(Dispatchers.Main) { fetchContactInfo(attempt + 1) }
                }
            }
        }
    }

    fun fetchNotificationCount(attempt: Int = 0) {
        // The caller's attempt number and this limit of 1 are handed on to notificationCountFetch.
        val maxRetries = 1
        lifecycleScope.launch {
            // The unread count comes from get_notifications.php; notificationCountFetch retries
            // through this function and hands the count to updateNotificationBadge.
            notificationCountFetch(this@HomeActivity, attempt, maxRetries)
        }
    }

    /**
     * Counts above 99 are capped: 150 shows "99+", 7 shows "7", and 0 or any negative count hides
     * the badge.
     */
    fun updateNotificationBadge(count: Int) {
        if (count > 0) {
            tvNotificationBadge.visibility = View.VISIBLE
            tvNotificationBadge.text = if (count > 99) "99+" else count.toString()
        } else {
            tvNotificationBadge.visibility = View.GONE
        }
    }

    /**
     * Stores the server settings in the app_settings_prefs SharedPreferences, then updates the
     * share link and version label on the main thread; an unsuccessful reply or an exception waits
     * 1.5 seconds and retries through a helper while attempt is below maxAttempts.
     */
    private suspend fun fetchSettings(attempt: Int, maxAttempts: Int, activity: HomeActivity) {
        try {
            val apiService = RetrofitClient.apiService
            val response = apiService.getSettings(emptyMap())
            
            if (response.isSuccessful && response.body()?.success == true) {
                val settings = response.body()?.data
                // A successful response without data is accepted as is and not retried
                if (settings != null) {
                    val prefs = activity.getSharedPreferences("app_settings_prefs", Context.MODE_PRIVATE)
                    prefs.edit().apply {
                        // Each missing or non-integer value falls back to the default after ?:, so
                        // "2000" stores 2000, while "1500.00" or null fails toIntOrNull and stores
                        // 100.
                        putInt("min_deposit", settings.minDeposit?.toIntOrNull() ?: 100)
                        putInt("max_deposit", settings.maxDeposit?.toIntOrNull() ?: 50000)
                        putInt("min_withdraw", settings.minWithdraw?.toIntOrNull() ?: 500)
                        putInt("max_withdraw", settings.maxWithdraw?.toIntOrNull() ?: 50000)
                        putInt("min_transfer", settings.minTransfer?.toIntOrNull() ?: 100)
                        putInt("max_transfer", settings.maxTransfer?.toIntOrNull() ?: 10000)
                        putInt("min_bid", settings.minBid?.toIntOrNull() ?: 10)
                        putInt("max_bid", settings.maxBid?.toIntOrNull() ?: 10000)
                        putInt("welcome_bonus", settings.welcomeBonus?.toIntOrNull() ?: 0)
                        // Times are stored as the strings the server sends, with "09:00" and
                        // "18:00" when absent.
                        putString("withdraw_open_time", settings.withdrawOpenTime ?: "09:00")
                        putString("withdraw_close_time", settings.withdrawCloseTime ?: "18:00")
                        putString("share_link", settings.shareLink ?: "")
                        putString("website", settings.website ?: "")
                        // Wall-clock time of this save, in milliseconds.
                        putLong("last_fetch_time", System.currentTimeMillis())
                        // apply writes to disk in the background; the new values are visible in
                        // memory at once.
                        apply()
                    }
                    
                    Log.d("HomeActivity", "Settings saved: minBid=${settings.minBid}, maxBid=${settings.maxBid}, minWithdraw=${settings.minWithdraw}")

                    // Update version status using current shareLink on the main thread
                    withContext(Dispatchers.Main) {
                        // Switches to the main thread because checkAndUpdateVersion changes
                        // tvAppVersion.
                        settingsShareLinkApply(activity, settings)
                        checkAndUpdateVersion(activity.packageManager, settings.shareLink)
                    }
                }
            } else {
                // attempt starts at 0 from onCreate and maxAttempts is 3, so the delay and retry
                // run only for attempts 0, 1 and 2.
                if (attempt < maxAttempts) {
                    delay(1500)
                    withContext(Dispatchers.Main) {
                        settingsRetryOnFailedReply(activity, attempt)
                    }
                }
            }
        } catch (e: Exception) {
            // Network and parsing failures land here and are logged with their message before any
            // retry.
            Log.e("HomeActivity", "Error fetching settings: ${e.message}")
            if (attempt < maxAttempts) {
                delay(1500)
                withContext(Dispatchers.Main) {
                    settingsRetryOnException(activity, attempt)
                }
            }
        }
    }
}

/**
 * Formats the balance with a rupee sign, grouping and two decimals in US style: "12345.5" becomes
 * "₹12,345.50", a missing data or balance counts as "0" and shows "₹0.00", and text that is not a
 * number, such as "N/A", is shown raw as "₹N/A". The callback runs only after the text is set.
 */
internal fun updateWalletBalance(response: WalletResponse, activity: HomeActivity, callback: (() -> Unit)?) {
    val balanceStr = response.data?.balance ?: "0"
    activity.tvWalletBalance.text = try {
        val doubleVal = balanceStr.toDouble()
        String.format(Locale.US, "₹%,.2f", doubleVal)
    } catch (e: Exception) {
        "₹$balanceStr"
    }
    callback?.invoke()
}

// Retries the wallet fetch with the next attempt number
internal fun fetchWalletRetryOnFailedReply(activity: HomeActivity, callback: (() -> Unit)?, attempt: Int) {
    // Goes back through loadWalletBalance, so the stored mobile is checked again before the next
    // request.
    activity.loadWalletBalance(callback, attempt + 1)
}

/**
 * Behaves the same as fetchWalletRetryOnFailedReply.
 */
internal fun fetchWalletRetryOnHttpError(activity: HomeActivity, callback: (() -> Unit)?, attempt: Int) {
    activity.loadWalletBalance(callback, attempt + 1)
}

/**
 * Same step as the two retry helpers above, for a thrown exception.
 */
internal fun fetchWalletRetryOnException(activity: HomeActivity, callback: (() -> Unit)?, attempt: Int) {
    activity.loadWalletBalance(callback, attempt + 1)
}

/**
 * These three only run the callback and start no retry, so a pull-to-refresh callback still fires
 * when the wallet fetch gives up.
 */
internal fun invokeWalletCallbackOnFailedReply(callback: (() -> Unit)?) { callback?.invoke() }

internal fun invokeWalletCallbackOnHttpError(callback: (() -> Unit)?) { callback?.invoke() }

internal fun invokeWalletCallbackOnException(callback: (() -> Unit)?) { callback?.invoke() }
