package app.tasks

import com.bralelia.network.RetrofitClient
import com.bralelia.ui.JodiActivity
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/**
 * fetchJodiBalance: Retrieves the user's current wallet balance and shows it.
 *
 * @param mobile The mobile number of the user whose balance is being fetched.
 * @param activity Activity that stores and shows the balance.
 */
suspend fun fetchJodiBalance(mobile: String, activity: JodiActivity) {
    try {
        val apiService = RetrofitClient.apiService
        val response = apiService.getWalletBalance(
            mapOf("mobile" to mobile)
        )

        // On any failure the previous pointsLimit and text stay as they were.
        if (response.isSuccessful && response.body()?.success == true) {
            // "12,000" parses to 12000.0, and null or non-numeric input yields 0.0.
            val data = response.body()?.data

            // Parse balance and handle possible nulls gracefully
            activity.pointsLimit = data?.balance?.replace(",", "")?.toDoubleOrNull() ?: 0.0

            withContext(Dispatchers.Main) {
                // The default locale picks the decimal separator, so 1250.5 may show as
                // "₹1250,50".
                activity.walletBalanceView.setText("₹%.2f".format(Locale.getDefault(), activity.pointsLimit))
            }
        }

    } catch (e: Exception) {
        // Errors are ignored
    }
}

/** The block JodiActivity launches to load the balance. */
class JodiBalanceCoroutine(val mobile: String, val activity: JodiActivity, c: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = fetchJodiBalance(mobile, activity)
}
