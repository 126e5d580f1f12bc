/*
 * Loads the wallet history for a mobile number and shows only completed deposits on
 * AddFundsHistoryActivity. invoke calls the private extension, which calls getWalletHistory and
 * then switches to Dispatchers.Main to filter the items and either show them or show a toast. Any
 * exception from the request is caught and reported as a toast on the main dispatcher.
 */
package app.tasks

import com.bralelia.network.RetrofitClient
import com.bralelia.ui.AddFundsHistoryActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Locale

private suspend fun AddFundsHistoryActivity.fetchHistory(mobile: String) {
    try {
        val response = RetrofitClient.apiService.getWalletHistory(mapOf("mobile" to mobile))
        withContext(Dispatchers.Main) {
            // Both the HTTP status and the body's success flag must hold; a null body counts as
            // failure.
            if (response.isSuccessful && response.body()?.success == true) {
                val transactions = response.body()?.data?.items
                    ?.filter { tx ->
                        val mode = tx.mode?.lowercase(Locale.getDefault()) ?: ""
                        val type = tx.type?.lowercase(Locale.getDefault()) ?: ""
                        val status = tx.status?.lowercase(Locale.getDefault()) ?: ""

                        // For example, mode "Admin" with type "received" passes, but mode "admin"
                        // with type "sent" is dropped.
                        status == "success" && (mode == "deposit" || (mode == "admin" && type == "received"))
                    }
                // A null item list shows an empty list rather than an error toast.
                showTransactions(transactions ?: emptyList())
            } else {
                showToast(response.body()?.message ?: "Unable to load history")
            }
        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) { showToast("Network error while loading history") }
    }
}

/**
 * The block AddFundsHistoryActivity launches on create: runs fetchHistory.
 */
class FetchDepositHistoryCoroutine(val mobile: String, val activity: AddFundsHistoryActivity, c: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = activity.fetchHistory(mobile)
}
