package app.tasks

import android.content.Intent
import com.bralelia.network.RetrofitClient
import com.bralelia.ui.HomeActivity
import com.bralelia.ui.LoginActivity
import com.bralelia.ui.SignupActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * registerSignup: Registers the user through the API and handles the result on the main thread.
 *
 * @param name Full name of the user
 * @param mobile Mobile number
 * @param password Password for account
 * @param firebaseToken FCM token for push notifications (can be null; sent as empty then)
 * @param activity Activity that shows the result
 */
suspend fun registerSignup(
    name: String,
    mobile: String,
    password: String,
    firebaseToken: String?,
    activity: SignupActivity
) {
    try {
        val apiService = RetrofitClient.apiService
        // A null FCM token is sent as an empty string, so the request always carries all four
        // keys.
        val requestData = mapOf(
            "name" to name,
            "mobile" to mobile,
            "password" to password,
            "firebase_token" to (firebaseToken ?: "")
        )

        val response = apiService.register(requestData)

        // Every UI call below runs on the main thread, and loading is cleared first so the spinner
        // stops on every server outcome.
        withContext(Dispatchers.Main) {
            activity.setLoading(false)

            if (response.isSuccessful && response.body() != null) {
                val body = response.body()!!

                // A success flag alone is not enough; the user is saved only when data is present.
                if (body.success && body.data != null) {
                    activity.prefManager.saveUser(
                        body.data.userId,
                        body.data.name,
                        body.data.mobile,
                        body.data.balance
                    )
                    // apply() writes the login flag asynchronously.
                    activity.prefManager.prefs.edit().putBoolean("is_logged_in", true).apply()

                    activity.showToast("Signup successful")
                    activity.startActivity(Intent(activity, HomeActivity::class.java))
                    // Finishing removes signup from the back stack, so Back from home does not
                    // return here.
                    activity.finish()
                } else {
                    // A null message falls back to a generic text.
                    activity.showToast(body.message ?: "Signup failed")

                    // An existing account is sent to the login screen
                    if (body.message?.contains("already", ignoreCase = true) == true) {
                        activity.startActivity(Intent(activity, LoginActivity::class.java))
                        activity.finish()
                    }
                }
            } else {
                // A non-2xx status shows only its numeric code, for example "Server error: 500".
                activity.showToast("Server error: ${response.code()}")
            }
        }

    } catch (e: Exception) {
        // Network and parsing failures also clear loading on the main thread.
        withContext(Dispatchers.Main) {
            activity.setLoading(false)
            activity.showToast("Network error: ${e.message}")
        }
    }
}

/**
 * The block the sign-up screen launches: runs registerSignup.
 */
class SignupRegisterCoroutine(
    val name: String, val mobile: String, val password: String, val firebaseToken: String?, val activity: SignupActivity, c: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = registerSignup(name, mobile, password, firebaseToken, activity)
}
