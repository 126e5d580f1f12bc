package app.tasks

import com.bralelia.network.RetrofitClient
import com.bralelia.ui.JodiBulkActivity
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/**
 * loadJodiBulkWallet: Retrieves the user's wallet balance, keeps it as the screen's balance and
 * shows it, then refreshes the summary so the total is coloured against it.
 *
 * @param mobile The mobile number of the user whose balance is being fetched.
 * @param activity Activity that stores and shows the balance.
 */
suspend fun loadJodiBulkWallet(mobile: String, activity: JodiBulkActivity) {
    try {
        // If the request or parsing throws, the balance and its text stay as they were.
        val response = RetrofitClient.apiService.getWalletBalance(mapOf("mobile" to mobile))

        // On any failure the previous balance and text stay as they were.
        if (response.isSuccessful && response.body()?.success == true) {
            // "1,250.50" parses to 1250.5, and null or non-numeric input yields 0.0.
            activity.balance = response.body()?.data?.balance?.replace(",", "")?.toDoubleOrNull() ?: 0.0

            withContext(Dispatchers.Main) {
                activity.walletBalanceView.setText("₹%.2f".format(Locale.getDefault(), activity.balance))
                // The summary refresh comes after the balance is stored, so the total is coloured
                // against the new value.
                activity.refreshSummary()
            }
        }

    } catch (e: Exception) {
        // Errors are ignored
    }
}

/** The block JodiBulkActivity launches to load the balance. */
class LoadWalletRoutine(val mobile: String, val activity: JodiBulkActivity, c: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = loadJodiBulkWallet(mobile, activity)
}
