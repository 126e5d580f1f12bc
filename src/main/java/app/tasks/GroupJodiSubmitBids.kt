/*
 * Checks the user's wallet balance, then places an open-session bid for each selected jodi and
 * reports the outcome on the activity. The balance comes from getWalletBalance. If it is below
 * totalAmount, no bids are sent. With more than one selection, a single BidBatchApi.post call
 * carries every bid; with one selection, placeBid is called directly. Every outcome, including an
 * exception, re-enables btnSubmit with "SUBMIT" text on the main thread. GroupJodiSubmitBids wraps
 * the function as a suspend block taking a CoroutineScope.
 */
package app.tasks

import com.bralelia.network.BidBatchApi
import com.bralelia.network.RetrofitClient
import com.bralelia.ui.GroupJodiActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

suspend fun submitGroupJodiBids(mobile: String, totalAmount: Int, activity: GroupJodiActivity, amount: Int) {
    try {
        // Check wallet balance
        val walletResponse = RetrofitClient.apiService.getWalletBalance(mapOf("mobile" to mobile))

        var balance = 0.0
        if (walletResponse.isSuccessful) {
            val walletBody = walletResponse.body()
            if (walletBody?.success == true) {
                // Thousands separators are stripped before parsing, so "1,250.50" becomes 1250.5;
                // a failed call, a false success flag or an unparseable value leaves the balance
                // at 0.0.
                balance = walletBody.data?.balance?.replace(",", "")?.toDoubleOrNull() ?: 0.0
            }
        }

        // For example, a balance of 100.0 against a totalAmount of 150 shows the available balance
        // and returns before any bid is sent.
        if (balance < totalAmount) {
            withContext(Dispatchers.Main) {
                activity.btnSubmit.isEnabled = true
                activity.btnSubmit.text = "SUBMIT"
                activity.showToast("Insufficient balance. Available: ₹${"%.2f".format(balance)}")
            }
            return
        }

        // Submit bids
        var errorMsg: String? = null
        var successCount = 0

        // The batch result is all-or-nothing, so successCount ends as either 0 or the full
        // selection size.
        if (activity.selectedJodis.size > 1) {
            // 2+ numbers — use batch API
            val bids = activity.selectedJodis.map { openDigit ->
                mapOf(
                    "game_type" to activity.gameTypeCode.toString(),
                    "amount" to amount.toDouble(),
                    "session" to "open",
                    "open_digit" to openDigit
                )
            }
            val response = BidBatchApi.post(mobile, activity.gameName, bids)
            val (ok, msg) = activity.parseResponse(response)
            if (!ok) {
                errorMsg = msg ?: "Failed to place bid"
            } else {
                successCount = activity.selectedJodis.size
            }
        } else {
            // Single number — use individual API
            for (openDigit in activity.selectedJodis) {
                val payload = linkedMapOf(
                    "mobile" to mobile,
                    "game_name" to activity.gameName,
                    "game_type" to activity.gameTypeCode.toString(),
                    "amount" to amount.toDouble(),
                    "session" to "open",
                    "open_digit" to openDigit
                )
                val response = RetrofitClient.apiService.placeBid(payload)
                val (ok, msg) = activity.parseResponse(response)
                if (!ok) {
                    // The loop stops at the first rejected bid, and bids already placed are
                    // counted in successCount.
                    errorMsg = msg ?: "Failed to place bid"
                    break
                } else {
                    successCount++
                }
            }
        }

        // Show result
        withContext(Dispatchers.Main) {
            activity.btnSubmit.isEnabled = true
            activity.btnSubmit.text = "SUBMIT"
            // The activity closes only when no error was recorded; after a partial or total
            // failure it stays open so the user can retry.
            if (errorMsg == null) {
                activity.showToast("$successCount bids placed successfully!")
                activity.finish()
            } else {
                if (successCount > 0) {
                    activity.showToast("$successCount bids placed. Error: $errorMsg")
                } else {
                    activity.showToast(errorMsg)
                }
            }
        }
    } catch (e: Exception) {
        // UI changes are switched to the main dispatcher because this function may run on a
        // background one.
        withContext(Dispatchers.Main) {
            activity.btnSubmit.isEnabled = true
            activity.btnSubmit.text = "SUBMIT"
            activity.showToast("Error: ${e.message}")
        }
    }
}

/** The submit block GroupJodiClickListener launches. */
class GroupJodiSubmitBids(val mobile: String, val totalAmount: Int, val activity: GroupJodiActivity, val amount: Int, c: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    /**
     * The supplied scope is not used; the call just forwards the constructor values.
     */
    override suspend fun invoke(scope: CoroutineScope) = submitGroupJodiBids(mobile, totalAmount, activity, amount)
}
