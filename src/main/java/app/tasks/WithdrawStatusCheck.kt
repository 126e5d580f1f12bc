package app.tasks

import com.bralelia.network.RetrofitClient
import com.bralelia.ui.WithdrawFundsActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun checkWithdrawStatus(activity: WithdrawFundsActivity) {
    try {
        val response = RetrofitClient.apiService.getWithdrawStatus(emptyMap())
        // Activity state is written on the main thread. Any failure leaves isWithdrawAvailable as it was.
        withContext(Dispatchers.Main) {
            if (response.isSuccessful) {
                val body = response.body()
                if (body?.success == true) {
                    // A missing data block or isAvailable counts as available, so isWithdrawAvailable turns
                    // false only when the server says so.
                    activity.isWithdrawAvailable = body.data?.isAvailable ?: true
                    if (!activity.isWithdrawAvailable) {
                        activity.showToast(body.message ?: "Withdrawals not available today")
                    }
                }
            }
        }
    } catch (e: Exception) {
        // Silently fail
    }
}

/**
 * The block WithdrawFundsActivity launches on create: runs checkWithdrawStatus.
 */
class WithdrawStatusCheck(val activity: WithdrawFundsActivity, c: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = checkWithdrawStatus(activity)
}
