/*
 * Sends a deposit record and returns true only when the HTTP call succeeds and the body's success
 * flag is true. Any exception returns false.
 */
package app.tasks

import com.bralelia.network.RetrofitClient

suspend fun createDeposit(
    mobile: String,
    amount: String,
    utr: String,
    status: String,
    txnId: String
): Boolean {
    return try {
        val body = mutableMapOf<String, String>(
            "mobile" to mobile, "amount" to amount, "utr" to utr, "status" to status
        )
        // A blank transaction id is left out of the request rather than sent empty.
        if (txnId.isNotBlank()) body["txn_id"] = txnId
        val response = RetrofitClient.apiService.createDeposit(body)
        response.isSuccessful && response.body()?.success == true
    } catch (e: Exception) {
        false
    }
}
