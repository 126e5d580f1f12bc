/*
 * Runs a betting screen where the user builds a list of Half Sangam bids, each pairing a single
 * digit with a three-digit panna, and hands them to HalfSangamClickListener for submission.
 * onCreate reads the market's open and close times from the intent and binds the views. If the
 * open time has already passed, it closes the screen at once. The open and close cards validate
 * their inputs and append to the shared bids list. The adapter displays that list, and
 * refreshTotals sums it against walletBalance, which fetchBalance fills in the background. A
 * CountDownTimer counts down to the open time and finishes the activity when it reaches zero.
 */
package com.bralelia.ui

import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.tasks.HalfSangamClickListener
import app.tasks.WalletUi.setupUpiIcon

import androidx.appcompat.app.AppCompatActivity

import com.bralelia.R
import com.bralelia.network.RetrofitClient
import com.bralelia.network.WalletResponse

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import retrofit2.Response

import java.text.SimpleDateFormat
import java.time.Duration
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale

class HalfSangamActivity : AppCompatActivity() {

    private lateinit var gameNameText: TextView
    private lateinit var marketNameText: TextView
    private lateinit var timerText: TextView
    private lateinit var dateText: TextView
    private lateinit var sessionPillContainer: LinearLayout
    private lateinit var sessionPillText: TextView

    private lateinit var openSessionCard: LinearLayout
    /**
     * Unlike the other inputs, these three open-card fields and submitButton are public, so code
     * holding the activity can reach them.
     */
    lateinit var openDigitInput: EditText
    lateinit var closePannaInput: EditText
    lateinit var openPointsInput: EditText
    private lateinit var addOpenBidButton: Button

    private lateinit var closeSessionCard: LinearLayout
    private lateinit var openPannaInput: EditText
    private lateinit var closeDigitInput: EditText
    private lateinit var closePointsInput: EditText
    private lateinit var addCloseBidButton: Button

    private lateinit var bidsRecyclerView: RecyclerView
    private lateinit var emptyBidsText: TextView
    private lateinit var totalBidsText: TextView
    private lateinit var totalPointsText: TextView
    private lateinit var walletBalanceText: TextView
    lateinit var submitButton: Button
    private lateinit var backButton: ImageView

    /**
     * gameId stays INITIAL_INT (0) when the intent carries no "game_id" extra.
     */
    private var gameId: Int = INITIAL_INT
    private var gameType: String = ""
    var gameName: String = ""
    /**
     * openTime and closeTime are clock strings such as "11:30 am", parsed with the pattern "h:mm
     * a" after uppercasing; they drive both the betting checks and the countdown.
     */
    private var openTime: String = ""
    private var closeTime: String = ""

    private var countDownTimer: CountDownTimer? = null
    /**
     * Holds the whole-number part of the last fetched balance. It stays 0 until fetchBalance
     * succeeds, so until then any non-empty bid list fails the submit balance check.
     */
    @JvmField var walletBalance: Int = 0

    /**
     * Bids added on this screen have session "Open" or "Close", a one-digit digit, a three-digit panna
     * and at least 10 points.
     */
    data class HalfSangamBid(
        val session: String,
        val digit: String,
        val panna: String,
        val points: Int
    )

