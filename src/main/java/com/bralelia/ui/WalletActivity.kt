/*
 * Shows the funds hub: six action cards inflated into the base page's content container, each
 * opening its own funds or bank screen, plus the user's live wallet balance. onCreate gives the
 * toolbar a plain black title and a back arrow, then builds the cards and fades them in with a
 * stagger. It then attaches click handlers that give haptic feedback. fetchBalance reads the
 * stored mobile number and calls the wallet endpoint on Dispatchers.IO. It applies the result or
 * an error toast on the main thread. The base page's empty-state view and transaction list are
 * hidden, so only the cards show.
 */
package com.bralelia.ui

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.google.android.material.card.MaterialCardView
import com.bralelia.R
import com.bralelia.network.RetrofitClient
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.update.PrefManager
import java.util.ArrayList

class WalletActivity : BasePageActivity() {

    /**
     * Created in onCreate before fetchBalance reads it. Reading it earlier throws, because it is
     * lateinit.
     */
    private lateinit var prefManager: PrefManager
    /**
     * These are assigned only when contentContainer is non-null. Otherwise they stay
     * uninitialized.
     */
    private lateinit var cardAddFunds: MaterialCardView
    private lateinit var cardWithdrawFunds: MaterialCardView
    private lateinit var cardAddHistory: MaterialCardView
    private lateinit var cardWithdrawHistory: MaterialCardView
    private lateinit var cardBankDetails: MaterialCardView
    private lateinit var cardBankChangeHistory: MaterialCardView

    override val pageTitle: String = "FUNDS"
    override val subtitle: String = ""
    override val selectedNavId: Int = R.id.nav_funds
    override val defaultBottomItemId: Int = R.id.bottom_wallet

    /**
     * Cleared and refilled in layout order on each onCreate. A card's position in this list also
     * sets its animation delay.
     */
    @JvmField
    val cardViews = ArrayList<MaterialCardView>()

    companion object {
        const val zeroValue = 0
        const val DEFAULT_VALUE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        prefManager = PrefManager(this)

        val tvToolbarTitle = findViewById<TextView>(R.id.tvToolbarTitle)
        // Clearing the shader removes any gradient on the title paint, so the plain black color
        // set below shows.
        tvToolbarTitle.paint.shader = null
        tvToolbarTitle.text = getString(R.string.funds_toolbar_title)
        tvToolbarTitle.setTextColor(Color.BLACK)
        tvToolbarTitle.textSize = 17f
        tvToolbarTitle.setTypeface(null, Typeface.BOLD)

        // Hides the drawer indicator so the back arrow shows. Tapping the arrow calls
        // onBackPressed instead of opening the drawer.
        drawerToggle.isDrawerIndicatorEnabled = false
        toolbar.setNavigationIcon(R.drawable.ic_nav_back_dark)
        toolbar.setNavigationOnClickListener { onBackPressed() }

        val container = contentContainer
        if (container != null) {
            container.removeAllViews()
            val actionsView = LayoutInflater.from(this).inflate(R.layout.view_wallet_actions, container, false)
            container.addView(actionsView)

            cardAddFunds       = actionsView.findViewById(R.id.cardAddFunds)
            cardWithdrawFunds  = actionsView.findViewById(R.id.cardWithdrawFunds)
            cardAddHistory     = actionsView.findViewById(R.id.cardAddHistory)
            cardWithdrawHistory= actionsView.findViewById(R.id.cardWithdrawHistory)
            cardBankDetails    = actionsView.findViewById(R.id.cardBankDetails)
            cardBankChangeHistory= actionsView.findViewById(R.id.cardBankChangeHistory)

            // 1) Collect cards into a list for easy reuse
            cardViews.clear()
            cardViews.addAll(listOf(
                cardAddFunds,
                cardWithdrawFunds,
                cardAddHistory,
                cardWithdrawHistory,
                cardBankDetails,
                cardBankChangeHistory
            ))

            // 2) Initial state: invisible and slightly lower
            cardViews.forEach { card ->
                card.alpha = zeroValue.toFloat()
                // Each card starts fully transparent and 60 px below its place. The animation
                // brings it to alpha 1 and offset 0.
                card.translationY = 60f
            }

            // 3) Animate in with a short stagger
            Handler(Looper.getMainLooper()).postDelayed({
                // Each card starts 30 ms after the one before it. Card index 5 waits 100 ms for
                // the post, then 150 ms, and runs for 100 ms, so it finishes at 350 ms.
                cardViews.forEachIndexed { index, card ->
                    card.animate()
                        .alpha(1f)
                        .translationY(0f)
                        .setDuration(100L)
                        .setStartDelay(index * 30L)
                        .start()
                }
            }, 100L)

            // ...then attach click listeners
            setCardClickListener(cardAddFunds) {
                startActivity(Intent(this, AddFundsActivity::class.java))
            }
            setCardClickListener(cardWithdrawFunds) {
                startActivity(Intent(this, WithdrawFundsActivity::class.java))
            }
            setCardClickListener(cardAddHistory) {
                startActivity(Intent(this, AddFundsHistoryActivity::class.java))
            }
            setCardClickListener(cardWithdrawHistory) {
                startActivity(Intent(this, WithdrawHistoryActivity::class.java))
            }
            setCardClickListener(cardBankDetails) {
                startActivity(Intent(this, BankDetailsActivity::class.java))
            }
            setCardClickListener(cardBankChangeHistory) {
                startActivity(Intent(this, BankChangeHistoryActivity::class.java))
            }
        }

        // Fetch live balance for the signed-in user
        fetchBalance()

        // Hide the base page's list views
        emptyStateContainer.visibility = View.GONE
        transactionList.visibility = View.GONE
    }

    /**
     * Wraps block so that each tap first plays a virtual-key haptic and then runs the navigation.
     */
    private fun setCardClickListener(card: MaterialCardView, block: () -> Unit) {
        card.setOnClickListener {
            card.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
            block()
        }
    }

    override fun onResume() {
        super.onResume()
        // onResume also runs after onCreate, so the balance is requested twice on first launch. It
        // is refetched on every return to this screen.
        fetchBalance()
    }

    // Loads the wallet balance for the logged-in mobile number
    private fun fetchBalance() {
        // Without a stored mobile number, nothing is requested and no toast is shown.
        val mobile = prefManager.getMobile() ?: return
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val response = RetrofitClient.apiService.getWalletBalance(mapOf("mobile" to mobile))
                withContext(Dispatchers.Main) {
                    if (response.isSuccessful) {
                        val body = response.body()
                        // success must be exactly true. A null body or a false flag leads to the
                        // message toast. A null data or balance is still passed to
                        // setWalletBalance.
                        if (body?.success == true) {
                            setWalletBalance(body.data?.balance)
                        } else {
                            showToast(body?.message ?: "Could not fetch wallet")
                        }
                    } else {
                        showToast("Wallet fetch failed: ${response.message()}")
                    }
                }
            } catch (e: Exception) {
                // Any exception from the call shows this fixed message on Main.
                withContext(Dispatchers.Main) {
                    showToast("Network error while fetching wallet balance")
                }
            }
        }
    }
}
