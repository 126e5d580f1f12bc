package app.tasks

import android.view.View
import app.update.PrefManager
import com.bralelia.network.RetrofitClient
import com.bralelia.ui.GamePlayActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// The game menu's unread badge through get_notifications.php, as notificationCountFetch does it for
// Home: launched on IO each time the menu starts or resumes, so a failure simply waits for the next.
fun gamePlayNotificationFetch(activity: GamePlayActivity): suspend CoroutineScope.() -> Unit = {
    try {
        val prefs = PrefManager(activity).prefs
        val userId = prefs.getInt("user_id", 0)
        val lastSeenId = prefs.getInt("last_seen_notification_id", 0)
        val response = RetrofitClient.apiService.getNotifications(
            mapOf("user_id" to userId.toString(), "last_seen_id" to lastSeenId.toString())
        )
        if (response.isSuccessful) {
            val body = response.body()
            if (body?.success == true) {
                // A null data block counts as zero unread, which hides the badge.
                val count = body.data?.unreadCount ?: 0
                withContext(Dispatchers.Main) {
                    if (count > 0) {
                        activity.notificationBadge.visibility = View.VISIBLE
                        // Caps the badge text, e.g. 7 shows "7" and 150 shows "99+".
                        activity.notificationBadge.text = if (count > 99) "99+" else count.toString()
                    } else {
                        activity.notificationBadge.visibility = View.GONE
                    }
                }
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