    /**
     * The same list instance is given to bidsAdapter, so adds and removals here are what the
     * RecyclerView shows after a notify call.
     */
    @JvmField val bids = ArrayList<HalfSangamBid>()
    lateinit var bidsAdapter: BidsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_half_sangam)

        gameId = intent.getIntExtra("game_id", INITIAL_INT)
        gameType = intent.getStringExtra("game_type") ?: "Half Sangam"
        gameName = intent.getStringExtra("game_name") ?: "Market"
        openTime = intent.getStringExtra("open_time") ?: ""
        closeTime = intent.getStringExtra("close_time") ?: ""
        intent.getBooleanExtra("close_session_only", false)

        backButton = findViewById(R.id.btnBack)
        gameNameText = findViewById(R.id.tvGameName)
        marketNameText = findViewById(R.id.tvMarketName)
        timerText = findViewById(R.id.tvTimer)
        dateText = findViewById(R.id.tvDate)
        sessionPillContainer = findViewById(R.id.sessionPillContainer)
        sessionPillText = findViewById(R.id.tvSessionPill)

        openSessionCard = findViewById(R.id.cardOpenSession)
        openDigitInput = findViewById(R.id.etOpenDigit)
        closePannaInput = findViewById(R.id.etClosePanna)
        openPointsInput = findViewById(R.id.etOpenPoints)
        addOpenBidButton = findViewById(R.id.btnAddOpenBid)

        closeSessionCard = findViewById(R.id.cardCloseSession)
        openPannaInput = findViewById(R.id.etOpenPanna)
        closeDigitInput = findViewById(R.id.etCloseDigit)
        closePointsInput = findViewById(R.id.etClosePoints)
        addCloseBidButton = findViewById(R.id.btnAddCloseBid)

        bidsRecyclerView = findViewById(R.id.rvBids)
        emptyBidsText = findViewById(R.id.tvEmptyBids)
        totalBidsText = findViewById(R.id.tvTotalBids)
        totalPointsText = findViewById(R.id.tvTotalPoints)
        walletBalanceText = findViewById(R.id.tvWalletBalance)
        submitButton = findViewById(R.id.btnSubmit)

        // The heading shows the game type in upper case, and the market name sits under it.
        gameNameText.text = gameType.uppercase(Locale.getDefault())
        marketNameText.text = gameName
        val dateFormat = SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault())
        dateText.text = dateFormat.format(Date())

        setupUpiIcon(this)
        backButton.setOnClickListener { finish() }

        bidsAdapter = BidsAdapter(bids) { position ->
            if (position in bids.indices) {
                bids.removeAt(position)
                // Only the removed row is notified, so the rows after it shift up by one rather
                // than the whole list rebinding.
                bidsAdapter.notifyItemRemoved(position)
                refreshTotals()
            }
        }
        bidsRecyclerView.layoutManager = LinearLayoutManager(this)
        bidsRecyclerView.adapter = bidsAdapter

        // The pill offers the Open and Close sessions (PopupMenuItemHandler 1 shows the chosen card).
        sessionPillContainer.setOnClickListener(HalfSangamClickListener(this, 0))

        // The open-card checks run in order: digit, panna, then points. The first failure shows a
        // toast, clears that field and focuses it, leaving the later fields as typed.
        addOpenBidButton.setOnClickListener {
            val digit = openDigitInput.text.toString().trim()
            val panna = closePannaInput.text.toString().trim()
            val pointsStr = openPointsInput.text.toString().trim()
            // With the length fixed at 1, `in` on the string tests that one character, so "7"
            // passes while "a" or "77" fails.
            if (digit.length != 1 || digit !in "0123456789") {
                showToast("Please enter a single-digit open bid")
                openDigitInput.text.clear()
                openDigitInput.requestFocus()
                return@setOnClickListener
            }
            if (panna.length != 3 || panna.any { it !in "0123456789" }) {
                showToast("Please enter a 3-digit close panna")
                closePannaInput.text.clear()
                closePannaInput.requestFocus()
                return@setOnClickListener
            }
            if (pointsStr.isEmpty()) {
                showToast("Please enter points")
                openPointsInput.text.clear()
                openPointsInput.requestFocus()
                return@setOnClickListener
            }
            // Text such as "abc", or a number beyond Int range, gives null here.
            val points = pointsStr.toIntOrNull()
            if (points == null) {
                showToast("Please enter valid points")
                openPointsInput.text.clear()
                openPointsInput.requestFocus()
                return@setOnClickListener
            }
            // For example, "5" parses to 5 and is rejected, while "10" is the smallest value
            // accepted.
            if (points < 10) {
                showToast("Minimum bid amount is 10")
                openPointsInput.text.clear()
                openPointsInput.requestFocus()
                return@setOnClickListener
            }
            // The open digit and the close panna become one bid with session "Open".
            bids.add(HalfSangamBid("Open", digit, panna, points))
            bidsAdapter.notifyDataSetChanged()
            refreshTotals()

            // Clearing after a successful add readies the card for the next bid and puts the
            // cursor back on the digit.
            openDigitInput.text.clear()
            closePannaInput.text.clear()
            openPointsInput.text.clear()
            openDigitInput.requestFocus()
        }

        // A close bid pairs an open panna with a close digit, with the same checks as an open bid.
        addCloseBidButton.setOnClickListener {
            val panna = openPannaInput.text.toString().trim()
            val digit = closeDigitInput.text.toString().trim()
            // Parsing here folds empty and non-numeric text into null, so the single check below
            // covers them together with values under 10.
            val points = closePointsInput.text.toString().trim().toIntOrNull()
            // Unlike the open card, failures here leave the bad text in place and only move focus.
            if (panna.length != 3 || panna.any { it !in "0123456789" }) {
                showToast("Please enter a 3-digit open panna")
                openPannaInput.requestFocus()
                return@setOnClickListener
            }
            if (digit.length != 1 || digit !in "0123456789") {
                showToast("Please enter a single-digit close bid")
                closeDigitInput.requestFocus()
                return@setOnClickListener
            }
            if (points == null || points < 10) {
                showToast("Minimum bid amount is 10")
                closePointsInput.requestFocus()
                return@setOnClickListener
            }
            // The bid is stored in the same digit, panna order as open bids, so the adapter shows
            // both kinds in the same columns.
            bids.add(HalfSangamBid("Close", digit, panna, points))
            bidsAdapter.notifyDataSetChanged()
            refreshTotals()

            openPannaInput.text.clear()
            closeDigitInput.text.clear()
            closePointsInput.text.clear()
            openPannaInput.requestFocus()
        }

        // Each failing check stops with a toast before the listener runs. For example, with
        // walletBalance 1250 and bids of 500 and 800, the total of 1300 is refused.
        submitButton.setOnClickListener {
            if (bids.isEmpty()) {
                showToast("No bids to submit")
                return@setOnClickListener
            }
            // Open and close bids both count toward the submit total, as in refreshTotals.
            val totalAmount = bids.sumOf { it.points }
            if (totalAmount > walletBalance) {
                showToast("Insufficient wallet balance")
                return@setOnClickListener
            }
            // This check uses the open time whatever sessions the bids carry.
            if (!isBettingOpen("Open")) {
                showToast("Open betting is closed")
                return@setOnClickListener
            }
            // HalfSangamClickListener reads the mobile, disables the button and sends the bids
            // (submitBids in HalfSangamSubmitBids.kt).
            HalfSangamClickListener(this, 1).onClick(it)
        }

        // Each launch starts on the open card. An open time that has passed or does not parse
        // makes isBettingOpen false, so the screen closes straight away.
        if (isBettingOpen("Open")) showSession("Open") else {
            showToast("Half Sangam betting is closed. Open session has ended.")
            finish()
        }

        // showSession has already started the countdown; startCountdown cancels the running timer
        // first, so this second call still leaves a single timer.
        startCountdown()
        fetchBalance()
    }

    private fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    /**
     * Reads the stored mobile and, if present, calls the wallet API on the IO dispatcher. Without
     * a stored mobile nothing happens, and failed or unsuccessful responses leave the balance and
     * its label unchanged.
     */
    fun fetchBalance() {
        val prefs = getSharedPreferences("janta555_prefs", MODE_PRIVATE)
        val mobile = prefs.getString("user_mobile", null)?.trim()
        if (mobile != null) {
            lifecycleScope.launch(Dispatchers.IO) {
                try {
                    val response = RetrofitClient.apiService.getWalletBalance(mapOf("mobile" to mobile))
                    if (response.isSuccessful) {
                        val walletResponse: WalletResponse? = response.body()
                        if (walletResponse?.success == true) {
                            // Commas are stripped before parsing, so "1,250.75" gives 1250.75;
                            // text that still fails to parse gives 0.0.
                            val balanceDouble = walletResponse.data?.balance?.replace(",", "")?.toDoubleOrNull() ?: 0.0
                            // toInt drops the fraction, so 1250.75 stores 1250 while the label
                            // shows the amount to two decimals.
                            walletBalance = balanceDouble.toInt()
                            // View updates must run on the main thread, so only the label change
                            // switches back to Main.
                            withContext(Dispatchers.Main) {
                                walletBalanceText.text = "₹${String.format("%.2f", balanceDouble)}"
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Recomputes the count and sum from the whole list after every add or delete. A total above
     * walletBalance, such as 600 against a balance of 500, switches the text to the 0xFFF44336
     * color instead of black; an equal total stays black.
     */
    fun refreshTotals() {
        totalBidsText.text = bids.size.toString()
        val total = bids.sumOf { it.points }
        totalPointsText.text = total.toString()
        if (total > walletBalance) {
            totalPointsText.setTextColor(0xFFF44336.toInt())
        } else {
            totalPointsText.setTextColor(0xFF000000.toInt())
        }
        // The empty message and the list swap visibility, so exactly one of them shows.
        emptyBidsText.visibility = if (bids.isEmpty()) View.VISIBLE else View.GONE
        bidsRecyclerView.visibility = if (bids.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Counts down to openTime whichever session card is shown. The previous timer is cancelled
     * first, so repeated calls never leave two timers ticking.
     */
    private fun startCountdown() {
        countDownTimer?.cancel()
        try {
            val timeFormatter = DateTimeFormatter.ofPattern("h:mm a", Locale.ENGLISH)
            val currentTime = LocalTime.now()
            // Uppercasing lets a lowercase marker like "am" match the formatter's case-sensitive
            // "AM".
            val targetTime = LocalTime.parse(openTime.uppercase(), timeFormatter)
            // Both values are times of day with no date, so an open time earlier than now gives a
            // negative duration and shows 00:00:00 without a timer. For example, at 10:15:20 with
            // an open time of 11:30 AM, the duration is 1 h 14 min 40 s.
            val duration = Duration.between(currentTime, targetTime)
            if (duration.isNegative) {
                timerText.text = "00:00:00"
                return
            }
            countDownTimer = object : CountDownTimer(duration.toMillis(), 1000L) {
                override fun onTick(millisUntilFinished: Long) {
                    // Tracing 4,480,000 ms: dividing by 3,600,000 gives 1 hour, the 880,000 ms
                    // remainder gives 14 minutes, and the last 40,000 ms gives 40 seconds, shown
                    // as 01:14:40.
                    val hours = (millisUntilFinished / (1000 * 60 * 60))
                    val minutes = ((millisUntilFinished % (1000 * 60 * 60)) / (1000 * 60))
                    val seconds = ((millisUntilFinished % (1000 * 60)) / 1000)
                    timerText.text = String.format("%02d:%02d:%02d", hours, minutes, seconds)
                }
                // Reaching the open time ends open betting, so the screen closes itself.
                override fun onFinish() {
                    timerText.text = "00:00:00"
                    showToast("Half Sangam betting is closed. Open session has ended.")
                    finish()
                }
            }.start()
        } catch (e: Exception) {
            // A parse failure leaves no timer running and the display at zero.
            e.printStackTrace()
            timerText.text = "00:00:00"
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops a pending onFinish from toasting and calling finish after the activity is
        // destroyed.
        countDownTimer?.cancel()
    }

    /**
     * Returns true only while the current time is strictly before the session's time. "Open" picks
     * openTime and any other string picks closeTime, and a time that fails to parse returns false.
     */
    fun isBettingOpen(session: String): Boolean {
        return try {
            val timeFormatter = DateTimeFormatter.ofPattern("h:mm a", Locale.ENGLISH)
            val currentTime = LocalTime.now()
            val targetTime = if (session == "Open") LocalTime.parse(openTime.uppercase(), timeFormatter)
                             else LocalTime.parse(closeTime.uppercase(), timeFormatter)
            currentTime.isBefore(targetTime)
        } catch (e: Exception) { e.printStackTrace(); false }
    }

    /**
     * Shows one card and hides the other; any value other than "Open" selects the close card.
     */
    fun showSession(session: String) {
        sessionPillText.text = if (session == "Open") "OPEN" else "CLOSE"

        if (session == "Open") {
            openSessionCard.visibility = View.VISIBLE
            closeSessionCard.visibility = View.GONE
        } else {
            openSessionCard.visibility = View.GONE
            closeSessionCard.visibility = View.VISIBLE
        }
        startCountdown()
    }

    /**
     * An inner class that displays the list it was given and reports delete taps through
     * onBidDelete; it never changes the list itself.
     */
    inner class BidsAdapter(
        private val bids: List<HalfSangamBid>,
        @JvmField val onBidDelete: (Int) -> Unit
    ) : RecyclerView.Adapter<BidsAdapter.BidViewHolder>() {

        inner class BidViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val sessionText: TextView = itemView.findViewById(R.id.tvSession)
            val digitText: TextView = itemView.findViewById(R.id.tvDigit)
            val pannaText: TextView = itemView.findViewById(R.id.tvPanna)
            val pointsText: TextView = itemView.findViewById(R.id.tvPoints)
            val deleteIcon: ImageView = itemView.findViewById(R.id.ivDelete)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BidViewHolder {
            // Rows are inflated without attaching, since RecyclerView attaches them itself.
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_half_sangam_bid, parent, false)
            return BidViewHolder(view)
        }

        override fun onBindViewHolder(holder: BidViewHolder, position: Int) {
            val bid = bids[position]
            holder.sessionText.text = bid.session
            holder.digitText.text = bid.digit
            holder.pannaText.text = bid.panna
            holder.pointsText.text = bid.points.toString()
            // The listener is reset on every bind, replacing the one from the row's previous bid.
            // It also reads the position at tap time rather than the bound position, so it stays
            // right after rows above are deleted.
            holder.deleteIcon.setOnClickListener {
                // The row's position when ✕ is tapped; the delete callback checks it against the list.
                onBidDelete(holder.bindingAdapterPosition)
            }
        }

        override fun getItemCount(): Int = bids.size
    }

    companion object {
        const val INITIAL_INT: Int = 0

        // A successful response without an explicit "success" flag counts as success.
        fun parseApiResult(activity: HalfSangamActivity, response: Response<*>): Pair<Boolean, String?> {
            // A non-2xx response fails with the HTTP status message, such as "Failed: Not Found".
            if (!response.isSuccessful) {
                return Pair(false, "Failed: ${response.message()}")
            }
            // A body that is not a Map, including a null body, leaves data null, so the result is
            // success true with a null message.
            val data: Map<String, Any?>? = response.body() as? Map<String, Any?>
            val success: Boolean = (data?.get("success") as? Boolean) ?: true
            val message: String? = data?.get("message") as? String
            return Pair(success, message)
        }
    }
}
