package app.tasks

import com.bralelia.network.RetrofitClient
import com.bralelia.ui.MotorActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/**
 * fetchMotorBalance: Retrieves the user's wallet balance from the API and shows it.
 *
 * @param mobile The mobile number of the user whose balance is being fetched.
 * @param activity Activity that stores and shows the balance.
 */
suspend fun fetchMotorBalance(mobile: String, activity: MotorActivity) {
    try {
        val apiService = RetrofitClient.apiService
        val response = apiService.getWalletBalance(
            mapOf("mobile" to mobile)
        )

        // Any failure leaves pointsLimit and the text unchanged.
        if (response.isSuccessful && response.body()?.success == true) {
            // Stripping commas lets "3,400.75" parse as 3400.75, and a bad value becomes 0.0.
            val data = response.body()?.data

            // Parse balance safely (remove commas, handle nulls)
            activity.pointsLimit = data?.balance?.replace(",", "")?.toDoubleOrNull() ?: 0.0

            // The view update runs on the main thread.
            withContext(Dispatchers.Main) {
                activity.tvWalletBalance.setText("₹%.2f".format(activity.pointsLimit))
            }
        }

    } catch (e: Exception) {
        // Errors are ignored
    }
}

/** The block MotorActivity launches: fetchMotorBalance(mobile, activity). */
class MotorBalanceCoroutine(val mobile: String, val activity: MotorActivity, c: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = fetchMotorBalance(mobile, activity)
}
