/*
 * Checks a user's wallet balance, places panna bids for the selected pannas, and reports the
 * result on the activity's screen. DoublePanaBulkSubmitBids wraps the suspending function as a
 * block that takes a CoroutineScope; it ignores both the scope and the continuation argument. The
 * function sends more than one panna in a single batch call and otherwise uses the single-bid
 * call. It makes every UI change on the main dispatcher, and each exit path turns the submit
 * button back on and resets its label.
 */
package app.tasks

import com.bralelia.network.BidBatchApi
import com.bralelia.network.RetrofitClient
import com.bralelia.ui.DoublePanaBulkActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/** The block DoublePanaClickListener launches to submit the selected panas. */
class DoublePanaBulkSubmitBids(
    val mobile: String, val requiredBalance: Int, val activity: DoublePanaBulkActivity, val bidAmount: Int, c: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    /**
     * Passes on the values captured at construction.
     */
    override suspend fun invoke(scope: CoroutineScope) = submitDoublePanaBulkBids(mobile, requiredBalance, activity, bidAmount)
}

/** Checks the wallet balance, then places the bids (batched when there is more than one panna). */
internal suspend fun submitDoublePanaBulkBids(
    mobile: String, requiredBalance: Int,
    activity: DoublePanaBulkActivity, bidAmount: Int
) {
    try {
        // Check wallet balance
        var currentBalance = 0.0
        val balResponse = RetrofitClient.apiService.getWalletBalance(mapOf("mobile" to mobile))
        if (balResponse.isSuccessful && balResponse.body()?.success == true) {
            val balStr = balResponse.body()?.data?.balance ?: "0"
            // Commas are stripped before parsing, so "1,250.50" becomes 1250.5. A failed call or
            // an unparsable value leaves 0.0.
            currentBalance = balStr.replace(",", "").toDoubleOrNull() ?: 0.0
        }
        // requiredBalance comes from the caller and is not recomputed here from bidAmount and the
        // number of pannas.
        if (currentBalance < requiredBalance) {
            withContext(Dispatchers.Main) {
                activity.btnSubmit.isEnabled = true; activity.btnSubmit.text = "SUBMIT"
                activity.showToast("Insufficient balance. Available: \u20B9${String.format("%.2f", currentBalance)}")
            }
            return
        }

        var successCount = 0
        var errorMsg: String? = null

        val pannas = activity.panas
        // With no pannas, the loop below never runs, so successCount stays 0 and errorMsg stays
        // null. The user then sees "0 bids placed successfully!" and the activity closes.
        if (pannas.size > 1) {
            // Batch API
            val items = pannas.map { panna ->
                mutableMapOf<String, Any>(
                    "game_type" to activity.gameTypeId.toString(),
                    "amount" to bidAmount.toDouble(),
                    "session" to activity.session.lowercase()
                ).apply {
                    // The check for "Open" is case-sensitive and runs on the original session
                    // string, while the request carries the lowercased session.
                    if (activity.session.contains("Open")) this["open_panna"] = panna
                    else this["close_panna"] = panna
                }
            }
            val response = BidBatchApi.post(mobile, activity.gameName, items)
            val (success, msg) = DoublePanaBulkActivity.parseResponse(activity, response)
            // The batch counts as all or nothing: either every panna counts as placed or none
            // does.
            if (!success) errorMsg = msg ?: "Failed to place bid"
            else successCount = activity.panas.size
        } else {
            // Single bid API
            for (panna in pannas) {
                val request = mutableMapOf<String, Any>(
                    "mobile" to mobile, "game_name" to activity.gameName,
                    "game_type" to activity.gameTypeId.toString(),
                    "amount" to bidAmount.toDouble(),
                    "session" to activity.session.lowercase()
                )
                if (activity.session.contains("Open")) request["open_panna"] = panna
                else request["close_panna"] = panna
                val response = RetrofitClient.apiService.placeBid(request)
                val (success, msg) = DoublePanaBulkActivity.parseResponse(activity, response)
                // Stops at the first failure, so later pannas are not sent. Earlier successes stay
                // counted.
                if (!success) { errorMsg = msg ?: "Failed to place bid"; break }
                successCount++
            }
        }

        withContext(Dispatchers.Main) {
            activity.btnSubmit.isEnabled = true; activity.btnSubmit.text = "SUBMIT"
            // If successCount is 2 and an error follows, the user sees a partial message and the
            // activity stays open.
            when {
                errorMsg == null -> {
                    activity.showToast("$successCount bids placed successfully!")
                    activity.finish()
                }
                successCount > 0 -> activity.showToast("$successCount bids placed. Error: $errorMsg")
                else -> activity.showToast(errorMsg)
            }
        }
    } catch (e: Exception) {
        // Catches any exception from the network calls or from response parsing.
        withContext(Dispatchers.Main) {
            activity.btnSubmit.isEnabled = true; activity.btnSubmit.text = "SUBMIT"
            activity.showToast("Error: ${e.message}")
        }
    }
}
