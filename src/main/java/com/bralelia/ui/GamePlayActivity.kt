/*
 * Shows the bet-type menu for one game, reading the game id, name, times and session flags from
 * the launching Intent, then hiding, relabelling or dimming cards according to those flags. Each
 * card gets one of three listener classes with a numeric code. The flags set in onCreate are read
 * later by isGameDisabled, openGameScreen and launchSingleDigitGame, which copy them into the
 * Intent for the next screen. The wallet balance and notifications are fetched on IO coroutines at
 * creation and again on every resume, and the balance text is written back on the main thread.
 */
package com.bralelia.ui

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.dispatch.ActivityTask
import app.tasks.GamePlayCategoryClickListener
import app.tasks.GamePlayMenuClickListener
import app.tasks.gamePlayNotificationFetch
import app.tasks.GamePlayOptionClickListener
import app.tasks.WalletUi.setupUpiIcon
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import com.google.android.material.card.MaterialCardView
import com.bralelia.R
import com.bralelia.network.RetrofitClient
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Locale

class GamePlayActivity : AppCompatActivity() {

    /**
     * Keeps its 0 default when the "game_id" extra is missing, because NO_VALUE is also 0; the
     * value is forwarded unchanged to later screens.
     */
    var gameId: Int = 0
    var gameName: String = ""
    var openTime: String = ""
    var closeTime: String = ""
    @JvmField var closeSessionOnly: Boolean = false
    var isStarline: Boolean = false
    @JvmField var isGaliDisawar: Boolean = false

    lateinit var toolbar: Toolbar
    lateinit var tvToolbarTitle: TextView
    lateinit var tvWalletBalance: TextView
    lateinit var notificationContainer: View
    lateinit var notificationBadge: TextView
    lateinit var gameTypesContainer: LinearLayout
    // Card references
    lateinit var btnSingleDigit: MaterialCardView
    lateinit var btnSingleDigitBulk: MaterialCardView
    lateinit var btnJodi: MaterialCardView
    lateinit var btnJodiBulk: MaterialCardView
    lateinit var btnSinglePanna: MaterialCardView
    lateinit var btnSinglePannaBulk: MaterialCardView
    lateinit var btnDoublePanna: MaterialCardView
    lateinit var btnDoublePannaBulk: MaterialCardView
    lateinit var btnTriplePanna: MaterialCardView
    lateinit var btnSPDPTP: MaterialCardView
    lateinit var btnSPMotor: MaterialCardView
    lateinit var btnDPMotor: MaterialCardView
    lateinit var btnHalfSangam: MaterialCardView
    lateinit var btnFullSangam: MaterialCardView
    lateinit var btnGroupJodi: MaterialCardView
    lateinit var btnGroupPana: MaterialCardView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(resources.getIdentifier("activity_game_play", "layout", packageName))

        gameId = intent.getIntExtra("game_id", NO_VALUE)
        // Falls back to "Game", so the toolbar shows "GAME" rather than blank text.
        gameName = intent.getStringExtra("game_name") ?: "Game"
        openTime = intent.getStringExtra("open_time") ?: ""
        closeTime = intent.getStringExtra("close_time") ?: ""
        closeSessionOnly = intent.getBooleanExtra("close_session_only", false)
        isStarline = intent.getBooleanExtra("is_starline", false)
        isGaliDisawar = intent.getBooleanExtra("is_gali_disawar", false)
        
        // Starline ignores the close-session-only restriction
        if (isStarline) {
            // This runs before any card setup, so the dimming block, openGameScreen and
            // launchSingleDigitGame all see false for Starline games.
            closeSessionOnly = false
        }

        toolbar = findViewById(R.id.toolbar)
        tvToolbarTitle = findViewById(R.id.tvToolbarTitle)
        tvWalletBalance = findViewById(R.id.tvWalletBalance)
        notificationContainer = findViewById(R.id.notificationContainer)
        notificationBadge = findViewById(R.id.tvNotificationBadge)

        // The notification area shares the option listener class with several cards and is told
        // apart by code 5.
        notificationContainer.setOnClickListener(GamePlayOptionClickListener(this, 5))

        setupUpiIcon(this)

        // Game info views
        val tvGameName = findViewById<TextView>(resources.getIdentifier("tvGameName", "id", packageName))
        // These ids are looked up by name at run time, and the results are used without a null
        // check, so the layout must contain every one of them.
        val tvGameTime = findViewById<TextView>(resources.getIdentifier("tvGameTime", "id", packageName))

        // Container for animation
        gameTypesContainer = findViewById(resources.getIdentifier("gameTypesContainer", "id", packageName))

