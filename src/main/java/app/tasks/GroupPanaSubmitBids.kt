/*
 * Submits the selected panna bids in two stages. run first refreshes settings and checks the
 * per-bid amount against the limits. It then disables the submit button and launches
 * PlaceBidsCoroutine on a new IO scope. That coroutine reads the wallet balance and stops if it is
 * below the total cost. Otherwise it sends a single bid through placeBid or all bids in one batch
 * through BidBatchApi. Each exit path restores the button on Main and reports with a toast.
 * GroupPanaSubmitBlock wraps the first stage as a launchable suspend block.
 */
package app.tasks

import com.bralelia.ui.GroupPanaActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation
import com.bralelia.network.BidBatchApi
import com.bralelia.network.RetrofitClient

/** Checks the bid limits, then places the selected panna bids in the background. */
class GroupPanaSubmitBids(
    private val activity: GroupPanaActivity,
    private val amount: Int,
    private val mobile: String
) {
    suspend fun run() {
        activity.settingsManager.fetchSettings()
        val limit = activity.settingsManager.checkLimit(amount)
        if (limit.ok) {
            // Cost is one amount per selected panna, so 4 pannas at 10 each require 40, later
            // compared with the wallet balance.
            val totalRequired = activity.selectedPanas.size * amount
            activity.btnSubmit.isEnabled = false
            activity.btnSubmit.text = "Submitting..."
            // Network work runs on IO; UI updates switch back to Main
            CoroutineScope(Dispatchers.IO).launch {
                // launch returns at once, so run finishes before any bid is placed; the new scope
                // is not bound to the activity's lifecycle.
                GroupPanaSubmitBids.PlaceBidsCoroutine(mobile, totalRequired, activity, amount).run()
            }
        } else {
            activity.showToast(limit.message)
        }
    }

    class PlaceBidsCoroutine(
        private val mobile: String,
        private val totalRequired: Int,
        private val activity: GroupPanaActivity,
        private val amount: Int
    ) {

        suspend fun run() {
            var successCount = 0
            var errorMsg: String? = null
            try {
                // Check wallet
                val walletResponse = RetrofitClient.apiService.getWalletBalance(
                    mapOf("mobile" to mobile)
                )

                val currentBalance = if (walletResponse.isSuccessful && walletResponse.body()?.success == true) {
                    // Commas are stripped before parsing, so "1,250.50" becomes 1250.5. A missing
                    // or unparseable balance, or a failed response, counts as 0.0, which fails the
                    // check below for any positive total.
                    walletResponse.body()?.data?.balance?.replace(",", "")?.toDoubleOrNull() ?: 0.0
                } else 0.0

                if (currentBalance < totalRequired) {
                    withContext(Dispatchers.Main) {
                        activity.btnSubmit.isEnabled = true
                        activity.btnSubmit.text = "SUBMIT"
                        activity.showToast("Insufficient balance. Available: ₹${String.format("%.2f", currentBalance)}")
                    }
                    return
                }

                val selectedPannas = activity.selectedPanas
                // Zero or one selection takes this path. With zero selected, the loop does
                // nothing, so successCount stays 0 and errorMsg stays null, which leads to a "0
                // bids placed" success toast.
                if (selectedPannas.size <= 1) {
                    // Single bid — use individual API
                    for (panna in selectedPannas) {
                        val bidData = mutableMapOf<String, Any>(
                            "mobile" to mobile,
                            "game_name" to activity.gameName,
                            "game_type" to activity.gameTypeCode.toString(),
                            "amount" to amount.toDouble(),
                            "session" to activity.sessionMode
                        )
                        // Any session value other than "open" sends the panna as close_panna.
                        if (activity.sessionMode == "open") {
                            bidData["open_panna"] = panna
                        } else {
                            bidData["close_panna"] = panna
                        }
                        val response = RetrofitClient.apiService.placeBid(bidData)
                        val (ok, msg) = activity.parseResponse(response)
                        if (ok) {
                            successCount++
                        } else {
                            errorMsg = msg ?: "Failed to place bid"
                            // The loop stops at the first failure, so the bids after it are never
                            // attempted.
                            break
                        }
                    }
                } else {
                    // Multiple bids — use batch API
                    val bidsArray = ArrayList<Map<String, Any?>>(selectedPannas.size)
                    for (panna in selectedPannas) {
                        // Batch entries omit mobile and game_name because BidBatchApi.post
                        // receives them once for the whole batch.
                        val bidData = mutableMapOf<String, Any>(
                            "game_type" to activity.gameTypeCode.toString(),
                            "amount" to amount.toDouble(),
                            "session" to activity.sessionMode
                        )
                        if (activity.sessionMode == "open") {
                            bidData["open_panna"] = panna
                        } else {
                            bidData["close_panna"] = panna
                        }
                        bidsArray.add(bidData)
                    }
                    val (ok, msg) = activity.parseResponse(
                        BidBatchApi.post(mobile, activity.gameName, bidsArray)
                    )
                    if (ok) {
                        // The batch counts as all or nothing: success credits every selected
                        // panna, and failure leaves the count at 0.
                        successCount = activity.selectedPanas.size
                    } else {
                        errorMsg = msg ?: "Failed to place bid"
                    }
                }

                withContext(Dispatchers.Main) {
                    activity.btnSubmit.isEnabled = true
                    activity.btnSubmit.text = "SUBMIT"
                    // Only a run with no error closes the activity. A partial success keeps the
                    // screen open and reports both the count and the error.
                    if (errorMsg == null) {
                        activity.showToast("$successCount bids placed successfully!")
                        activity.finish()
                    } else if (successCount > 0) {
                        activity.showToast("$successCount bids placed. Error: $errorMsg")
                    } else {
                        activity.showToast(errorMsg)
                    }
                }
            } catch (e: Exception) {
                // Any exception, including one from the wallet call, re-enables the button so the
                // user can retry.
                withContext(Dispatchers.Main) {
                    activity.btnSubmit.isEnabled = true
                    activity.btnSubmit.text = "SUBMIT"
                    activity.showToast("Error: ${e.message}")
                }
            }
        }
    }
}

/** The block GroupPanaActionClickListener launches: GroupPanaSubmitBids(activity, amount, mobile).run(). */
class GroupPanaSubmitBlock(val activity: GroupPanaActivity, val amount: Int, val mobile: String, c: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = GroupPanaSubmitBids(activity, amount, mobile).run()
}
