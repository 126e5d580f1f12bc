/*
 * Sends the bank details form to the server and reports the result on the main thread.
 * SaveBankDetails holds the form values and the activity, and invoking it runs saveBankDetails. On
 * every path the loading state is cleared and the save button is enabled again. On success a toast
 * is shown and the activity finishes; otherwise the server's message or a fallback text is shown.
 */
package app.tasks

import com.bralelia.network.RetrofitClient
import com.bralelia.ui.BankDetailsActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Save bank details; the UPI fields are sent empty.
 */
suspend fun BankDetailsActivity.saveBankDetails(
    mobile: String, accountHolder: String, accountNumber: String,
    ifsc: String, bankName: String, branch: String, activity: BankDetailsActivity
) {
    try {
        // phonepe, gpay and paytm are always sent as empty strings.
        val body = mapOf(
            "mobile" to mobile,
            "account_holder" to accountHolder,
            "account_number" to accountNumber,
            "ifsc" to ifsc,
            "bank_name" to bankName,
            "branch" to branch,
            "phonepe" to "",
            "gpay" to "",
            "paytm" to ""
        )
        val resp = RetrofitClient.apiService.saveBankDetails(body)

        withContext(Dispatchers.Main) {
            activity.setLoading(false)
            // The button is enabled before the outcome is checked, so the user can retry after a
            // failure.
            activity.btnSave.isEnabled = true

            if (resp.isSuccessful) {
                val result = resp.body()
                if (result != null && result.success) {
                    activity.showToast("Bank details saved successfully")
                    activity.finish()
                    // This leaves only the withContext block, so the error toast below is skipped
                    // after finish.
                    return@withContext
                }
            }

            // This is reached on an HTTP error or when success is false. On an HTTP error
            // Retrofit's body() is null, so the fallback text is shown.
            val errorMsg = resp.body()?.message ?: "Failed to save bank details"
            activity.showToast(errorMsg)
        }

    } catch (e: Exception) {
        // An exception restores the form the same way. A null exception message shows as "Network
        // error: null".
        withContext(Dispatchers.Main) {
            activity.setLoading(false)
            activity.btnSave.isEnabled = true
            activity.showToast("Network error: ${e.message}")
        }
    }
}

/**
 * The save block ClickHandler launches from the bank details form: runs saveBankDetails.
 */
class SaveBankDetails(
    val mobile: String,
    val accountHolder: String,
    val accountNumber: String,
    val ifsc: String,
    val bankName: String,
    val branch: String,
    val activity: BankDetailsActivity,
    c: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) =
        activity.saveBankDetails(mobile, accountHolder, accountNumber, ifsc, bankName, branch, activity)
}