        // Game type buttons
        btnSingleDigit = findViewById(resources.getIdentifier("btnSingleDigit", "id", packageName))
        btnSingleDigitBulk = findViewById(resources.getIdentifier("btnSingleDigitBulk", "id", packageName))
        btnJodi = findViewById(resources.getIdentifier("btnJodi", "id", packageName))
        btnJodiBulk = findViewById(resources.getIdentifier("btnJodiBulk", "id", packageName))
        btnSinglePanna = findViewById(resources.getIdentifier("btnSinglePanna", "id", packageName))
        btnSinglePannaBulk = findViewById(resources.getIdentifier("btnSinglePannaBulk", "id", packageName))
        btnDoublePanna = findViewById(resources.getIdentifier("btnDoublePanna", "id", packageName))
        btnDoublePannaBulk = findViewById(resources.getIdentifier("btnDoublePannaBulk", "id", packageName))
        btnTriplePanna = findViewById(resources.getIdentifier("btnTriplePanna", "id", packageName))
        btnSPDPTP = findViewById(resources.getIdentifier("btnSPDPTP", "id", packageName))
        btnSPMotor = findViewById(resources.getIdentifier("btnSPMotor", "id", packageName))
        btnDPMotor = findViewById(resources.getIdentifier("btnDPMotor", "id", packageName))
        btnHalfSangam = findViewById(resources.getIdentifier("btnHalfSangam", "id", packageName))
        btnFullSangam = findViewById(resources.getIdentifier("btnFullSangam", "id", packageName))
        btnGroupJodi = findViewById(resources.getIdentifier("btnGroupJodi", "id", packageName))
        btnGroupPana = findViewById(resources.getIdentifier("btnGroupPana", "id", packageName))

        // Hide Jodi & Sangam games for Starline
        if (isStarline) {
            // Five cards are hidden for Starline; the panna, motor and Group Pana cards stay
            // visible.
            listOf(btnJodi, btnJodiBulk, btnHalfSangam, btnFullSangam, btnGroupJodi).forEach {
                it.visibility = View.GONE
            }
        }

        // Gali/Disawar: Jodi stays visible.
        // Hide Pana, Motor, Sangam and Group games.
        if (isGaliDisawar) {
            // Twelve of the sixteen cards are hidden here, leaving only Single Digit, Single Digit
            // Bulk, Jodi and Jodi Bulk.
            listOf(
                btnSinglePanna, btnSinglePannaBulk,
                btnDoublePanna, btnDoublePannaBulk, btnTriplePanna,
                btnSPDPTP, btnSPMotor, btnDPMotor,
                btnHalfSangam, btnFullSangam, btnGroupJodi,
                btnGroupPana
            ).forEach { it.visibility = View.GONE }

            // Hide category labels for sections that are entirely empty
            findViewById<View>(R.id.labelPanaGames)?.visibility = View.GONE
            // The safe-call skips any label that the inflated layout does not contain.
            findViewById<View>(R.id.labelMotorGames)?.visibility = View.GONE
            findViewById<View>(R.id.labelSangamGames)?.visibility = View.GONE
            findViewById<View>(R.id.labelGroupGames)?.visibility = View.GONE

            // Remap Single/Bulk labels: Left=Open Digit, Right=Close Digit
            val openDigitDesc = "Open result digit"
            val closeDigitDesc = "Close result digit"

            // These two cards keep their listeners and codes; only their title and subtitle text
            // change, through setCardTexts.
            setCardTexts(btnSingleDigit, "Left Digit", openDigitDesc)
            setCardTexts(btnSingleDigitBulk, "Right Digit", closeDigitDesc)
        }

        // ── Initialize animation state — hide all visible game cards ──
        val childCount = gameTypesContainer.childCount
        for (i in 0 until childCount) {
            val card = gameTypesContainer.getChildAt(i)
            // Only cards still shown after the Starline and Gali/Disawar passes are put into the
            // starting pose.
            if (card.visibility == View.GONE) continue  // skip hidden cards
            // Each visible card starts fully transparent, 50 px below its place and at 85% size.
            card.alpha = 0f
            card.translationY = 50f
            card.scaleX = 0.85f
            card.scaleY = 0.85f
        }

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The built-in title is turned off because tvToolbarTitle shows the game name instead.
        supportActionBar?.setDisplayShowTitleEnabled(false)

        // Set data
        tvToolbarTitle.text = gameName.uppercase(Locale.getDefault())
        tvGameName.text = gameName
        // Missing times show as blank, so with no close time the text reads "Open: 10:00 AM  |
        // Close: ".
        tvGameTime.text = "Open: $openTime  |  Close: $closeTime"

