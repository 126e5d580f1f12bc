/*
 * Loads the wallet balance for a mobile number, stores it in the activity's balanceLimit and shows
 * it with two decimals. FetchWalletBalance wraps the call as a suspend block that takes a
 * CoroutineScope, so the activity can launch it.
 */
package app.tasks

import com.bralelia.network.RetrofitClient
import com.bralelia.ui.SPDPTPActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/** The block SPDPTPActivity launches to load the wallet balance. */
class FetchWalletBalance(val mobile: String, val activity: SPDPTPActivity, c: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = activity.fetchWalletBalance(mobile, activity)
}

/** Fetches the wallet balance and sets balanceLimit */
suspend fun SPDPTPActivity.fetchWalletBalance(mobile: String, activity: SPDPTPActivity) {
    try {
        val body = mapOf("mobile" to mobile)
        val response = RetrofitClient.apiService.getWalletBalance(body)
        if (response.isSuccessful) {
            val result = response.body()
            if (result != null && result.success) {
                // Commas are removed before parsing, so "1,250.5" becomes 1250.5. A missing or
                // unparsable balance becomes 0.0.
                activity.balanceLimit = result.data?.balance?.replace(",", "")?.toDoubleOrNull() ?: 0.0
                withContext(Dispatchers.Main) {
                    // With two decimals, 1250.5 is shown as ₹1250.50.
                    activity.walletBalanceText.text = "₹${String.format("%.2f", activity.balanceLimit)}"
                }
            }
        }
    } catch (e: Exception) {
        // Errors are ignored; the previous balance stays
    }
}
