/*
 * Places jodi bids on behalf of a JodiBulkActivity. It first reads the wallet balance, then sends
 * all jodis in one batch request or a single jodi through placeBid, and finally reports the
 * outcome on the main thread. The low-balance stop, the normal finish and the catch block each
 * re-enable the submit button and restore its text. JodiBulkSubmitBlock wraps the call as a
 * suspend lambda that takes a CoroutineScope.
 */
package app.tasks

import com.bralelia.network.BidBatchApi
import com.bralelia.network.RetrofitClient
import com.bralelia.ui.JodiBulkActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

suspend fun JodiBulkActivity.submitJodiBids(mobile: String, minBalance: Int, defaultAmount: Int) {
        try {
            val balanceResponse = RetrofitClient.apiService.getWalletBalance(mapOf("mobile" to mobile))
            var walletBalance = 0.0
            if (balanceResponse.isSuccessful) {
                val walletResponse = balanceResponse.body()
                if (walletResponse?.success == true) {
                    // Commas are stripped before parsing, so "1,250.50" becomes 1250.5. A failed
                    // response, a null field or unparseable text leaves 0.0.
                    walletBalance = walletResponse.data?.balance?.replace(",", "")?.toDoubleOrNull() ?: 0.0
                }
            }

            // With minBalance 100 and a balance of 99.5, no bid is sent and only the toast shows.
            if (walletBalance < minBalance) {
                withContext(Dispatchers.Main) {
                    btnSubmit.isEnabled = true
                    btnSubmit.text = "SUBMIT"
                    showToast("Insufficient balance. Available: ₹${String.format("%.2f", walletBalance)}")
                }
                return
            }

            var successCount = 0
            var finalError: String? = null

            // Several jodis go out in one batch request, a single one through placeBid
            if (jodis.size > 1) {
                // Batch entries carry no mobile or game name, because BidBatchApi.post takes those
                // separately. Every entry uses the same amount and the "open" session.
                val batchBids = jodis.map { jodi ->
                    mapOf(
                        "game_type" to gameTypeId.toString(),
                        "amount" to defaultAmount.toDouble(),
                        "session" to "open",
                        "open_digit" to jodi
                    )
                }
                val response = BidBatchApi.post(mobile, gameName, batchBids)
                val parsed = parseResponse(response)
                // The batch counts as all-or-nothing: success credits every jodi, and failure
                // credits none.
                if (parsed.first) {
                    successCount = jodis.size
                } else {
                    finalError = parsed.second ?: "Failed to place bid"
                }
            } else {
                // This loop sees at most one jodi. With zero jodis, successCount stays 0 and
                // finalError stays null, so the toast reads "0 bids placed successfully!" and the
                // activity closes.
                for (jodi in jodis) {
                    val bidParams = linkedMapOf(
                        "mobile" to mobile,
                        "game_name" to gameName,
                        "game_type" to gameTypeId.toString(),
                        "amount" to defaultAmount.toDouble(),
                        "session" to "open",
                        "open_digit" to jodi
                    )
                    val response = RetrofitClient.apiService.placeBid(bidParams)
                    val parsed = parseResponse(response)
                    if (parsed.first) {
                        successCount++
                    } else {
                        finalError = parsed.second ?: "Failed to place bid"
                        break
                    }
                }
            }

            withContext(Dispatchers.Main) {
                btnSubmit.isEnabled = true
                btnSubmit.text = "SUBMIT"

                // The activity closes only when there is no error. A partial success keeps it open
                // and shows both the count and the error.
                if (finalError == null) {
                    showToast("$successCount bids placed successfully!")
                    finish()
                } else if (successCount > 0) {
                    showToast("$successCount bids placed. Error: $finalError")
                } else {
                    showToast(finalError)
                }
            }

        } catch (e: Exception) {
            withContext(Dispatchers.Main) {
                btnSubmit.isEnabled = true
                btnSubmit.text = "SUBMIT"
                showToast("Error: ${e.message}")
            }
        }
    }

/** The submit block JodiBulkClickListener launches. */
class JodiBulkSubmitBlock(val mobile: String, val minBalance: Int, val activity: JodiBulkActivity, val defaultAmount: Int, c: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    /**
     * Delegates to submitJodiBids with the values stored at construction.
     */
    override suspend fun invoke(scope: CoroutineScope) = activity.submitJodiBids(mobile, minBalance, defaultAmount)
}
