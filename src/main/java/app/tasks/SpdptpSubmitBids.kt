/*
 * Submits the bids in an SPDPTPActivity's panas list. SpdptpSubmitBids is a suspend lambda object
 * that forwards its fields to submitSpdptpBids. That function reads the wallet balance and stops
 * early if the balance is below totalBidAmount. Otherwise it places the bids, either in one batch
 * call or one call at a time. Network calls run on the caller's dispatcher, UI updates switch to
 * Dispatchers.Main, and every exit path re-enables the submit button and restores its label.
 */
package app.tasks

import com.bralelia.network.BidBatchApi
import com.bralelia.network.RetrofitClient
import com.bralelia.ui.SPDPTPActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/** The block SpdptpActionClickListener launches to submit the fetched panas. */
class SpdptpSubmitBids(
    val mobile: String, val totalBidAmount: Int, val activity: SPDPTPActivity, val amount: Int, c: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = submitSpdptpBids(mobile, totalBidAmount, activity, amount)
}

suspend fun submitSpdptpBids(
    mobile: String,
    totalBidAmount: Int,
    activity: SPDPTPActivity,
    amount: Int
) {
    try {
        // Check wallet balance
        val walletResponse = RetrofitClient.apiService.getWalletBalance(
            mapOf("mobile" to mobile)
        )

        // Stays 0.0 when the wallet call fails or reports no success, so any positive total then
        // takes the insufficient-balance path.
        var availableBalance = 0.0

        if (walletResponse.isSuccessful) {
            val walletResult = walletResponse.body()
            if (walletResult?.success == true) {
                val balanceStr = walletResult.data?.balance
                // Commas are stripped before parsing, so "1,250.50" becomes 1250.5; an unparsable
                // or missing value falls back to 0.0.
                availableBalance = balanceStr?.replace(",", "")?.toDoubleOrNull() ?: 0.0
            }
        }

        if (availableBalance < totalBidAmount) {
            withContext(Dispatchers.Main) {
                activity.submitButton.isEnabled = true
                activity.submitButton.text = "SUBMIT"
                // The balance is shown with two decimals, so 1250.5 displays as 1250.50.
                activity.showToast("Insufficient balance. Available: ₹${String.format("%.2f", availableBalance)}")
            }
            return
        }

        // Place bids
        var errorMessage: String? = null
        var successCount = 0

        // More than one pana goes to the batch API. One pana, or none, goes through the per-bid
        // loop, and an empty list yields "0 bids placed successfully!" and closes the screen.
        if (activity.panas.size > 1) {
            // Multi-bid batch API
            val bids = activity.panas.map { panaData ->
                val map = mutableMapOf<String, Any>(
                    "game_type" to panaData.type.toString(),
                    "amount" to amount.toDouble(),
                    "session" to activity.sessionStatus.lowercase()
                )
                // The match on "Open" is case-sensitive against the raw status, while the session
                // field sent is lowercased.
                if (activity.sessionStatus.contains("Open")) {
                    map["open_panna"] = panaData.pana
                } else {
                    map["close_panna"] = panaData.pana
                }
                map
            }.toMutableList()
            val batchResponse = BidBatchApi.post(mobile, activity.gameName, bids)
            val (success, message) = SPDPTPActivity.parseApiResult(activity, batchResponse)
            // The batch counts as all or nothing: on success every pana is counted, on failure
            // none.
            if (!success) errorMessage = message ?: "Failed to place bid"
            else successCount = activity.panas.size
        } else {
            for (panaData in activity.panas) {
                val data = mutableMapOf<String, Any>(
                    "mobile" to mobile,
                    "game_name" to activity.gameName,
                    "game_type" to panaData.type.toString(),
                    "amount" to amount.toDouble(),
                    "session" to activity.sessionStatus.lowercase()
                )
                if (activity.sessionStatus.contains("Open")) {
                    data["open_panna"] = panaData.pana
                } else {
                    data["close_panna"] = panaData.pana
                }
                val response = RetrofitClient.apiService.placeBid(data)
                val (success, message) = SPDPTPActivity.parseApiResult(activity, response)
                if (!success) {
                    errorMessage = message ?: "Failed to place bid"
                    // Stops at the first rejected bid; bids already placed stay placed and are
                    // counted in successCount.
                    break
                }
                successCount++
            }
        }

        withContext(Dispatchers.Main) {
            activity.submitButton.isEnabled = true
            activity.submitButton.text = "SUBMIT"
            // Only full success closes the activity; partial and total failures keep the screen
            // open for another attempt.
            if (errorMessage == null) {
                activity.showToast("$successCount bids placed successfully!")
                activity.finish()
            } else if (successCount > 0) {
                activity.showToast("$successCount bids placed. Error: ${errorMessage}")
            } else {
                activity.showToast(errorMessage)
            }
        }
    } catch (e: Exception) {
        // Any exception from the wallet or bid calls lands here, and any partial success count is
        // not reported.
        withContext(Dispatchers.Main) {
            activity.submitButton.isEnabled = true
            activity.submitButton.text = "SUBMIT"
            activity.showToast("Error: ${e?.message}")
        }
    }
}
