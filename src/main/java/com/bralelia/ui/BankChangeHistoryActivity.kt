/*
 * Shows the bank-detail versions saved for the stored mobile number as a list, with the newest at
 * the top. onCreate replaces the base page's content with this screen's layout and hides the base
 * page's list views. It then calls fetchHistory, which sends the request on the IO dispatcher and
 * switches to the main thread. There it either sets a new adapter and the empty label, or shows a
 * toast. BankHistoryAdapter only reads the list it is given, so each successful fetch replaces the
 * whole adapter.
 */
package com.bralelia.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.update.PrefManager
import com.bralelia.R
import com.bralelia.network.BankDetailsData
import com.bralelia.network.RetrofitClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Funds page listing every saved version of the bank details (bank_details.php, action
 * "history"), newest first.
 */
class BankChangeHistoryActivity : BasePageActivity() {

    override val pageTitle: String = "Bank Change History"
    override val subtitle: String = "Bank details you have saved"
    override val selectedNavId: Int = R.id.nav_funds
    override val defaultBottomItemId: Int = R.id.bottom_wallet
    override val bottomItemId: Int? = null

    private lateinit var rvBankHistory: RecyclerView
    private lateinit var tvEmpty: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without a content container from the base page there is nowhere to put the layout, so no
        // views are bound and no fetch starts.
        val container = contentContainer ?: return
        container.removeAllViews()
        // The layout is inflated unattached and added by hand on the next line, after the
        // container was emptied, so only this page shows.
        val view = LayoutInflater.from(this).inflate(R.layout.activity_bank_change_history, container, false)
        container.addView(view)
        rvBankHistory = view.findViewById(R.id.rvBankHistory)
        tvEmpty = view.findViewById(R.id.tvBankHistoryEmpty)
        rvBankHistory.layoutManager = LinearLayoutManager(this)

        emptyStateContainer.visibility = View.GONE
        transactionList.visibility = View.GONE

        fetchHistory()
    }

    private fun fetchHistory() {
        // With no saved mobile number nothing is requested, no adapter is set, and the list stays
        // blank.
        val mobile = PrefManager(this).getMobile() ?: return
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val response = RetrofitClient.apiService.getBankDetails(mapOf("mobile" to mobile, "action" to "history"))
                // Views may only be changed on the main thread, so the reply is read after this
                // switch.
                withContext(Dispatchers.Main) {
                    val body = response.body()
                    // A failed HTTP status, a missing body or a success that is not true all lead
                    // to the toast, which uses the body's message when there is one.
                    if (response.isSuccessful && body?.success == true) {
                        // The server keeps the versions oldest first.
                        val versions = body.data?.history.orEmpty().reversed()
                        // An empty or missing history shows the empty label and still sets an
                        // adapter with no rows, so any rows shown before are cleared.
                        tvEmpty.visibility = if (versions.isEmpty()) View.VISIBLE else View.GONE
                        rvBankHistory.adapter = BankHistoryAdapter(versions)
                    } else {
                        showToast(body?.message ?: "Unable to load bank history")
                    }
                }
            } catch (_: Exception) {
                // Any exception thrown by the request ends here with one general message, shown on
                // the main thread.
                withContext(Dispatchers.Main) { showToast("Network error while loading bank history") }
            }
        }
    }

    /**
     * Read-only adapter over the list handed in; position 0 is the newest version because the
     * caller reversed the list.
     */
    class BankHistoryAdapter(private val versions: List<BankDetailsData>) :
        RecyclerView.Adapter<BankHistoryAdapter.VersionViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VersionViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_bank_history, parent, false)
            return VersionViewHolder(view)
        }

        override fun onBindViewHolder(holder: VersionViewHolder, position: Int) {
            val version = versions[position]
            holder.holderView.text = version.accountHolder.orEmpty()
            // Bank and branch are joined with a comma, skipping null or blank parts: bank "X" with
            // a blank branch gives "X", and both blank give an empty line.
            holder.bankView.text = listOf(version.bankName, version.branch).filterNot { it.isNullOrBlank() }.joinToString(", ")
            // A null account number shows as "A/C: " with nothing after it, and the IFSC line
            // below works the same way.
            holder.accountView.text = "A/C: ${version.accountNumber.orEmpty()}"
            holder.ifscView.text = "IFSC: ${version.ifsc.orEmpty()}"
        }

        override fun getItemCount(): Int = versions.size

        class VersionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val holderView : TextView = view.findViewById(R.id.tvHistoryHolder)
            val bankView   : TextView = view.findViewById(R.id.tvHistoryBank)
            val accountView: TextView = view.findViewById(R.id.tvHistoryAccount)
            val ifscView   : TextView = view.findViewById(R.id.tvHistoryIfsc)
        }
    }
}
