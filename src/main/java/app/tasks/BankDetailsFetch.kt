/*
 * Fetches the saved bank account for a mobile number and, if the server returns one with an
 * account number, writes a one-line summary into the withdraw screen's savedDetails on the main
 * thread. BankDetailsFetch wraps this call as a suspend block that takes a CoroutineScope, so the
 * activity can launch it directly. Any network or parsing exception is swallowed, and savedDetails
 * keeps its old value.
 */
package app.tasks

import com.bralelia.network.RetrofitClient
import com.bralelia.ui.WithdrawFundsActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun fetchBankDetails(mobile: String, activity: WithdrawFundsActivity) {
    try {
        val body = mapOf("mobile" to mobile, "action" to "get")
        val response = RetrofitClient.apiService.getBankDetails(body)
        withContext(Dispatchers.Main) {
            if (response.isSuccessful) {
                val bodyData = response.body()
                if (bodyData?.success == true) {
                    val data = bodyData.data
                    if (data != null) {
                        val acc = data.accountNumber ?: ""
                        val ifsc = data.ifsc ?: ""
                        val holder = data.accountHolder ?: ""
                        val bank = data.bankName ?: ""
                        // If the account number is empty or missing, savedDetails is left
                        // unchanged. Other missing fields just become blank: holder "A", bank
                        // null, account "123" and IFSC "X" give "A |  | A/C: 123 | IFSC: X".
                        if (acc.isNotEmpty()) {
                            activity.savedDetails = "$holder | $bank | A/C: $acc | IFSC: $ifsc"
                        }
                    }
                }
            }
        }
    } catch (e: Exception) {
        // Silently fail
    }
}

/**
 * The block WithdrawFundsActivity launches on create: runs fetchBankDetails.
 */
class BankDetailsFetch(val mobile: String, val activity: WithdrawFundsActivity, c: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = fetchBankDetails(mobile, activity)
}
