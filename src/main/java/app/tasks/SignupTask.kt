/*
 * Registers a new user with the backend and handles the reply on the main thread. On success it
 * stores the returned user, marks the session logged in and opens the home screen. Otherwise it
 * shows the backend message, the HTTP code or the exception message. The response path and the
 * exception path both switch loading off before showing anything. SignupTask wraps signupTask as a
 * suspend block over a CoroutineScope so it can be launched directly.
 */
package app.tasks

import android.content.Intent
import com.bralelia.network.RetrofitClient
import com.bralelia.ui.HomeActivity
import com.bralelia.ui.LoginActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun signupTask(
    name: String,
    mobile: String,
    password: String,
    activity: LoginActivity
) {

    // A missing firebase_token preference is sent as an empty string. Any exception from the prefs
    // read, the request or the UI block below ends in the catch, which reports it as a network
    // error.
    try {

        // Get saved firebase token
        val firebaseToken =
            activity.prefManager.prefs.getString(
                "firebase_token",
                null
            ) ?: ""

        // Send register request to backend
        val response = RetrofitClient.apiService.register(
            mapOf(
                "name" to name,
                "mobile" to mobile,
                "password" to password,
                "firebase_token" to firebaseToken
            )
        )

        // The request does not switch dispatchers, so UI work is moved onto Dispatchers.Main here.
        withContext(Dispatchers.Main) {

            activity.setLoading(false)

            val body = response.body()

            // A successful status with a null body also falls to the server-error branch, so a 204
            // reply shows "Server error: 204".
            if (response.isSuccessful && body != null) {

                val data = body.data

                // The HTTP call can succeed while the backend reports failure; then body.message
                // is shown, or Signup failed when it is null.
                if (body.success && data != null) {

                    // Save logged in user data
                    val safeName = data.name
                    val safeMobile = data.mobile

                    // The user fields are saved before is_logged_in is set to true, so the flag is
                    // never written without them.
                    activity.prefManager.saveUser(
                        data.userId,
                        safeName,
                        safeMobile,
                        data.balance
                    )

                    // Mark user logged in
                    activity.prefManager.prefs.edit()
                        .putBoolean(
                            "is_logged_in",
                            true
                        )
                        .apply()

                    // Success toast
                    activity.showToast(
                        "Signup successful"
                    )

                    // Open Home screen
                    activity.startActivity(
                        Intent(
                            activity,
                            HomeActivity::class.java
                        )
                    )

                    // Finishing removes the login screen, so going back from home does not return
                    // to it.
                    activity.finish()

                } else {

                    // Show backend error message
                    activity.showToast(
                        body.message ?: "Signup failed"
                    )
                }

            } else {

                // Server error
                activity.showToast(
                    "Server error: ${response.code()}"
                )
            }
        }

    } catch (e: Exception) {

        withContext(Dispatchers.Main) {

            // e.message can be null, and the template then shows "Network error: null".
            activity.setLoading(false)

            // Show exception message
            activity.showToast(
                "Network error: ${e.message}"
            )
        }
    }
}

/**
 * The block the login screen launches for its sign-up step: runs signupTask.
 */
class SignupTask(val name: String, val mobile: String, val password: String, val activity: LoginActivity, c: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    /**
     * Forwards the values given to the constructor to signupTask.
     */
    override suspend fun invoke(scope: CoroutineScope) = signupTask(name, mobile, password, activity)
}
