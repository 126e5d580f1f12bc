/*
 * Fetches a support contact from the API and copies its whatsapp value into the login activity's
 * pendingText. invoke delegates to run so the object can be launched as a coroutine block, and
 * exceptions are logged instead of propagated.
 */
package app.tasks

import android.util.Log
import com.bralelia.network.RetrofitClient
import com.bralelia.ui.LoginActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Loads the support WhatsApp contact for the login screen. */
class FetchSupportContactCoroutine(private val activity: LoginActivity, c: Continuation<*>?) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        try {
            val response = RetrofitClient.apiService.getContact(emptyMap())
            if (response.isSuccessful && response.body()?.data != null) {
                val contact = response.body()!!.data!!
                // A null whatsapp field stores an empty string, while an unsuccessful or data-less
                // response leaves pendingText untouched.
                activity.pendingText = contact.whatsapp ?: ""
            }
        } catch (e: Exception) {
            Log.e("Login", "Failed to fetch support contact: ${e.message}")
        }
    }
}
