/*
 * Loads up to 100 withdrawal records for a mobile number and passes them to the withdrawal history
 * screen on the main thread, or shows a toast when the request fails.
 */
package app.tasks

import com.bralelia.network.RetrofitClient
import com.bralelia.ui.WithdrawHistoryActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fetch withdrawal history from the API via Retrofit coroutine.
 */
suspend fun fetchHistory(mobile: String, activity: WithdrawHistoryActivity) {
    try {
        val body = mapOf("mobile" to mobile, "limit" to 100)
        val response = RetrofitClient.apiService.getWithdrawalHistory(body)
        withContext(Dispatchers.Main) {
            // A successful HTTP status is not enough on its own: the body must also report
            // success, otherwise the server's message, or a fixed fallback text, is shown.
            if (response.isSuccessful && response.body()?.success == true) {
                val transactions = response.body()?.data?.items ?: emptyList()
                activity.showTransactions(transactions)
            } else {
                val msg = response.body()?.message ?: "Unable to load history"
                activity.showToast(msg)
            }
        }
    } catch (_: Exception) {
        withContext(Dispatchers.Main) {
            activity.showToast("Network error while loading history")
        }
    }
}
