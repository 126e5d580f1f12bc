/*
 * Shows one day's wallet statement inside the base page's content container. onCreate inflates the
 * layout, wires the previous-day button and the date label to listeners, hides the base page's own
 * views and calls refreshDateLabel. refreshDateLabel formats the shared calendar as yyyy-MM-dd and
 * passes that day to loadStatement. loadStatement reads the wallet balance on the IO dispatcher,
 * hands it to fetchFundHistoryCoroutine with the mobile and the day, then hides the spinner on the
 * main thread. calendar, rows, visibleRows, adapter and rvStatement are public and are not filled
 * here, and after calendar changes refreshDateLabel has to run again for the label and statement
 * to follow.
 */
package com.bralelia.ui

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.tasks.ClickDispatcher
import app.tasks.fetchFundHistoryCoroutine
import app.ui.listeners.ClickHandler
import app.update.PrefManager
import com.bralelia.R
import com.bralelia.network.RetrofitClient
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Passbook page: the wallet statement (wallet_history.php) of one day, with the balance before and
 * after each row. The previous-day button (ClickHandler 14) and the date picker (ClickDispatcher
 * 10, then DateSetListener 0) move the day.
 */
class PassbookActivity : BasePageActivity() {

    override val pageTitle: String = "Passbook"
    override val subtitle: String = "Your wallet statement by date"
    override val selectedNavId: Int = R.id.nav_passbook
    override val defaultBottomItemId: Int = R.id.bottom_passbook

    companion object {
        const val DEFAULT_VALUE = 0
        const val initialIndex = 0

        /**
         * The game named in a remark such as "Bid Placed: KALYAN Single Digit (open)" or
         * "Game KALYAN", without the session in brackets; null when the remark names none.
         */
        @JvmStatic
        fun parseGameName(remark: String): String? {
            // A colon takes priority over the "Game " prefix. "Bid Placed: KALYAN Single Digit
            // (open)" keeps the text after the first colon, cuts it at the first '(' and trims it
            // to "KALYAN Single Digit". "Game KALYAN" drops the five characters of "Game " and
            // gives "KALYAN". The else branch returns null from the function itself, not from the
            // when.
            val name = when {
                remark.contains(':') -> remark.substringAfter(':')
                remark.startsWith("Game ", ignoreCase = true) -> remark.substring(5)
                else -> return null
            }.substringBefore('(').trim()
            // A remark such as "Paid: (bonus)" leaves nothing after trimming, and that empty name
            // also becomes null.
            return name.ifEmpty { null }
        }
    }

    /**
     * Locale.US fixes the digits and month names whatever the device locale, so the day string
     * sent to the server always has one form.
     */
    private val dayFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    private val labelFormat = SimpleDateFormat("dd MMM yyyy", Locale.US)

    private lateinit var prefManager: PrefManager
    private lateinit var tvDateLabel: TextView
    private lateinit var progressBar: ProgressBar
    lateinit var rvStatement: RecyclerView

    @JvmField
    val calendar: Calendar = Calendar.getInstance()

    var rows: List<PassbookRow> = emptyList()
    val visibleRows = mutableListOf<PassbookRow>()
    var adapter: PassbookAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        prefManager = PrefManager(this)

        // If the base page has no container, this returns before any lateinit view is set and
        // before refreshDateLabel, which needs them.
        val container = contentContainer ?: return
        container.removeAllViews()
        val view = LayoutInflater.from(this).inflate(R.layout.activity_passbook, container, false)
        container.addView(view)
        tvDateLabel = view.findViewById(R.id.tvDateLabel)
        progressBar = view.findViewById(R.id.progressBar)
        rvStatement = view.findViewById(R.id.rvStatement)

        view.findViewById<View>(R.id.btnPrevDay).setOnClickListener(ClickHandler(14, this))
        tvDateLabel.setOnClickListener(ClickDispatcher(10, this))

