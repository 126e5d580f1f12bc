package app.tasks

import com.bralelia.network.RetrofitClient
import com.bralelia.ui.WithdrawFundsActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Sends the withdraw request with the selected payout method. The server checks the limits, the
 * withdraw hours and the balance, and its answer is shown in the result dialog.
 */
suspend fun submitWithdrawRequest(
    activity: WithdrawFundsActivity,
    amount: Int,
    amountText: String,
    mobile: String,
    details: String
) {
    try {
        val body = mapOf(
            "mobile" to mobile,
            "amount" to amount,
            "method" to activity.selectedMethod,
            "details" to details
        )
        val response = RetrofitClient.apiService.submitWithdraw(body)
        val result = response.body()
        if (response.isSuccessful && result?.success == true) {
            activity.showResultDialog("Request Submitted",
                result.message ?: "Your withdrawal request has been submitted.", amountText, true)
        } else {
            activity.showResultDialog("Request Failed",
                result?.message ?: "Could not submit withdrawal request", amountText, false)
        }
    } catch (e: Exception) {
        activity.showToast("Network error while submitting withdrawal")
    }
}

/**
 * The submit block MultiActionClickListener launches once the withdraw form is valid: runs
 * submitWithdrawRequest.
 */
class WithdrawRequestBlock(
    val activity: WithdrawFundsActivity,
    val amount: Int,
    val amountText: String,
    val mobile: String,
    val details: String,
    c: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) =
        submitWithdrawRequest(activity, amount, amountText, mobile, details)
}
