package app.tasks

import com.bralelia.network.RetrofitClient
import com.bralelia.ui.SinglePanaBulkActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/** The block SinglePanaBulkActivity launches to load the wallet balance. */
class SinglePanaBulkBalanceFetch(val mobile: String, val activity: SinglePanaBulkActivity, c: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = fetchBalance(mobile, activity)
}

/** Fetches the wallet balance and sets maxTotalPoints, the limit the total is shown against. */
suspend fun fetchBalance(mobile: String, activity: SinglePanaBulkActivity) {
    try {
        val response = RetrofitClient.apiService.getWalletBalance(mapOf("mobile" to mobile))

        if (response.isSuccessful && response.body()?.success == true) {
            // "1,250.50" parses as 1250.5; a missing or unparsable balance becomes 0.0.
            val balanceStr = response.body()?.data?.balance ?: "0"
            activity.maxTotalPoints = balanceStr.replace(",", "").toDoubleOrNull() ?: 0.0

            withContext(Dispatchers.Main) {
                activity.walletBalanceView.text = "₹${String.format("%.2f", activity.maxTotalPoints)}"
            }
        }
    } catch (e: Exception) {
        // Errors are ignored; the previous balance stays
    }
}
