/*
 * Checks the wallet balance, submits bids for every selected pana, then reports the result on the
 * main thread. The block class passes its fields to the submitBids extension, which reads
 * selectedPanas, gameTypeId, sessionName and gameName from the activity. submitBids sends one
 * batch request when more than one pana is selected and one placeBid call per pana otherwise. Each
 * exit path, including the balance failure and the catch, re-enables submitButton and resets its
 * text before showing a toast.
 */
package app.tasks

import com.bralelia.network.BidBatchApi
import com.bralelia.network.RetrofitClient
import com.bralelia.ui.SinglePanaBulkActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/** The block SinglePanaBulkClickListener launches to submit the selected panas. */
class SinglePanaBulkSubmitBlock(
    val mobile: String, val requiredBalance: Int, val activity: SinglePanaBulkActivity, val amount: Int, c: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    /**
     * Passes the activity both as receiver and as argument, so UI updates and parseResponse act on
     * the same activity.
     */
    override suspend fun invoke(scope: CoroutineScope) = activity.submitBids(mobile, requiredBalance, activity, amount)
}

/**
 * Network calls run on the caller's dispatcher and only UI work switches to Dispatchers.Main; any
 * exception thrown in the try lands in the catch at the end.
 */
suspend fun SinglePanaBulkActivity.submitBids(mobile: String, requiredBalance: Int, activity: SinglePanaBulkActivity, amount: Int) {
    try {
        // Check wallet balance first
        val apiService = RetrofitClient.apiService
        val walletResponse = apiService.getWalletBalance(mapOf("mobile" to mobile))

        var currentBalance = 0.0
        // A failed HTTP call or a body with success false leaves the balance at 0.0, which fails
        // the check below for any positive requiredBalance.
        if (walletResponse.isSuccessful) {
            val body = walletResponse.body()
            if (body != null && body.success) {
                // Commas are stripped so "1,250.50" parses as 1250.5; a missing balance becomes
                // "0".
                val balanceStr = body.data?.balance?.replace(",", "") ?: "0"
                currentBalance = balanceStr.toDoubleOrNull() ?: 0.0
            }
        }

        // Example: a balance of 99.5 with requiredBalance 100 stops here and shows "Available:
        // ₹99.50".
        if (currentBalance < requiredBalance) {
            withContext(Dispatchers.Main) {
                submitButton.isEnabled = true
                submitButton.text = "SUBMIT"
                showToast("Insufficient balance. Available: ₹${String.format("%.2f", currentBalance)}")
            }
            return
        }

        var errorMessage: String? = null
        var successCount = 0

        // Two or more panas go in one batch; otherwise the per-pana loop runs, and with no panas
        // it makes no request and reports "0 bids placed successfully!".
        if (selectedPanas.size > 1) {
            // Use bulk bidding API
            val bidsList = mutableListOf<Map<String, Any>>()
            for (pana in selectedPanas) {
                val bidData = mutableMapOf<String, Any>(
                    "game_type" to gameTypeId.toString(),
                    "amount" to amount.toDouble(),
                    "session" to sessionName.lowercase()
                )
                // Sessions whose name contains "Open" send the pana as open_panna; all others send
                // close_panna.
                if (sessionName.contains("Open")) {
                    bidData["open_panna"] = pana
                } else {
                    bidData["close_panna"] = pana
                }
                bidsList.add(bidData)
            }

            val bulkResponse = BidBatchApi.post(mobile, gameName, bidsList)
            val (success, message) = SinglePanaBulkActivity.parseResponse(activity, bulkResponse)
            if (!success) errorMessage = message ?: "Failed to place bid"
            // The batch outcome is all or nothing: three panas count as 3 on success and 0 on any
            // failure.
            successCount = if (errorMessage == null) selectedPanas.size else 0
        } else {
            // Place bids one at a time
            for (pana in selectedPanas) {
                val requestBody = mutableMapOf<String, Any>(
                    "mobile" to mobile,
                    "game_name" to gameName,
                    "game_type" to gameTypeId.toString(),
                    "amount" to amount.toDouble(),
                    "session" to sessionName.lowercase()
                )

                if (sessionName.contains("Open")) {
                    requestBody["open_panna"] = pana
                } else {
                    requestBody["close_panna"] = pana
                }

                val response = RetrofitClient.apiService.placeBid(requestBody)

                val (success, message) = SinglePanaBulkActivity.parseResponse(activity, response)
                if (!success) {
                    errorMessage = message ?: "Failed to place bid"
                    // Stops at the first rejected bid; bids already placed stay placed, so
                    // successCount counts only those before the failure.
                    break
                }
                successCount++
            }
        }

        withContext(Dispatchers.Main) {
            submitButton.isEnabled = true
            submitButton.text = "SUBMIT"

            if (errorMessage == null) {
                showToast("$successCount bids placed successfully!")
                // The activity closes only when no request reported an error.
                finish()
            } else {
                // Example: panas A, B and C where C fails gives "2 bids placed. Error: …" and the
                // activity stays open.
                if (successCount > 0) {
                    showToast("$successCount bids placed. Error: $errorMessage")
                } else {
                    showToast(errorMessage)
                }
            }
        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            submitButton.isEnabled = true
            submitButton.text = "SUBMIT"
            showToast("Error: " + e.message)
        }
    }
}
