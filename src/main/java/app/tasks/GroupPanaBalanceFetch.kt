package app.tasks

import com.bralelia.network.RetrofitClient
import com.bralelia.ui.GroupPanaActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

suspend fun fetchBalance(phone: String, activity: GroupPanaActivity) {
    try {
        val response = RetrofitClient.apiService.getWalletBalance(mapOf("mobile" to phone))
        if (response.isSuccessful && response.body()?.success == true) {
            val balanceStr = response.body()?.data?.balance?.replace(",", "")
            val balance = balanceStr?.toDoubleOrNull() ?: 0.0
            activity.maxPoints = balance
            withContext(Dispatchers.Main) {
                activity.tvWalletBalance.text = "₹%.2f".format(activity.maxPoints)
                activity.updateSummary()
            }
        }
    } catch (e: Exception) { }
}

/** The block GroupPanaActivity launches: fetchBalance(phone, activity). */
class GroupPanaBalanceFetch(val phone: String, val activity: GroupPanaActivity, c: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = fetchBalance(phone, activity)
}