        // Click listeners
        btnSingleDigit.setOnClickListener(GamePlayCategoryClickListener(this, 0))
        btnSingleDigitBulk.setOnClickListener(GamePlayMenuClickListener(this, 2))
        btnJodi.setOnClickListener(GamePlayOptionClickListener(this, 2))
        btnJodiBulk.setOnClickListener(GamePlayCategoryClickListener(this, 3))
        btnSinglePanna.setOnClickListener(GamePlayMenuClickListener(this, 3))
        btnSinglePannaBulk.setOnClickListener(GamePlayOptionClickListener(this, 3))
        btnDoublePanna.setOnClickListener(GamePlayCategoryClickListener(this, 4))
        btnDoublePannaBulk.setOnClickListener(GamePlayMenuClickListener(this, 4))
        btnTriplePanna.setOnClickListener(GamePlayOptionClickListener(this, 4))
        btnSPDPTP.setOnClickListener(GamePlayCategoryClickListener(this, 5))
        btnSPMotor.setOnClickListener(GamePlayMenuClickListener(this, 0))
        btnDPMotor.setOnClickListener(GamePlayOptionClickListener(this, 0))
        btnHalfSangam.setOnClickListener(GamePlayCategoryClickListener(this, 1))
        btnFullSangam.setOnClickListener(GamePlayMenuClickListener(this, 1))
        btnGroupJodi.setOnClickListener(GamePlayOptionClickListener(this, 1))
        btnGroupPana.setOnClickListener(GamePlayCategoryClickListener(this, 2))

        // Only alpha changes here, and every card keeps its listener; isGameDisabled holds the
        // matching rule by game-type name.
        if (closeSessionOnly) {
            if (isGaliDisawar) {
                // Gali/Disawar close-only: Left Digit dimmed, Right Digit and Jodi enabled
                btnSingleDigit.alpha = 0.4f
                btnSingleDigitBulk.alpha = 1.0f
                btnJodi.alpha = 1.0f
                btnJodiBulk.alpha = 1.0f
            } else {
                // These four dimmed cards match the four names in the closeOnlyGames list in
                // isGameDisabled.
                btnJodi.alpha = 0.4f
                btnJodiBulk.alpha = 0.4f
                btnFullSangam.alpha = 0.4f
                btnGroupJodi.alpha = 0.4f
            }
        }
        fetchWalletBalance()

        // The block returned by gamePlayNotificationFetch runs on an IO thread. Because onResume
        // always follows onCreate, a first launch runs this fetch and fetchWalletBalance twice.
        CoroutineScope(Dispatchers.IO).launch(block = gamePlayNotificationFetch(this))

