/*
 * Logs a user in with mobile and password, together with any stored push token, and on success
 * saves the user and opens the home screen. The request runs on the caller's dispatcher, and every
 * UI reaction switches to the main thread. The class wraps the extension as a suspend block taking
 * a CoroutineScope, so it can be launched directly.
 */
package app.tasks

import com.bralelia.network.LoginRequest
import com.bralelia.network.RetrofitClient
import com.bralelia.ui.HomeActivity
import com.bralelia.ui.LoginActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Helper extension function to perform login asynchronously using Kotlin Coroutines.
 */
suspend fun LoginActivity.performLoginCoroutine(mobile: String, pass: String) {
    try {
        val api = RetrofitClient.apiService
        // A missing token is sent as null rather than blocking login.
        val fcmToken = prefManager.prefs.getString("firebase_token", null)
        
        val request = LoginRequest(mobile, pass, fcmToken)
        val response = api.login(request)

        withContext(Dispatchers.Main) {
            // Loading is cleared before the result is checked, so it ends on every non-throwing
            // path.
            setLoading(false)
            if (response.isSuccessful && response.body() != null) {
                val body = response.body()!!
                // Both the success flag and non-null data are required, and a server message
                // overrides the default toast text.
                if (body.success && body.data != null) {
                    val data = body.data
                    prefManager.saveUser(data.userId, data.name, data.mobile, data.balance)
                    // The logged-in flag is written only after the user details are saved.
                    prefManager.prefs.edit().putBoolean("is_logged_in", true).apply()
                    showToast(body.message ?: "Login successful!")
                    startActivity(android.content.Intent(this@performLoginCoroutine, HomeActivity::class.java))
                    // Finishing removes the login screen, so back does not return to it.
                    finish()
                } else {
                    showToast(body.message ?: "Login failed")
                }
            } else {
                // Any non-2xx status or an empty body lands here, showing only the HTTP code.
                showToast("Server error: ${response.code()}")
            }
        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            setLoading(false)
            showToast("Network error: ${e.message}")
        }
    }
}

/**
 * The block the login screen launches for the password step: runs performLoginCoroutine.
 */
class PerformLoginCoroutine(val mobile: String, val pass: String, val activity: LoginActivity, c: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    /**
     * Delegates to performLoginCoroutine without using the scope.
     */
    override suspend fun invoke(scope: CoroutineScope) = activity.performLoginCoroutine(mobile, pass)
}