        // The statement has its own list, so the base page's transaction list stays hidden.
        transactionList.visibility = View.GONE
        emptyStateContainer.visibility = View.GONE

        refreshDateLabel()
    }

    /**
     * Shows the chosen day and loads its statement.
     */
    fun refreshDateLabel() {
        val day = dayFormat.format(calendar.time)
        // Comparing formatted day strings ignores the time of day held in calendar, so any moment
        // of the current date counts as today.
        val isToday = day == dayFormat.format(Date())
        tvDateLabel.text = if (isToday) "Today, ${labelFormat.format(calendar.time)}"
        else labelFormat.format(calendar.time)
        loadStatement(day)
    }

    /**
     * The rows walk back from the current wallet balance, so the balance is read first.
     */
    private fun loadStatement(date: String) {
        // With no stored mobile, no request is made and the spinner is never shown.
        val mobile = prefManager.getMobile() ?: return
        progressBar.visibility = View.VISIBLE
        lifecycleScope.launch(Dispatchers.IO) {
            // The balance falls back to 0.0 on any exception or on text that does not parse, so
            // the statement is still fetched. Thousands separators are stripped first, so
            // "1,250.50" parses as 1250.5.
            val balance = try {
                RetrofitClient.apiService.getWalletBalance(mapOf("mobile" to mobile))
                    .body()?.data?.balance?.replace(",", "")?.toDoubleOrNull() ?: 0.0
            } catch (_: Exception) {
                0.0
            }
            // This runs on the IO dispatcher, and the spinner is hidden only after this call
            // returns.
            fetchFundHistoryCoroutine(mobile, date, balance)
            withContext(Dispatchers.Main) { hideLoading() }
        }
    }

    fun hideLoading() {
        progressBar.visibility = View.GONE
    }

    /**
     * One statement row. currentBalance is the balance before the row, afterBalance after it.
     */
    data class PassbookRow(
        val title: String,
        val amount: Double,
        val isCredit: Boolean,
        val status: String,
        val date: String,
        val time: String,
        val currentBalance: Double,
        val afterBalance: Double,
        val statusKey: String
    )

    /**
     * Binds rows from the list it is given at construction. Credit rows get a + sign and the first
     * colour, debits a - sign and the second.
     */
    inner class PassbookAdapter(private val items: List<PassbookRow>) :
        RecyclerView.Adapter<PassbookAdapter.RowViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_passbook_row, parent, false)
            return RowViewHolder(view)
        }

        override fun onBindViewHolder(holder: RowViewHolder, position: Int) {
            val row = items[position]
            holder.titleView.text = row.title
            holder.statusView.text = row.status
            // trim drops the separating space when the date or the time is empty.
            holder.dateView.text = "${row.date} ${row.time}".trim()
            holder.amountView.text = (if (row.isCredit) "+₹" else "-₹") + money(row.amount)
            holder.amountView.setTextColor(Color.parseColor(if (row.isCredit) "#10B981" else "#EF4444"))
            // A currentBalance of 1500.0 and an afterBalance of 1250.0 show as "Balance ₹1,500.00
            // → ₹1,250.00".
            holder.balanceView.text = "Balance ₹${money(row.currentBalance)} → ₹${money(row.afterBalance)}"
        }

        override fun getItemCount(): Int = items.size

        /**
         * "%,.2f" under Locale.US groups thousands with commas and rounds to two places, so 1234.5
         * becomes "1,234.50".
         */
        private fun money(value: Double) = "%,.2f".format(Locale.US, value)

        inner class RowViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val titleView  : TextView = view.findViewById(R.id.tvRowTitle)
            val statusView : TextView = view.findViewById(R.id.tvRowStatus)
            val dateView   : TextView = view.findViewById(R.id.tvRowDate)
            val amountView : TextView = view.findViewById(R.id.tvRowAmount)
            val balanceView: TextView = view.findViewById(R.id.tvRowBalance)
        }
    }
}
