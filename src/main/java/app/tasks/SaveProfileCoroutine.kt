/*
 * Sends a profile update for a mobile number and reflects the result on ProfileActivity. invoke
 * runs the private extension, which builds the request map, calls updateProfile, and then on
 * Dispatchers.Main restores btnSaveProfile whether the call succeeded, failed or threw. Only on
 * success is the new name saved to preferences and shown in the header.
 */
package app.tasks

import com.bralelia.network.RetrofitClient
import com.bralelia.ui.ProfileActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Locale
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

private suspend fun ProfileActivity.saveProfile(mobile: String, userName: String, email: String) {
    try {
        val data = mutableMapOf(
            "mobile" to mobile,
            "name" to userName
        )
        // An empty email leaves out the "email" key entirely, rather than sending an empty value.
        if (email.isNotEmpty()) data["email"] = email

        val response = RetrofitClient.apiService.updateProfile(data)

        withContext(Dispatchers.Main) {
            // The button is restored here and again in the catch, so it is usable after any
            // outcome.
            btnSaveProfile.isEnabled = true
            btnSaveProfile.text = "Save Changes"

            if (response.isSuccessful && response.body()?.success == true) {
                showToast("Profile updated successfully")
                // apply writes the preference in the background, so the UI does not wait for it.
                prefManager.sharedPreferences.edit()
                    .putString("user_name", userName)
                    .apply()
                // Uppercases the first character with Locale.ROOT, so "anna" gives "A"; an empty
                // name gives "U".
                tvProfileInitial.text = userName.firstOrNull()?.toString()?.uppercase(Locale.ROOT) ?: "U"
                tvProfileName.text = userName
            } else {
                showToast(response.body()?.message ?: "Failed to update profile")
            }
        }
    } catch (e: Exception) {
        // This also catches exceptions thrown inside the success block above, so the button is
        // still restored.
        withContext(Dispatchers.Main) {
            btnSaveProfile.isEnabled = true
            btnSaveProfile.text = "Save Changes"
            showToast("Network error. Please try again.")
        }
    }
}

/**
 * The block ClickDispatcher's profile save launches: runs saveProfile on the profile screen.
 */
class SaveProfileCoroutine(val mobile: String, val userName: String, val email: String, val activity: ProfileActivity, c: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = activity.saveProfile(mobile, userName, email)
}
