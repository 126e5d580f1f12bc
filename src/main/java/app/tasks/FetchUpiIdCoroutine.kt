/*
 * Asks the contact endpoint for the receiver UPI ID and stores it on the add-funds screen, and
 * FetchUpiIdCoroutine wraps this call as a block that can be launched. Failed responses and
 * exceptions leave upiReceiverId untouched; exceptions are only logged.
 */
package app.tasks

import android.util.Log
import com.bralelia.network.RetrofitClient
import com.bralelia.ui.AddFundsActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fetch the UPI ID from the contact API.
 */
suspend fun fetchUpiId(activity: AddFundsActivity) {
    try {
        val response = RetrofitClient.apiService.getContact(emptyMap())
        withContext(Dispatchers.Main) {
            if (response.isSuccessful && response.body()?.success == true) {
                val contact = response.body()?.data
                // Blank values count as missing, so an upi_id of "  " falls through to manual_upi,
                // and if both are blank the ID becomes an empty string.
                if (contact != null) {
                    // Priority: upi_id from API > manual_upi > empty
                    activity.upiReceiverId =
                        contact.upiId?.takeIf { it.isNotBlank() }
                            ?: contact.manualUpi?.takeIf { it.isNotBlank() }
                            ?: ""
                    Log.d("AddFunds", "UPI ID loaded: ${activity.upiReceiverId}")
                }
            }
        }
    } catch (e: Exception) {
        Log.e("AddFunds", "Failed to fetch UPI: ${e.message}")
    }
}

/**
 * The block AddFundsActivity launches on create: runs fetchUpiId.
 */
class FetchUpiIdCoroutine(val activity: AddFundsActivity, c: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = fetchUpiId(activity)
}
