/*
 * Checks the wallet balance against the bid total, then places the bids either as one batch
 * request or one request per bid, and reports the outcome. Network calls run in the caller's
 * coroutine context, and every UI change (re-enabling the submit button, its label, toasts,
 * finishing the activity) is switched to Dispatchers.Main. errorMessage carries a placement
 * failure through to the final UI step. SubmitBidsJob wraps the call as a suspend function of a
 * CoroutineScope with its arguments fixed.
 */
package app.tasks

import com.bralelia.network.BidBatchApi
import com.bralelia.network.RetrofitClient
import com.bralelia.ui.SingleDigitBulkActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Locale
import kotlin.coroutines.Continuation

internal suspend fun SingleDigitBulkActivity.submitBids(
    mobile: String,
    totalAmount: Double,
    bids: List<Bid>
) {
    // Stays null unless a placement fails; null at the end means success, which closes the
    // activity.
    var errorMessage: String? = null

    try {
        val walletResponse = RetrofitClient.apiService.getWalletBalance(mapOf("mobile" to mobile))
        // Separators are stripped before parsing, so "1,250.50" becomes 1250.5; a failed response
        // or unparsable value counts as 0.0, which refuses any positive total.
        val balance = if (walletResponse.isSuccessful && walletResponse.body()?.success == true) {
            walletResponse.body()?.data?.balance?.replace(",", "")?.toDoubleOrNull() ?: 0.0
        } else {
            0.0
        }

        // The button is restored before returning so it is not left disabled.
        if (balance < totalAmount) {
            withContext(Dispatchers.Main) {
                btnSubmit.isEnabled = true
                btnSubmit.text = "SUBMIT"
                showToast("Insufficient balance. Available: \u20B9${String.format(Locale.getDefault(), "%.2f", balance)}")
            }
            return
        }

        // Several bids go in one batch request; a single bid is placed on its own.
        if (bids.size > 1) {
            // Mobile and game name are sent once with the batch rather than in each entry.
            val betsList = bids.map { bid ->
                val map = mutableMapOf<String, Any>(
                    "game_type" to gameType.toString(),
                    "amount" to bid.points,
                    "session" to bid.session
                )
                // Any type other than "Open", ignoring case, is sent as a close digit.
                if (bid.type.equals("Open", ignoreCase = true)) {
                    map["open_digit"] = bid.digit
                } else {
                    map["close_digit"] = bid.digit
                }
                map
            }
            val response = BidBatchApi.post(
                mobile = mobile,
                gameName = gameName,
                bids = betsList
            )
            val (success, message) = parseResponse(response)
            if (!success) {
                errorMessage = message ?: "Failed to place bid"
            }
        } else {
            // An empty list skips the loop and still reports success.
            for (bid in bids) {
                val params = mutableMapOf<String, Any>(
                    "mobile" to mobile,
                    "game_name" to gameName,
                    "game_type" to gameType.toString(),
                    "amount" to bid.points,
                    "session" to bid.session
                )
                if (bid.type.equals("Open", ignoreCase = true)) {
                    params["open_digit"] = bid.digit
                } else {
                    params["close_digit"] = bid.digit
                }
                val bidResponse = RetrofitClient.apiService.placeBid(params)
                val (success, message) = parseResponse(bidResponse)

                if (!success) {
                    errorMessage = message ?: "Failed to place bid"
                    // Stops at the first failure, so later bids are not attempted.
                    break
                }
            }
        }

        withContext(Dispatchers.Main) {
            btnSubmit.isEnabled = true
            btnSubmit.text = "SUBMIT"
            val message = errorMessage
            if (message == null) {
                showToast("Bids placed successfully!")
                finish()
            } else {
                showToast(message)
            }
        }
    } catch (e: Exception) {
        // Covers failures from the balance check too, showing the exception's message.
        withContext(Dispatchers.Main) {
            btnSubmit.isEnabled = true
            btnSubmit.text = "SUBMIT"
            showToast("Error: ${e.message}")
        }
    }
}

/** The submit block SingleDigitBulkActivity's submit button launches. */
class SubmitBidsJob(val mobile: String, val totalAmount: Double, val bids: List<Bid>, val activity: SingleDigitBulkActivity, c: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = activity.submitBids(mobile, totalAmount, bids)
}
