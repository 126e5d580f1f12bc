/*
 * Loads the wallet balance for a mobile number into SingleDigitBulkActivity, storing it in
 * pointsLimit and showing it with a rupee sign to two decimals on the main thread.
 * SingleDigitBulkBalanceFetch wraps fetchBalance as a launchable suspend block.
 */
package app.tasks

import com.bralelia.network.RetrofitClient
import com.bralelia.ui.SingleDigitBulkActivity
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

suspend fun fetchBalance(mobile: String, activity: SingleDigitBulkActivity) {
    try {
        val response = RetrofitClient.apiService.getWalletBalance(mapOf("mobile" to mobile))
        if (response.isSuccessful && response.body()?.success == true) {
            val balanceStr = response.body()?.data?.balance
            // Commas are stripped before parsing, so "1,250.5" becomes 1250.5 and shows as
            // ₹1250.50 in an English locale; a missing or unparsable value becomes 0.0.
            val balance = balanceStr?.replace(",", "")?.toDoubleOrNull() ?: 0.0
            activity.pointsLimit = balance
            withContext(Dispatchers.Main) {
                activity.tvWalletBalance.text = "₹" + String.format(Locale.getDefault(), "%.2f", activity.pointsLimit)
            }
        }
    } catch (e: Exception) { /* ignore */ }
}

/** The block SingleDigitBulkActivity launches to load the balance. */
class SingleDigitBulkBalanceFetch(val mobile: String, val activity: SingleDigitBulkActivity, c: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = fetchBalance(mobile, activity)
}
