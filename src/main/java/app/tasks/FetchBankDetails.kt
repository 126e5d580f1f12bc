/*
 * Asks the server for the bank details saved under a mobile number and fills the form's five text
 * fields with them. The request runs on the caller's dispatcher, and all UI work is switched to
 * the main thread.
 */
package app.tasks

import com.bralelia.network.RetrofitClient
import com.bralelia.ui.BankDetailsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fetch saved bank details for pre-filling the form.
 */
suspend fun BankDetailsActivity.fetchBankDetails(mobile: String, activity: BankDetailsActivity) {
    try {
        val body = mapOf("mobile" to mobile, "action" to "get")
        val response = RetrofitClient.apiService.getBankDetails(body)

        // Loading is cleared for any HTTP result. The fields are filled only when the body has
        // success set and a non-null data object.
        withContext(Dispatchers.Main) {
            activity.setLoading(false)

            if (response.isSuccessful) {
                val result = response.body()
                if (result != null && result.success && result.data != null) {
                    val details = result.data
                    // A null value becomes an empty string, so any text already in that field is
                    // overwritten.
                    activity.etHolder.setText(details.accountHolder ?: "")
                    activity.etAccount.setText(details.accountNumber ?: "")
                    activity.etIfsc.setText(details.ifsc ?: "")
                    activity.etBank.setText(details.bankName ?: "")
                    activity.etBranch.setText(details.branch ?: "")
                }
                // If no bank details are saved, the fields stay empty
            }
        }
    } catch (e: Exception) {
        // Any exception only clears the loading state, and the fields keep their contents.
        withContext(Dispatchers.Main) { activity.setLoading(false) }
    }
}
