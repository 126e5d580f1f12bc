package app.tasks

import com.bralelia.network.RetrofitClient
import com.bralelia.ui.WithdrawFundsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun checkWithdrawStatus(activity: WithdrawFundsActivity) {
    try {
        val response = RetrofitClient.apiService.getWithdrawStatus(emptyList())
        // Activity state is written on the main thread. Any failure leaves autoStart as it was.
        withContext(Dispatchers.Main) {
            if (response.isSuccessful) {
                val body = response.body()
                if (body?.success == true) {
                    // A missing data block or isAvailable counts as available, so autoStart turns
                    // false only when the server says so.
                    activity.autoStart = body.data?.isAvailable ?: true
                    if (!activity.autoStart) {
                        activity.showToast(body.message ?: "Withdrawals not available today")
                    }
                }
            }
        }
    } catch (e: Exception) {
        // Silently fail
    }
}
