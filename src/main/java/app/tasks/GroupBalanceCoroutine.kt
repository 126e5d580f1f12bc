package app.tasks

import com.bralelia.network.RetrofitClient
import com.bralelia.ui.GroupJodiActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/**
 * fetchGroupBalance: Retrieves the user's wallet balance from the backend API and shows it.
 *
 * @param mobile User's registered mobile number used to fetch their balance.
 * @param activity Activity that stores and shows the balance.
 */
suspend fun fetchGroupBalance(mobile: String, activity: GroupJodiActivity) {
    try {
        val apiService = RetrofitClient.apiService
        val requestData = mapOf("mobile" to mobile)
        val response = apiService.getWalletBalance(requestData)

        // A non-2xx status or a success flag that is false or null leaves pointsLimit and the
        // shown balance unchanged.
        if (response.isSuccessful && response.body()?.success == true) {
            // Commas are stripped before parsing, so "1,250.50" becomes 1250.5, and a missing or
            // unparsable balance becomes 0.0.
            val data = response.body()?.data

            // Parse and update the balance variable
            activity.pointsLimit = data?.balance?.replace(",", "")?.toDoubleOrNull() ?: 0.0

            // The view changes only on the main thread.
            withContext(Dispatchers.Main) {
                // Format balance with two decimals and set in UI
                activity.walletBalanceView.setText("₹%.2f".format(activity.pointsLimit))
            }
        }

    } catch (e: Exception) {
        // Errors are ignored
    }
}

/** The block GroupJodiActivity launches to load the balance. */
class GroupBalanceCoroutine(val mobile: String, val activity: GroupJodiActivity, c: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = fetchGroupBalance(mobile, activity)
}
