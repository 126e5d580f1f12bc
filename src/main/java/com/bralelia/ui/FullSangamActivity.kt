/*
 * Lets a user build a list of Full Sangam bids, each an open panna, a close panna and a point
 * amount, for one market, and submits them together after a confirmation dialog. The market
 * details arrive as Intent extras, and onCreate closes the screen when the market's open time has
 * passed or cannot be parsed. Otherwise onCreate starts a countdown to that open time. The
 * activity and its adapter share one bids list, so every add or delete is followed by a notify and
 * updateTotals. That method compares the list's point total with the wallet balance that
 * fetchBalance loads in the background. A successful submit returns to HomeActivity with the bet
 * history shown.
 */
package com.bralelia.ui

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.tasks.WalletUi.setupUpiIcon
import com.bralelia.R
import com.bralelia.network.RetrofitClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Response
import java.text.SimpleDateFormat
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale

class FullSangamActivity : AppCompatActivity() {

    private lateinit var btnBack: ImageView
    private lateinit var tvGameName: TextView
    private lateinit var tvMarketName: TextView
    lateinit var tvTimer: TextView
    private lateinit var tvDate: TextView
    lateinit var etOpenPanna: EditText
    lateinit var etClosePanna: EditText
    lateinit var etPoints: EditText
    private lateinit var btnAdd: Button
    private lateinit var rvBids: RecyclerView
    private lateinit var tvEmptyBids: TextView
    private lateinit var tvTotalBids: TextView
    private lateinit var tvTotalPoints: TextView
    private lateinit var tvWalletBalance: TextView
    lateinit var btnSubmit: Button

    /**
     * Stays DEFAULT_INT when the launching Intent carries no game id extra.
     */
    private var gameId: Int = DEFAULT_INT
    private var gameType: String = ""
    var gameName: String = ""
    private var openTime: String = ""
    private var closeTime: String = ""

