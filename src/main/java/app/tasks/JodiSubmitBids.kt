/*
 * Places the jodi bids held by a JodiActivity, after checking the wallet balance against the given
 * total. submitBids first fetches the balance. If it is too low, it stops and shows the available
 * amount. Otherwise a single bid goes through placeBid and several go through BidBatchApi.post,
 * and JodiActivity.parseResponse judges each response. All three outcomes (low balance, finished
 * requests, exception) switch to the main dispatcher and re-enable the submit button.
 * JodiSubmitBids wraps the call as a suspend function of a CoroutineScope.
 */
package app.tasks

import com.bralelia.network.BidBatchApi
import com.bralelia.network.RetrofitClient
import com.bralelia.ui.JodiActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Locale
import kotlin.coroutines.Continuation

suspend fun submitBids(phone: String, bidAmount: Double, activity: JodiActivity) {
    try {
        val api = RetrofitClient.apiService
        val walletResp = api.getWalletBalance(mapOf("mobile" to phone))
        val walletBalance = if (walletResp.isSuccessful && walletResp.body()?.success == true) {
            // Thousands separators are stripped first, so "1,250.50" parses as 1250.5; a missing
            // or unparseable balance becomes 0.0.
            walletResp.body()?.data?.balance?.replace(",", "")?.toDoubleOrNull() ?: 0.0
        } else 0.0
        // For example, bidAmount 100.0 against a balance of 99.5 ends here before any bid request
        // is sent.
        if (walletBalance < bidAmount) {
            withContext(Dispatchers.Main) {
                activity.btnSubmit.isEnabled = true
                activity.btnSubmit.text = "SUBMIT"
                activity.showToast("Insufficient balance. Available: ₹${"%.2f".format(Locale.getDefault(), walletBalance)}")
            }
            return
        }
        // Stays null on success and otherwise holds the first failure message.
        var errorMsg: String? = null
        // A single bid is placed on its own; several bids go out as one batch request.
        if (activity.bids.size <= 1) {
            // With no bids the loop body never runs, so errorMsg stays null and the success branch
            // below is taken.
            for (bid in activity.bids) {
                val response = RetrofitClient.apiService.placeBid(
                    linkedMapOf(
                        "mobile" to phone,
                        "game_name" to activity.gameName,
                        "game_type" to activity.gameType.toString(),
                        "amount" to bid.points,
                        "session" to "open",
                        "open_digit" to bid.jodi
                    )
                )
                val (success, error) = JodiActivity.parseResponse(activity, response)
                if (!success) {
                    errorMsg = error ?: "Failed to place bid"
                    break
                }
            }
        } else {
            // Batch items carry no mobile or game_name, since post receives those as separate
            // arguments.
            val bidItems = activity.bids.map { bid ->
                mapOf(
                    "game_type" to activity.gameType.toString(),
                    "amount" to bid.points,
                    "session" to "open",
                    "open_digit" to bid.jodi
                )
            }
            val response = BidBatchApi.post(phone, activity.gameName, bidItems)
            val (success, error) = JodiActivity.parseResponse(activity, response)
            if (!success) errorMsg = error ?: "Failed to place bid"
        }
        withContext(Dispatchers.Main) {
            activity.btnSubmit.isEnabled = true
            activity.btnSubmit.text = "SUBMIT"
            if (errorMsg == null) {
                activity.showToast("Bids placed successfully!")
                // The activity closes only when no error was recorded.
                activity.finish()
            } else {
                activity.showToast(errorMsg!!)
            }
        }
    } catch (e: Exception) {
        // Any exception from the network calls or parsing lands here, and its message is shown as
        // is.
        withContext(Dispatchers.Main) {
            activity.btnSubmit.isEnabled = true
            activity.btnSubmit.text = "SUBMIT"
            activity.showToast("Error: ${e.message}")
        }
    }
}

/** The submit block JodiActivity's submit button launches. */
class JodiSubmitBids(val phone: String, val bidAmount: Double, val activity: JodiActivity, c: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    /**
     * Delegates straight to submitBids.
     */
    override suspend fun invoke(scope: CoroutineScope) = submitBids(phone, bidAmount, activity)
}
