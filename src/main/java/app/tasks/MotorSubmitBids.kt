package app.tasks

import com.bralelia.network.BidBatchApi
import com.bralelia.network.RetrofitClient
import com.bralelia.ui.MotorActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/**
 * Checks the wallet balance for [mobile] and, if it covers [minBalance], submits the activity's bids:
 * as one batch when there are several, otherwise one by one. The outcome is shown on the main thread.
 */
class MotorSubmitBids(
    private val mobile: String,
    private val minBalance: Double,
    private val activity: MotorActivity,
) {

    suspend fun submit() {
        try {
            val balanceResponse = RetrofitClient.apiService.getWalletBalance(mapOf("mobile" to mobile))
            val balance = if (balanceResponse.isSuccessful && balanceResponse.body()?.success == true) {
                // Commas are stripped before parsing, so "1,250.50" becomes 1250.5; a missing or
                // unparseable balance falls back to 0.0, the same as a failed request.
                balanceResponse.body()?.data?.balance?.replace(",", "")?.toDoubleOrNull() ?: 0.0
            } else {
                0.0
            }

            // The check is strict, so a balance exactly equal to minBalance passes. Because a
            // failed lookup yields 0.0, any positive minBalance blocks submission then.
            if (balance < minBalance) {
                // Button and toast updates switch to the main thread because submit runs its
                // network calls off it.
                withContext(Dispatchers.Main) {
                    activity.btnSubmit.isEnabled = true
                    activity.btnSubmit.text = "SUBMIT"
                    activity.showToast("Insufficient balance. Available: ₹${"%.2f".format(balance)}")
                }
                return
            }

            // Stays null on success; the final main-thread block uses it to decide between
            // finishing and showing the error.
            var errorMsg: String? = null

            if (activity.bids.size > 1) {
                // Batch entries leave out mobile and game_name because post receives them as
                // separate arguments.
                val batch = activity.bids.map { bid ->
                    val payload = mutableMapOf<String, Any>(
                        "game_type" to activity.gameTypeId.toString(),
                        "amount" to bid.points.toDouble(),
                        "session" to bid.session.lowercase(),
                    )
                    // The match is case-sensitive and runs on the original session text. For
                    // example, "Open" sends session "open" with open_panna, while "close" or
                    // "OPEN" go to close_panna.
                    if (bid.session.contains("Open")) {
                        payload["open_panna"] = bid.pana
                    } else {
                        payload["close_panna"] = bid.pana
                    }
                    payload
                }
                val result = BidBatchApi.post(mobile, activity.gameName, batch)
                val parsed = activity.parseApiResult(result)
                // The whole batch succeeds or fails on a single parsed result.
                if (!parsed.first) {
                    errorMsg = parsed.second ?: "Failed to place bid"
                }
            } else {
                // This branch also handles an empty list: the loop never runs, errorMsg stays
                // null, and the success path finishes the activity.
                for (bid in activity.bids) {
                    val payload = mutableMapOf<String, Any>(
                        "mobile" to mobile,
                        "game_name" to activity.gameName,
                        "game_type" to activity.gameTypeId.toString(),
                        "amount" to bid.points.toDouble(),
                        "session" to bid.session.lowercase(),
                    )
                    if (bid.session.contains("Open")) {
                        payload["open_panna"] = bid.pana
                    } else {
                        payload["close_panna"] = bid.pana
                    }

                    val response = RetrofitClient.apiService.placeBid(payload)
                    val parsed = activity.parseApiResult(response)
                    if (!parsed.first) {
                        errorMsg = parsed.second ?: "Failed to place bid"
                        // Stops at the first failure; bids placed before it are not undone.
                        break
                    }
                }
            }

            withContext(Dispatchers.Main) {
                activity.btnSubmit.isEnabled = true
                activity.btnSubmit.text = "SUBMIT"

                if (errorMsg == null) {
                    activity.showToast("Bids placed successfully!")
                    // The activity closes only after every submission succeeded.
                    activity.finish()
                } else {
                    activity.showToast(errorMsg)
                }
            }
        } catch (e: Exception) {
            // Any exception from the balance lookup or the bid calls ends here, and the button is
            // re-enabled just as on the other paths.
            withContext(Dispatchers.Main) {
                activity.btnSubmit.isEnabled = true
                activity.btnSubmit.text = "SUBMIT"
                activity.showToast("Error: ${e.message}")
            }
        }
    }
}

/** The block MotorClickListener launches: MotorSubmitBids(mobile, minBalance, activity).submit(). */
class SubmitMotorBidsTask(val mobile: String, val minBalance: Double, val activity: MotorActivity, c: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is ignored; the call only delegates to submit.
     */
    override suspend fun invoke(scope: CoroutineScope) = MotorSubmitBids(mobile, minBalance, activity).submit()
}
