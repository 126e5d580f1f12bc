package app.tasks

import com.bralelia.network.RetrofitClient
import com.bralelia.ui.JodiActivity
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * fetchJodiBalance: Retrieves the user's current wallet balance and shows it.
 *
 * @param mobile The mobile number of the user whose balance is being fetched.
 * @param activity Activity that stores and shows the balance.
 */
suspend fun fetchJodiBalance(mobile: String, activity: JodiActivity) {
    try {
        val apiService = RetrofitClient.getApiService()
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
                activity.tvWalletBalance.setText("₹%.2f".format(Locale.getDefault(), activity.pointsLimit))
            }
        }

    } catch (e: Exception) {
        // Errors are ignored
    }
}
