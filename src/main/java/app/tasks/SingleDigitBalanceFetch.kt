/*
 * Loads the wallet balance over the API, strips thousands separators, stores the parsed amount in
 * activity.pointsLimit and then shows it to two decimals in walletBalanceView on the main thread.
 * SingleDigitBalanceFetch is a suspend block whose invoke only delegates to
 * fetchSingleDigitBalance, ignoring its scope. An unsuccessful response leaves pointsLimit and the
 * view unchanged.
 */
package app.tasks

import com.bralelia.network.RetrofitClient
import com.bralelia.ui.SingleDigitActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Locale
import kotlin.coroutines.Continuation

// Loads the wallet balance for SingleDigitActivity.
suspend fun fetchSingleDigitBalance(mobile: String,activity: SingleDigitActivity) {
    try {
        val response = RetrofitClient.apiService.getWalletBalance(mapOf("mobile" to mobile))
        if (response.isSuccessful && response.body()?.success == true) {
            // For example "1,250.50" becomes 1250.5; a missing balance falls back to "0.00", and
            // unparsable text becomes 0.0.
            val balanceStr = response.body()?.data?.balance?.replace(",", "") ?: "0.00"
            activity.pointsLimit = balanceStr.toDoubleOrNull() ?: 0.0
            Dispatchers.Main.let {
                withContext(it) {
                    activity.walletBalanceView.text = "₹${String.format(Locale.getDefault(), "%.2f", activity.pointsLimit)}"
                }
            }
        }
    } catch (e: Exception) {
        // Silently fail
    }
}

/** The block SingleDigitActivity launches to load the balance. */
class SingleDigitBalanceFetch(val mobile: String, val activity: SingleDigitActivity, c: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = fetchSingleDigitBalance(mobile, activity)
}