    /**
     * The same list instance is passed to bidsAdapter, so the activity changes it in place and
     * then calls notifyDataSetChanged. Rows appear in the order the bids were added.
     */
    @JvmField val bids = ArrayList<FullSangamBid>()
    lateinit var bidsAdapter: FullSangamBidsAdapter
    /**
     * Holds whole rupees, because fetchBalance truncates the fetched amount. It stays 0 until a
     * fetch succeeds, so until then updateTotals marks any positive total as over the balance.
     */
    private var walletBalance: Int = 0
    /**
     * Kept so that the countdown can be cancelled before a new one starts and again in onDestroy.
     * It stays null when no countdown was started.
     */
    private var countDownTimer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_full_sangam)

        gameId = intent.getIntExtra(EXTRA_GAME_ID, DEFAULT_INT)
        // Missing extras fall back to fixed labels, so the header always has text to show.
        gameType = intent.getStringExtra(EXTRA_GAME_TYPE) ?: "Full Sangam"
        gameName = intent.getStringExtra(EXTRA_GAME_NAME) ?: "Market"
        openTime = intent.getStringExtra(EXTRA_OPEN_TIME) ?: ""
        closeTime = intent.getStringExtra(EXTRA_CLOSE_TIME) ?: ""

        btnBack = findViewById(R.id.btnBack)
        tvGameName = findViewById(R.id.tvGameName)
        tvMarketName = findViewById(R.id.tvMarketName)
        tvTimer = findViewById(R.id.tvTimer)
        tvDate = findViewById(R.id.tvDate)
        etOpenPanna = findViewById(R.id.etOpenPanna)
        etClosePanna = findViewById(R.id.etClosePanna)
        etPoints = findViewById(R.id.etPoints)
        btnAdd = findViewById(R.id.btnAdd)
        rvBids = findViewById(R.id.rvBids)
        tvEmptyBids = findViewById(R.id.tvEmptyBids)
        tvTotalBids = findViewById(R.id.tvTotalBids)
        tvTotalPoints = findViewById(R.id.tvTotalPoints)
        tvWalletBalance = findViewById(R.id.tvWalletBalance)
        btnSubmit = findViewById(R.id.btnSubmit)

        tvGameName.text = gameType.uppercase(Locale.getDefault())
        tvMarketName.text = gameName
        val sdf = SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault())
        tvDate.text = sdf.format(Date())
        setupUpiIcon(this)

        btnBack.setOnClickListener { finish() }

        // The callback receives the adapter position of the tapped delete icon. Redrawing the
        // whole list rebinds every remaining row, so each row's listener gets its new position.
        bidsAdapter = FullSangamBidsAdapter(bids) { position ->
            bids.removeAt(position)
            bidsAdapter.notifyDataSetChanged()
            updateTotals()
        }
        rvBids.layoutManager = LinearLayoutManager(this)
        rvBids.adapter = bidsAdapter

        btnAdd.setOnClickListener { addBid() }
        btnSubmit.setOnClickListener { confirmAndSubmit() }

        // Full Sangam only for Open Session
        if (!isSessionOpen()) {
            // Bidding is allowed only while the current time is strictly before the open time. A
            // time that cannot be parsed also counts as closed.
            Toast.makeText(this, "Full Sangam requires Open session. Market is closed for Full Sangam.", Toast.LENGTH_LONG).show()
            finish()
        }

        // Setup dynamic countdown timer for session open time
        countDownTimer?.cancel()

        // A parse failure here goes to the catch below, which shows a zero timer but leaves its
        // colour unchanged.
        try {
            // The shared "h:mm a" pattern reads the backend's "09:30 AM" (and "9:30 am" once
            // uppercased). The English AM/PM text is matched case-sensitively,
            // which is why the input is uppercased first.
            val timeFormatter = DateTimeFormatter.ofPattern("h:mm a", Locale.ENGLISH)
            val now = LocalTime.now()
            val open = openTime.uppercase(java.util.Locale.ROOT)

            val openTimeParsed = LocalTime.parse(open, timeFormatter)

            // Duration.between on two LocalTime values does not wrap past midnight. With an open
            // time of 9:30 AM at 10:00 AM, it gives minus 30 minutes rather than a time on the
            // next day.
            val durationToOpen = java.time.Duration.between(now, openTimeParsed)

            if (durationToOpen.isNegative) {
                tvTimer.text = "00:00:00"
                tvTimer.setTextColor(0xFFF44336.toInt())
            } else {
                val initialMillis = durationToOpen.toMillis()
                // With 1000 ms ticks, 09:00:00 against an open time of 9:30 AM gives 1,800,000 ms.
                // The first tick then shows about "00:29:59".
                countDownTimer = object : CountDownTimer(initialMillis, 1000) {
                    override fun onTick(millisUntilFinished: Long) {
                        // Example: 5,025,000 ms is 5025 s, which gives 1 hour, 1425 s left over
                        // giving 23 minutes, and 45 seconds, shown as "01:23:45".
                        val hours = (millisUntilFinished / 1000) / 3600
                        val minutes = ((millisUntilFinished / 1000) % 3600) / 60
                        val seconds = (millisUntilFinished / 1000) % 60
                        tvTimer.text = String.format("%02d:%02d:%02d", hours, minutes, seconds)
                    }

                    override fun onFinish() {
                        tvTimer.text = "00:00:00"
                        tvTimer.setTextColor(0xFFF44336.toInt())
                    }
                }.start()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            tvTimer.text = "00:00:00"
        }

        fetchBalance()
    }

    /**
     * Parses openTime the same way as the countdown in onCreate and compares it with the current
     * local time of day.
     */
    fun isSessionOpen(): Boolean {
        try {
            val timeFormatter = DateTimeFormatter.ofPattern("h:mm a", java.util.Locale.ENGLISH)
            val now = LocalTime.now()
            val open = openTime.uppercase(java.util.Locale.ROOT)

            val openTimeParsed = LocalTime.parse(open, timeFormatter)

            // Returns false at exactly the open time, because isBefore is strict.
            return now.isBefore(openTimeParsed)
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    /**
     * Reads the stored mobile number, asks the wallet endpoint for the balance on the IO
     * dispatcher, and posts the formatted amount to the main thread.
     */
    fun fetchBalance() {
        val prefs = getSharedPreferences("janta555_prefs", MODE_PRIVATE)
        val mobile = prefs.getString("user_mobile", null)?.trim()
        // With no stored number, nothing is requested, and both the balance text and walletBalance
        // keep their current values.
        if (mobile == null) return

        CoroutineScope(Dispatchers.IO).launch {
            try {
                val response = RetrofitClient.apiService.getWalletBalance(mapOf("mobile" to mobile))
                if (response.isSuccessful) {
                    val data = response.body()
                    if (data?.success == true) {
                        // Example: "1,234.56" becomes "1234.56" and parses to 1234.56.
                        // walletBalance then becomes 1234 and the label shows "₹1234.56". Text
                        // that cannot be parsed becomes 0.0.
                        val balanceStr = data.data?.balance?.replace(",", "")
                        val balance = balanceStr?.toDoubleOrNull()
                            ?: NO_BALANCE
                        // Updated only when the response succeeds and reports success. Any failure
                        // leaves the previous value in place.
                        walletBalance = balance.toInt()
                        withContext(Dispatchers.Main) {
                            // String.format uses the default locale, so the decimal separator
                            // follows the device settings.
                            tvWalletBalance.text = "₹${String.format("%.2f", balance)}"
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Checks the three fields in order and stops at the first bad one, marking it with an error
     * and moving focus to it. A valid entry is appended, and the form is reset for the next pair.
     */
    private fun addBid() {
        val openPanna = etOpenPanna.text.toString().trim()
        val closePanna = etClosePanna.text.toString().trim()
        val pointsText = etPoints.text.toString().trim()

        // Requires exactly three characters that parse as an Int, such as "123" or "012". Both
        // "12" and "1a3" are rejected.
        if (openPanna.length != 3 || openPanna.toIntOrNull() == null) {
            etOpenPanna.error = "Enter 3-digit panna"
            etOpenPanna.requestFocus()
            return
        }
        if (closePanna.length != 3 || closePanna.toIntOrNull() == null) {
            etClosePanna.error = "Enter 3-digit panna"
            etClosePanna.requestFocus()
            return
        }
        // Text that is not a number, or that is too large for an Int, becomes 0, which the check
        // below rejects.
        val points = pointsText.toIntOrNull() ?: NO_POINTS
        if (points <= 0) {
            etPoints.error = "Enter valid points"
            etPoints.requestFocus()
            return
        }

        bids.add(FullSangamBid(openPanna = openPanna, closePanna = closePanna, points = points))
        bidsAdapter.notifyDataSetChanged()
        updateTotals()

        // The fields are cleared only after a successful add, so a rejected entry stays in place
        // for correction.
        etOpenPanna.setText("")
        etClosePanna.setText("")
        etPoints.setText("")
        etOpenPanna.requestFocus()
    }

    /**
     * Recomputes the count and point total from the whole list on each call. It must run after
     * every change to bids to keep the labels, the colour and the empty state in step.
     */
    fun updateTotals() {
        tvTotalBids.text = bids.size.toString()
        var totalPoints = 0
        bids.forEach { totalPoints += it.points }
        tvTotalPoints.text = totalPoints.toString()

        // Highlight total points in red when they exceed the wallet balance
        if (totalPoints > walletBalance) {
            tvTotalPoints.setTextColor(0xFFF44336.toInt())
        } else {
            tvTotalPoints.setTextColor(0xFF000000.toInt())
        }

        // An empty list swaps the RecyclerView for the placeholder text.
        if (bids.isEmpty()) {
            tvEmptyBids.visibility = View.VISIBLE
            rvBids.visibility = View.GONE
        } else {
            tvEmptyBids.visibility = View.GONE
            rvBids.visibility = View.VISIBLE
        }
    }

    /**
     * Refuses an empty list, then shows the totals for confirmation. Submission starts only when
     * the user taps "Yes".
     */
    private fun confirmAndSubmit() {
        if (bids.isEmpty()) {
            Toast.makeText(this, "Add at least one bid", Toast.LENGTH_SHORT).show()
            return
        }
        // This total is computed the same way as the one shown by updateTotals.
        val totalPoints = bids.sumOf { it.points }
        AlertDialog.Builder(this)
            .setTitle("Confirm Bid")
            .setMessage("You have $totalPoints points in ${bids.size} bid(s). Do you want to place them?")
            .setPositiveButton("Yes") { _, _ -> submitBets() }
            .setNegativeButton("No", null)
            .show()
    }

    /**
     * Runs the submission on the IO dispatcher from a main-thread coroutine. On success, it clears
     * back to HomeActivity and closes this screen.
     */
    private fun submitBets() {
        // The button is disabled before the login check to block repeat taps. Each path below
        // turns it back on.
        btnSubmit.isEnabled = false
        val prefs = getSharedPreferences("janta555_prefs", MODE_PRIVATE)
        val mobile = prefs.getString("user_mobile", null)?.trim()
        if (mobile.isNullOrEmpty()) {
            Toast.makeText(this, "User not logged in", Toast.LENGTH_SHORT).show()
            btnSubmit.isEnabled = true
            return
        }

        CoroutineScope(Dispatchers.Main).launch {
            try {
                // SubmitBidsCoroutine sends the bids with the keys every bid screen sends (game
                // type "7"): one batch for several bids, place_bid for one. It reports the outcome,
                // and tells whether every bid was placed.
                val success = withContext(Dispatchers.IO) {
                    SubmitBidsCoroutine(this@FullSangamActivity, mobile).submit()
                }

                // On false, the screen stays open with the bids kept, and the finally block
                // re-enables the button for another try.
                if (success) {
                    val intent = Intent(this@FullSangamActivity, HomeActivity::class.java).apply {
                        // CLEAR_TOP with SINGLE_TOP reuses a HomeActivity already in the task and
                        // closes the activities above it, instead of stacking a new copy.
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        putExtra(HomeActivity.EXTRA_SHOW_BET_HISTORY, true)
                    }
                    startActivity(intent)
                    finish()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Toast.makeText(
                    this@FullSangamActivity,
                    "Network error",
                    Toast.LENGTH_LONG
                ).show()
            } finally {
                // Runs on every outcome, including success just after finish.
                btnSubmit.isEnabled = true
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the ticks so that they no longer update tvTimer after the activity is destroyed.
        countDownTimer?.cancel()
    }

    /**
     * The EXTRA keys must match the ones the launching screen puts in the Intent. The NO_
     * constants are the fallbacks used when input cannot be parsed.
     */
    companion object {
        const val EXTRA_GAME_ID = "game_id"
        const val EXTRA_GAME_TYPE = "game_type"
        const val EXTRA_GAME_NAME = "game_name"
        const val EXTRA_OPEN_TIME = "open_time"
        const val EXTRA_CLOSE_TIME = "close_time"
        private const val NO_POINTS = 0
        private const val NO_BALANCE = 0.0
        const val DEFAULT_INT = 0
    }

    /**
     * An HTTP failure yields false with the status message. Otherwise, the body is read as a map
     * for its "success" and "message" entries.
     */
    fun parseApiResult(response: Response<*>): Pair<Boolean, String?> {
        return if (!response.isSuccessful) {
            val msg = "Failed: ${response.message()}"
            Pair(false, msg)
        } else {
            val map = response.body() as? Map<*, *>
            // Only an explicit false counts as failure. A missing map, a missing key or a value
            // that is not a Boolean all give true.
            val success = (map?.get("success") as? Boolean) != false
            val msg = map?.get("message") as? String
            Pair(success, msg)
        }
    }

    /**
     * The pannas are kept as the typed strings, so leading zeros such as "012" survive.
     */
    data class FullSangamBid(
        val openPanna: String,
        val closePanna: String,
        val points: Int
    )

    /**
     * Renders the shared bids list and passes delete taps to onItemClick. It does not change the
     * list itself.
     */
    inner class FullSangamBidsAdapter(
        private val bids: ArrayList<FullSangamBid>,
        @JvmField val onItemClick: (Int) -> Unit
    ) : RecyclerView.Adapter<FullSangamBidsAdapter.FullSangamBidViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FullSangamBidViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_full_sangam_bid, parent, false)
            return FullSangamBidViewHolder(view)
        }

        override fun onBindViewHolder(holder: FullSangamBidViewHolder, position: Int) {
            val bid = bids[position]
            holder.openPannaText.text = bid.openPanna
            holder.closePannaText.text = bid.closePanna
            holder.pointsText.text = bid.points.toString()
            // Captures the position at bind time. This stays correct only because every change to
            // the list redraws all rows.
            holder.deleteButton.setOnClickListener { onItemClick(position) }
        }

        override fun getItemCount(): Int = bids.size

        /**
         * Looks up the four row views once per inflated row, so binding only sets their text and
         * listener.
         */
        inner class FullSangamBidViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val openPannaText: TextView = view.findViewById(R.id.tvOpenPanna)
            val closePannaText: TextView = view.findViewById(R.id.tvClosePanna)
            val pointsText: TextView = view.findViewById(R.id.tvPoints)
            val deleteButton: ImageView = view.findViewById(R.id.ivDelete)
        }
    }
}
