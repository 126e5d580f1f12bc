/*
 * Puts the bank-details form into the base page's content area and starts loading the saved
 * details. onCreate binds the fields and gives Save a ClickHandler with code 3 and this activity.
 * It also hides the base page's list views. When a mobile number is stored, it shows the spinner
 * and runs fetchBankDetails on the IO dispatcher. The fields and setLoading are public so that
 * code outside the class, given this activity, can reach them. The private spinner changes only
 * through setLoading.
 */
package com.bralelia.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import androidx.lifecycle.lifecycleScope
import app.tasks.fetchBankDetails
import app.ui.listeners.ClickHandler
import app.update.PrefManager
import com.bralelia.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Funds page with the bank account form. The saved details (bank_details.php, action "get") fill
 * it, and Save (ClickHandler 3) checks the fields and sends them back.
 */
class BankDetailsActivity : BasePageActivity() {

    override val pageTitle: String = "Bank Details"
    override val subtitle: String = "Account for your withdrawals"
    override val selectedNavId: Int = R.id.nav_funds
    override val defaultBottomItemId: Int = R.id.bottom_wallet
    override val bottomItemId: Int? = null

    lateinit var prefManager: PrefManager
    lateinit var etHolder: EditText
    lateinit var etAccount: EditText
    lateinit var etIfsc: EditText
    lateinit var etBank: EditText
    lateinit var etBranch: EditText
    lateinit var btnSave: Button
    private lateinit var progressBar: ProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        prefManager = PrefManager(this)

        // If the base page has no content container, the method returns before any lateinit view
        // field is set, so nothing may read those fields afterwards.
        val container = contentContainer ?: return
        container.removeAllViews()
        val view = LayoutInflater.from(this).inflate(R.layout.activity_bank_details, container, false)
        container.addView(view)

        etHolder    = view.findViewById(R.id.etHolder)
        etAccount   = view.findViewById(R.id.etAccount)
        etIfsc      = view.findViewById(R.id.etIfsc)
        etBank      = view.findViewById(R.id.etBank)
        etBranch    = view.findViewById(R.id.etBranch)
        btnSave     = view.findViewById(R.id.btnSave)
        progressBar = view.findViewById(R.id.progressBar)

        // The handler gets code 3 and this activity, which gives it the public form fields.
        btnSave.setOnClickListener(ClickHandler(3, this))

        // Only the form is shown, so the base page's list views are hidden.
        emptyStateContainer.visibility = View.GONE
        transactionList.visibility = View.GONE

        // With no saved mobile number the form stays empty and the spinner is never shown.
        val mobile = prefManager.getMobile() ?: return
        setLoading(true)
        lifecycleScope.launch(Dispatchers.IO) {
            // The fetch is handed the activity itself rather than single views.
            fetchBankDetails(mobile, this@BankDetailsActivity)
        }
    }

    fun setLoading(loading: Boolean) {
        progressBar.visibility = if (loading) View.VISIBLE else View.GONE
    }
}
