/*
 * Sends a change-password request for the stored user and shows the outcome on
 * ChangePasswordActivity. changePassword reads the user id from shared preferences and posts it
 * with both passwords through RetrofitClient's API service. It then switches to the main thread to
 * hide the progress bar, re-enable the button and show a toast. On success it also clears the
 * three fields and closes the screen after a delay. ChangePasswordTask wraps the call as a suspend
 * block on a CoroutineScope.
 */
package app.tasks

import android.content.Context
import android.view.View
import com.bralelia.network.RetrofitClient
import com.bralelia.ui.ChangePasswordActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun changePassword(
    activity: ChangePasswordActivity, 
    currentPassword: String, 
    newPassword: String
) {
    try {
        val sharedPref = activity.getSharedPreferences("janta555_prefs", Context.MODE_PRIVATE)
        // If no id has been saved this yields 0, which is still sent as "0".
        val userId = sharedPref.getInt("user_id", 0)

        val request = mapOf(
            "user_id" to userId.toString(),
            "current_password" to currentPassword,
            "new_password" to newPassword
        )

        val response = RetrofitClient.apiService.changePassword(request)
        
        withContext(Dispatchers.Main) {
            activity.progressBar.visibility = View.GONE
            activity.btnChangePassword.isEnabled = true
            
            // A null body counts as failure, so a 200 response without success true shows the
            // server message or the fallback text.
            if (response.isSuccessful && response.body()?.success == true) {
                activity.showToast("Password changed successfully!")
                activity.etCurrentPassword.text.clear()
                activity.etNewPassword.text.clear()
                activity.etConfirmPassword.text.clear()
                
                // Delay then close the screen
                activity.btnChangePassword.postDelayed({ activity.finish() }, 1500)
            } else {
                val errorMsg = response.body()?.message ?: "Failed to change password"
                activity.showToast(errorMsg)
            }
        }
    } catch (e: Exception) {
        // Restores the same button and progress state as the normal path, so a thrown request
        // never leaves the screen locked.
        withContext(Dispatchers.Main) {
            activity.progressBar.visibility = View.GONE
            activity.btnChangePassword.isEnabled = true
            activity.showToast("Network error. Please try again.")
        }
    }
}

/**
 * The block ClickHandler's change-password submit launches: runs changePassword.
 */
class ChangePasswordTask(val activity: ChangePasswordActivity, val currentPassword: String, val newPassword: String, c: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = changePassword(activity, currentPassword, newPassword)
}
