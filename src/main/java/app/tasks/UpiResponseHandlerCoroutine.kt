/*
 * Turns the status string returned by a UPI app into a deposit record and a toast on the add-funds
 * screen. Success and pending each post a deposit carrying that status, using the mobile from
 * preferences and the pending transaction ID and amount kept on the activity. Any other status,
 * including "failure", only reports cancellation. UpiResponseHandlerCoroutine wraps this as a
 * block that can be launched.
 */
package app.tasks

import com.bralelia.ui.AddFundsActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Handle UPI response coroutine.
 */
suspend fun handleUpiResponse(activity: AddFundsActivity, status: String, upiTxnId: String) {
    val resultMsg = when (status) {
        "success" -> {
            val mobile = activity.prefManager.getMobile()
            val pendingTxnId = activity.pendingTxnId
            val amount = activity.pendingAmount

            // All three values must be present; if any is missing, no deposit is sent and the user
            // gets the same contact-support message as when createDeposit returns false.
            if (mobile != null && pendingTxnId != null && !amount.isNullOrBlank()) {
                val success = withContext(Dispatchers.IO) {
                    createDeposit(mobile, amount, pendingTxnId, "success", upiTxnId)
                }
                if (success) "Payment successful! Balance updated."
                else "Payment successful but failed to update. Contact support."
            } else "Payment successful but failed to update. Contact support."
        }
        "pending" -> {
            // A payment still being processed is recorded as pending rather than reported as failed.
            val mobile = activity.prefManager.getMobile()
            val pendingTxnId = activity.pendingTxnId
            val amount = activity.pendingAmount
            // Unlike the success branch, the result of the pending deposit call is ignored, so the
            // message is the same whatever it returns.
            if (mobile != null && pendingTxnId != null && !amount.isNullOrBlank()) {
                withContext(Dispatchers.IO) { createDeposit(mobile, amount, pendingTxnId, "pending", upiTxnId) }
            }
            "Payment pending. Your balance will update once it is confirmed."
        }
        "failure" -> "Payment cancelled"
        else -> "Payment cancelled"
    }
    activity.showToast(resultMsg)
}

/**
 * The block AddFundsActivity.onActivityResult launches with the UPI app's answer: runs
 * handleUpiResponse.
 */
class UpiResponseHandlerCoroutine(
    val activity: AddFundsActivity,
    val status: String,
    val txnId: String,
    c: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = handleUpiResponse(activity, status, txnId)
}
