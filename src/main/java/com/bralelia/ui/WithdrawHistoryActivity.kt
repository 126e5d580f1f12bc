/*
 * Lists the user's withdrawal requests using the page BasePageActivity builds, and supplies its
 * own title, navigation ids and empty-state texts. onCreate lets the base page set itself up
 * first. It then runs fetchHistory on the IO dispatcher with the stored mobile number and this
 * activity. No bottom item id is given, since bottomItemId is null.
 */
package com.bralelia.ui

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import app.tasks.fetchHistory
import app.update.PrefManager
import com.bralelia.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Funds page listing the user's withdrawals (withdrawal_history.php) in the base transaction list.
 */
class WithdrawHistoryActivity : BasePageActivity() {

    override val pageTitle: String = "Withdraw History"
    override val subtitle: String = "Withdrawals you have requested"
    override val selectedNavId: Int = R.id.nav_funds
    override val defaultBottomItemId: Int = R.id.bottom_wallet
    override val bottomItemId: Int? = null

    override val emptyStateTitleRes: Int = R.string.empty_state_withdraw_title
    override val emptyStateSubtitleRes: Int = R.string.empty_state_withdraw_subtitle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no stored mobile number nothing is requested.
        val mobile = PrefManager(this).getMobile() ?: return
        // lifecycleScope ties the request to this activity, so the coroutine is cancelled when the
        // activity is destroyed.
        lifecycleScope.launch(Dispatchers.IO) {
            fetchHistory(mobile, this@WithdrawHistoryActivity)
        }
    }
}
