package app.tasks

import com.bralelia.network.RetrofitClient
import com.bralelia.ui.DoublePanaBulkActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun fetchBalance(phone: String, activity: DoublePanaBulkActivity) {
    try {
        val res = RetrofitClient.apiService.getWalletBalance(mapOf("mobile" to phone))

        if (res.isSuccessful && res.body()?.success == true) {
            val balanceStr = res.body()?.data?.balance ?: "0"
            activity.balance = balanceStr.replace(",", "").toDoubleOrNull() ?: 0.0

            withContext(Dispatchers.Main) {
                    activity.tvWalletBalance.text = "₹${String.format("%.2f", activity.balance)}"
                }
        }
    } catch (e: Exception) {
        // Errors are ignored
    }
}
