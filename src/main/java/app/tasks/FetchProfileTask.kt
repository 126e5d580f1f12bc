/*
 * Fetches the profile for a mobile number and, on the main thread, fills the profile screen's
 * views with the result. The request runs on the caller's dispatcher, and only the view updates
 * switch to Dispatchers.Main. Views change only when the HTTP call succeeds, the body reports
 * success and data is present. Any exception is dropped, so the views keep their earlier contents.
 */
package app.tasks

import com.bralelia.network.RetrofitClient
import com.bralelia.ui.ProfileActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun fetchProfileTask(
    mobile: String,
    activity: ProfileActivity
) {
    try {
        val response = RetrofitClient.apiService.getProfile(
            mapOf("mobile" to mobile)
        )

        withContext(Dispatchers.Main) {
            if (response.isSuccessful) {
                val body = response.body()
                if (body != null && body.success) {
                    val data = body.data
                    if (data != null) {
                        // The name falls back to the stored user_name preference, then to User, so
                        // it is never null; the other fields get fixed defaults.
                        val name = data.name
                            ?: activity.prefManager.prefs.getString("user_name", null) ?: "User"
                        val email = data.email ?: ""
                        val joinedDate = data.joinedDate ?: "--"
                        val status = data.status ?: "Active"

                        // The initial is the upper-cased first character, e.g. name "xyz" gives
                        // "X"; an empty name gives "U".
                        val initial = name.firstOrNull()?.toString()?.uppercase() ?: "U"

                        activity.tvProfileInitial.text = initial
                        activity.tvProfileName.text = name
                        activity.etProfileName.setText(name)
                        activity.etProfileEmail.setText(email)
                        activity.tvJoinedDate.text = joinedDate

                        // Status badge with color
                        activity.tvAccountStatus.text = status
                        // Status is matched after lowercasing, so "Blocked" and "INACTIVE" share a
                        // color, and any other value gets a third one.
                        val statusColor = when (status.lowercase()) {
                            "active" -> 0xFF3B82F6.toInt()
                            "blocked", "inactive" -> 0xFFEF4444.toInt()
                            else -> 0xFF6B7280.toInt()
                        }
                        activity.tvAccountStatus.setTextColor(statusColor)
                    }
                }
            }
        }
    } catch (e: Exception) {
        // ignore
    }
}
