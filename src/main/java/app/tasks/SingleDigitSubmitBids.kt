/*
 * Places one or more single-digit bids after re-checking the wallet balance, then restores the
 * submit button and reports the outcome on the main thread. submitSingleDigitBids reads the
 * balance and stops if it is below totalAmount. Otherwise it sends either one batch request
 * through BidBatchApi when there are several bids, or placeBid calls one at a time, judging each
 * result with activity.parseBidResponse. SingleDigitSubmitBids wraps this as a suspend block that
 * ignores its scope. Every exit path re-enables btnSubmit and resets its text, so the button is
 * usable again whatever the outcome.
 */
package app.tasks

import com.bralelia.network.BidBatchApi
import com.bralelia.network.RetrofitClient
import com.bralelia.ui.SingleDigitActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Locale
import kotlin.coroutines.Continuation

suspend fun submitSingleDigitBids(mobile: String,totalAmount: Double,bids: List<Bid>,activity: SingleDigitActivity) {
    try {
        val walletResponse = RetrofitClient.apiService.getWalletBalance(mapOf("mobile" to mobile))
        // A failed wallet call counts as a zero balance, so any positive total is then rejected as
        // insufficient.
        val currentBalance = if (walletResponse.isSuccessful && walletResponse.body()?.success == true) {
            val balanceStr = walletResponse.body()?.data?.balance?.replace(",", "") ?: "0.00"
            balanceStr.toDoubleOrNull() ?: 0.0
        } else {
            0.0
        }
        if (currentBalance < totalAmount) {
            Dispatchers.Main.let {
                withContext(it) {
                    activity.btnSubmit.isEnabled = true
                    activity.btnSubmit.text = "SUBMIT"
                    activity.showToast("Insufficient balance. Available: ₹${String.format(Locale.getDefault(), "%.2f", currentBalance)}")
                }
            }
            return
        }
        var errorMessage: String? = null
        // Several bids go in one batch request, with mobile and game name passed once instead of
        // in each map; a single bid (or none) takes the per-bid path below.
        if (bids.size > 1) {
            val batchBids = ArrayList<Map<String, Any>>(bids.size)
            for (bid in bids) {
                val bidMap = mutableMapOf<String, Any>(
                    "game_type" to activity.gameTypeId.toString(),
                    "amount" to bid.points,
                    "session" to bid.session
                )
                // Any type containing "Open" sends the digit as open_digit; every other type, e.g.
                // "Close", sends it as close_digit.
                if (bid.type.contains("Open")) {
                    bidMap["open_digit"] = bid.digit
                } else {
                    bidMap["close_digit"] = bid.digit
                }
                batchBids.add(bidMap)
            }
            val response = BidBatchApi.post(
                mobile = mobile,
                gameName = activity.gameName,
                bids = batchBids
            )
            // In batch mode one failed response marks the whole submission as failed, with a
            // default message when no error text is returned.
            val (success, error) = activity.parseBidResponse(response)
            if (!success) {
                errorMessage = error ?: "Failed to place bid"
            }
        } else {
            for (bid in bids) {
                val bidData = mutableMapOf<String, Any>(
                    "mobile" to mobile,
                    "game_name" to activity.gameName,
                    "game_type" to activity.gameTypeId.toString(),
                    "amount" to bid.points,
                    "session" to bid.session
                )
                if (bid.type.contains("Open")) {
                    bidData["open_digit"] = bid.digit
                } else {
                    bidData["close_digit"] = bid.digit
                }
                val (success, error) = activity.parseBidResponse(
                    RetrofitClient.apiService.placeBid(bidData)
                )
                if (!success) {
                    errorMessage = error ?: "Failed to place bid"
                    // Stops at the first rejected bid; bids accepted before it are not reversed
                    // here.
                    break
                }
            }
        }
        // Copied into a val so the main-thread block reads a fixed value rather than the mutable
        // var.
        val finalErrorMessage = errorMessage
        Dispatchers.Main.let {
            withContext(it) {
                activity.btnSubmit.isEnabled = true
                activity.btnSubmit.text = "SUBMIT"
                if (finalErrorMessage == null) {
                    activity.showToast("Bids placed successfully!")
                    // Only a fully successful submission closes the activity; on an error it stays
                    // open.
                    activity.finish()
                } else {
                    activity.showToast(finalErrorMessage)
                }
            }
        }
    } catch (e: Exception) {
        // Network or parsing exceptions also restore the button and show the exception message,
        // which can read "null".
        Dispatchers.Main.let {
            withContext(it) {
                activity.btnSubmit.isEnabled = true
                activity.btnSubmit.text = "SUBMIT"
                activity.showToast("Error: ${e.message}")
            }
        }
    }
}

/** The submit block SingleDigitActivity's submit button launches. */
class SingleDigitSubmitBids(val mobile: String, val totalAmount: Double, val bids: List<Bid>, val activity: SingleDigitActivity, c: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = submitSingleDigitBids(mobile, totalAmount, bids, activity)
}
