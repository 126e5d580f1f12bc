/*
 * Loads the wallet balance for a mobile number, stores it in PannaActivity.walletBalance and shows
 * it in the balance view with a rupee sign and two decimals. PannaBalanceFetch is the launchable
 * suspend block that runs it. A failed call or an exception leaves the old balance and text in
 * place.
 */
package app.tasks

import com.bralelia.network.RetrofitClient
import com.bralelia.ui.PannaActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

suspend fun fetchBalance(mobile: String, activity: PannaActivity) {
    try {
        val response = RetrofitClient.apiService.getWalletBalance(mapOf("mobile" to mobile))
        if (response.isSuccessful) {
            val body = response.body()
            if (body?.success == true) {
                // Commas are stripped before parsing, so "1,250.5" becomes 1250.5 and shows as
                // "₹1250.50". A missing or unparsable balance becomes 0.0 rather than keeping the
                // old value.
                val newBalance = body.data?.balance?.replace(",", "")?.toDoubleOrNull() ?: 0.0
                activity.walletBalance = newBalance
                withContext(Dispatchers.Main) {
                    activity.tvWalletBalance.text = "₹${String.format("%.2f", activity.walletBalance)}"
                }
            }
        }
    } catch (e: Exception) {
        // Silent failure
    }
}

/** The block PannaActivity launches: fetchBalance(mobile, activity). */
class PannaBalanceFetch(val mobile: String, val activity: PannaActivity, c: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = fetchBalance(mobile, activity)
}
