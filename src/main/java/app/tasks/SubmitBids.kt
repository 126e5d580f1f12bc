/*
 * Checks the user's wallet balance and, if it covers minBalance, sends every bid held by the
 * activity, then reports the result on the main thread. Two or more bids go out in one
 * BidBatchApi.post call, while zero or one bid goes through api.placeBid. Each bid becomes a map
 * of game type, amount as Double, lowercased session, and a panna keyed open_panna or close_panna
 * by session. Every exit path re-enables btnSubmit and restores its text. The SubmitBids class
 * wraps the function as a suspend lambda over a CoroutineScope.
 */
package app.tasks

import com.bralelia.network.BidBatchApi
import com.bralelia.network.RetrofitClient
import com.bralelia.ui.PannaActivity
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

suspend fun submitBids(mobile: String, minBalance: Double, activity: PannaActivity) {

    try {

        val api = RetrofitClient.apiService
        val walletResp = api.getWalletBalance(mapOf("mobile" to mobile))

        // Balance safe extraction
        val balance = run {
            // Any failed step (bad HTTP status, null body, success false, missing or unparsable
            // balance) yields 0.0. For example, "1,250.50" becomes "1250.50" after comma removal
            // and then 1250.5.
            if (!walletResp.isSuccessful) return@run 0.0

            val body = walletResp.body() ?: return@run 0.0
            if (!body.success) return@run 0.0

            body.data?.balance
                ?.replace(",", "")
                ?.toDoubleOrNull()
                ?: 0.0
        }

        // balance check
        if (balance < minBalance) {
            // UI fields are touched only inside Dispatchers.Main, since the network calls may run
            // on another dispatcher.
            withContext(Dispatchers.Main) {
                activity.btnSubmit.isEnabled = true
                activity.btnSubmit.text = "SUBMIT"
                activity.showMessage(
                    "Insufficient balance. Available: \u20b9${
                        String.format("%.2f", balance)
                    }"
                )
            }
            return
        }

        var errorMessage: String? = null

        // With an empty bid list the loop below runs zero times, errorMessage stays null, and the
        // success branch runs.
        if (activity.bids.size > 1) {

            val payload = ArrayList<Map<String, Any>>(activity.bids.size)

            for (bid in activity.bids) {

                val map = mutableMapOf<String, Any>(
                    "game_type" to activity.gameType.toString(),
                    "amount" to bid.points.toDouble(),
                    "session" to bid.session.lowercase(Locale.ROOT)
                )

                // The check is case-sensitive on the unmodified session text, so only sessions
                // containing "Open" get open_panna, even though the sent session is lowercased.
                if (bid.session.contains("Open")) {
                    map["open_panna"] = bid.pana
                } else {
                    map["close_panna"] = bid.pana
                }

                payload.add(map)
            }

            val batchResp = BidBatchApi.post(
                mobile = mobile,
                gameName = activity.gameName,
                bids = payload
            )

            // handleResponse yields a success flag and an optional message, and a null message
            // falls back to the default text.
            val (ok, msg) = activity.handleResponse(batchResp)
            if (!ok) errorMessage = msg ?: "Failed to place bid"

        } else {

            // ---- single bid path ----
            for (bid in activity.bids) {

                val payload = mutableMapOf<String, Any>(
                    "mobile" to mobile,
                    "game_name" to activity.gameName,
                    "game_type" to activity.gameType.toString(),
                    "amount" to bid.points.toDouble(),
                    "session" to bid.session.lowercase(Locale.ROOT)
                )

                if (bid.session.contains("Open")) {
                    payload["open_panna"] = bid.pana
                } else {
                    payload["close_panna"] = bid.pana
                }

                val response = api.placeBid(payload)
                val (ok, msg) = activity.handleResponse(response)

                // The loop stops at the first failed bid, and bids sent before it stay placed.
                if (!ok) {
                    errorMessage = msg ?: "Failed to place bid"
                    break
                }
            }
        }

        // ---------------- UI RESULT ----------------

        withContext(Dispatchers.Main) {

            activity.btnSubmit.isEnabled = true
            activity.btnSubmit.text = "SUBMIT"

            // A null errorMessage means no request reported failure, so the activity closes.
            if (errorMessage == null) {
                activity.showMessage("Bids placed successfully!")
                activity.finish()
            } else {
                activity.showMessage(errorMessage)
            }
        }

    } catch (e: Exception) {

        withContext(Dispatchers.Main) {
            activity.btnSubmit.isEnabled = true
            activity.btnSubmit.text = "SUBMIT"
            // e.message can be null, which shows as "Error: null".
            activity.showMessage("Error: ${e.message}")
        }
    }
}

/** The block PannaClickListener launches: submitBids(mobile, minBalance, activity). */
class SubmitBids(val mobile: String, val minBalance: Double, val activity: PannaActivity, c: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is not used.
     */
    override suspend fun invoke(scope: CoroutineScope) = submitBids(mobile, minBalance, activity)
}
