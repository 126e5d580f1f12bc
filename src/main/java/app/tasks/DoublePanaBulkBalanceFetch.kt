package app.tasks

import com.bralelia.network.RetrofitClient
import com.bralelia.ui.DoublePanaBulkActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/** The block DoublePanaBulkActivity launches to load the wallet balance. */
class DoublePanaBulkBalanceFetch(val phone: String, val activity: DoublePanaBulkActivity, c: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = fetchBalance(phone, activity)
}

suspend fun fetchBalance(phone: String, activity: DoublePanaBulkActivity) {
    try {
        val response = RetrofitClient.apiService.getWalletBalance(mapOf("mobile" to phone))

        if (response.isSuccessful && response.body()?.success == true) {
            val balanceStr = response.body()?.data?.balance ?: "0"
            activity.maxPoints = balanceStr.replace(",", "").toDoubleOrNull() ?: 0.0

            withContext(Dispatchers.Main) {
                    activity.tvWalletBalance.text = "₹${String.format("%.2f", activity.maxPoints)}"
                }
        }
    } catch (e: Exception) {
        // Errors are ignored
    }
}
