/*
 * Handles forgot password for a mobile number: the server is asked whether the number is
 * registered, and the login screen reacts on the main thread. A registered number opens a WhatsApp
 * chat, addressed to the number held in the activity's pendingText, with a prefilled recovery
 * message. An unknown number switches the screen into sign-up mode. Loading is turned off both
 * when a response arrives and on network failure. ForgotPasswordCoroutine wraps the call as a
 * block that can be launched.
 */
package app.tasks

import android.content.Intent
import android.net.Uri
import android.view.View
import com.bralelia.network.RetrofitClient
import com.bralelia.ui.LoginActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.URLEncoder
import java.util.regex.Pattern

/**
 * Handle forgot password flow via WhatsApp.
 */
suspend fun handleForgotPassword(mobile: String, activity: LoginActivity) {
    try {
        val body = mapOf("mobile" to mobile)
        val response = RetrofitClient.apiService.checkMobile(body)
        withContext(Dispatchers.Main) {
            activity.setLoading(false)
            val responseBody = response.body()
            if (response.isSuccessful && responseBody != null) {
                val checkData = responseBody.data
                val exists = checkData?.exists ?: false
                val userName = checkData?.name ?: ""

                if (exists) {
                    try {
                        // Removes every non-digit, so a stored value like "+12 345-678" becomes
                        // "12345678" before it goes into the link.
                        val target = Pattern.compile("[^0-9]").matcher(activity.pendingText).replaceAll("")
                        val message =
                            "\nNumber: $mobile\nName: $userName\nI forgot my password"
                        // trimIndent drops the leading blank line, so the sent text starts at
                        // "Number:".
                        var trimmedMessage = message.trimIndent()
                        val url = "https://wa.me/$target?text=" +
                                URLEncoder.encode(trimmedMessage, "UTF-8")
                        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    } catch (e: Exception) {
                        activity.showToast("Could not open WhatsApp: ${e.message}")
                    }
                } else {
                    // Mode 3 is set together with showing the sign-up section, relabelling the
                    // button and focusing the name field.
                    activity.mode = 3
                    activity.passwordSection.visibility = View.GONE
                    activity.signupSection.visibility = View.VISIBLE
                    activity.btnAction.text = "SIGN UP"
                    activity.etName.requestFocus()
                    activity.showToast("Number not registered. Please sign up.")
                }
            } else {
                // response.message() is the HTTP status text, not the message field of the
                // server's body.
                val msg = "Check failed: ${response.message()}"
                activity.showToast(msg)
            }
        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            activity.setLoading(false)
            activity.showToast("Network error: ${e.message}")
        }
    }
}

/**
 * The block the login screen launches for "forgot password": runs handleForgotPassword.
 */
class ForgotPasswordCoroutine(val mobile: String, val activity: LoginActivity, c: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = handleForgotPassword(mobile, activity)
}