        // Deferred task shortly after layout
        Handler(Looper.getMainLooper()).postDelayed(ActivityTask(9, this), 100)
    }

    companion object {
        const val NO_VALUE = 0
        const val initialValue = 0

        /**
         * Expects the card's first child to be a ViewGroup whose second child is a ViewGroup
         * holding the title TextView and then the subtitle TextView; any other shape makes it
         * return or skip the text silently.
         */
        fun setCardTexts(view: MaterialCardView, title: String, subtitle: String) {
            val cardContent = view.getChildAt(0) as? ViewGroup ?: return
            val textContainer = cardContent.getChildAt(1) as? ViewGroup ?: return
            (textContainer.getChildAt(0) as? TextView)?.text = title
            (textContainer.getChildAt(1) as? TextView)?.text = subtitle
        }

        @JvmStatic
        fun animateClick(view: View) {
            // Pressing lasts 80 ms, shrinking the view to 97% and shifting it 6 px left. Releasing
            // lasts 150 ms and returns it with an overshoot of tension 3, so the whole effect
            // takes 230 ms.
            val scaleDownX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.97f)
            val scaleDownY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.97f)
            val translateX = ObjectAnimator.ofFloat(view, "translationX", 0f, -6f)
            val scaleUpX = ObjectAnimator.ofFloat(view, "scaleX", 0.97f, 1f)
            val scaleUpY = ObjectAnimator.ofFloat(view, "scaleY", 0.97f, 1f)
            val translateBackX = ObjectAnimator.ofFloat(view, "translationX", -6f, 0f)

            scaleDownX.duration = 80
            scaleDownY.duration = 80
            translateX.duration = 80
            scaleUpX.duration = 150
            scaleUpY.duration = 150
            translateBackX.duration = 150

            scaleUpX.interpolator = OvershootInterpolator(3f)
            scaleUpY.interpolator = OvershootInterpolator(3f)
            translateBackX.interpolator = OvershootInterpolator(3f)

            val pressSet = AnimatorSet()
            pressSet.playTogether(scaleDownX, scaleDownY, translateX)

            val releaseSet = AnimatorSet()
            releaseSet.playTogether(scaleUpX, scaleUpY, translateBackX)

            val combinedSet = AnimatorSet()
            // Playing the sets in sequence makes the release start only after the press has
            // finished, since both animate the same properties.
            combinedSet.playSequentially(pressSet, releaseSet)
            combinedSet.start()
        }

        /**
         * The caller chooses the session flags here. Unlike openGameScreen, Starline does not force the
         * open session.
         */
        @JvmStatic
        fun launchSingleDigitGame(
            activity: GamePlayActivity,
            gameType: String,
            gtype: Int,
            forceOpen: Boolean = false,
            forceClose: Boolean = false
        ) {
            // Unlike openGameScreen, this always writes both force extras explicitly, and it
            // always opens SingleDigitActivity.
            val intent = Intent(activity, SingleDigitActivity::class.java)
            intent.putExtra("game_id", activity.gameId)
            intent.putExtra("game_name", activity.gameName)
            intent.putExtra("game_type", gameType)
            intent.putExtra("gtype", gtype)
            intent.putExtra("open_time", activity.openTime)
            intent.putExtra("close_time", activity.closeTime)
            // This is already false for Starline, because onCreate clears it.
            intent.putExtra("close_session_only", activity.closeSessionOnly)
            intent.putExtra("force_open_session_only", forceOpen)
            intent.putExtra("force_close_session_only", forceClose)
            activity.startActivity(intent)
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }
    }

    override fun onResume() {
        super.onResume()
        // Fetching again on each resume lets a balance that changed on another screen show when
        // the user returns here.
        fetchWalletBalance()
        CoroutineScope(Dispatchers.IO).launch(block = gamePlayNotificationFetch(this))
    }

    fun fetchWalletBalance() {
        // With no stored "user_mobile", no request is sent and the balance label keeps its
        // previous text.
        val sharedPref = getSharedPreferences("janta555_prefs", MODE_PRIVATE)
        val mobile = sharedPref.getString("user_mobile", null)?.trim()
        if (mobile == null) return
        CoroutineScope(Dispatchers.IO).launch {
            // Any network or parsing exception is caught and dropped, so the label is simply left
            // unchanged.
            try {
                val response = RetrofitClient.apiService.getWalletBalance(mapOf("mobile" to mobile))
                if (response.isSuccessful) {
                    val walletResponse = response.body()
                    if (walletResponse?.success == true) {
                        var raw = walletResponse.data?.balance?.replace(",", "")?.trim() ?: ""
                        if (raw.isEmpty()) raw = "0"
                        // Locale.US fixes comma grouping and a dot decimal whatever the device
                        // locale is.
                        val formatted = try { "₹%,.2f".format(Locale.US, raw.toDouble()) } catch (e: Exception) { "₹$raw" }
                        // The view is updated on the main thread, because Android views must only
                        // be touched from the UI thread.
                        withContext(Dispatchers.Main) { tvWalletBalance.text = formatted }
                    }
                }
            } catch (e: Exception) {}
        }
    }

    /**
     * With CLEAR_TOP and SINGLE_TOP, an existing HomeActivity in the task is reused and everything
     * above it is removed; finish then closes this screen as well.
     */
    override fun onBackPressed() {
        val intent = Intent(this, HomeActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        startActivity(intent)
        finish()
    }

    /**
     * Unlike back, Up only finishes this screen, returning to whatever activity lies below it.
     */
    override fun onSupportNavigateUp(): Boolean { finish(); return true }

    /**
     * Names are compared exactly and are case-sensitive. With closeSessionOnly true, "Jodi"
     * returns true unless the game is Gali/Disawar, while "Single Digit" always returns false.
     */
    fun isGameDisabled(gameType: String): Boolean {
        // Gali/Disawar: Jodi is never disabled
        if (isGaliDisawar && (gameType == "Jodi" || gameType == "Jodi Bulk")) return false
        val closeOnlyGames = listOf("Jodi", "Jodi Bulk", "Full Sangam", "Group Jodi")
        return closeSessionOnly && closeOnlyGames.contains(gameType)
    }

    /**
     * For non-Starline games no force extra is added at all, so the target screen falls back to
     * its own default for it.
     */
    fun openGameScreen(gameType: String, gtype: Int, targetActivity: Class<*>) {
        val intent = Intent(this, targetActivity).apply {
            putExtra("game_id", gameId); putExtra("game_name", gameName); putExtra("game_type", gameType)
            putExtra("gtype", gtype); putExtra("open_time", openTime); putExtra("close_time", closeTime)
            putExtra("close_session_only", closeSessionOnly)
            if (isStarline) {
                putExtra("force_open_session_only", true)
            }
        }
        startActivity(intent)
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }
    /**
     * The message combines the bet type and the game name, for example "Jodi is closed for "
     * followed by gameName.
     */
    fun showClosedToast(gameType: String) {
        Toast.makeText(this, "$gameType is closed for $gameName", Toast.LENGTH_SHORT).show()
    }
}
