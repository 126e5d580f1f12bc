package app.tasks

import android.view.View
import app.update.PrefManager
import com.bralelia.network.RetrofitClient
import com.bralelia.ui.BasePageActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Shows a page screen's unread count the way HomeActivity does: get_notifications.php counts the
 * ids above the last seen one; the badge is hidden at 0 and reads "99+" above 99. One retry
 * after 1.5 s.
 */
suspend fun basePageNotificationFetch(activity: BasePageActivity, attempt: Int = 0, maxAttempts: Int = 1) {
    try {
        val prefs = PrefManager(activity).prefs
        val userId = prefs.getInt("user_id", 0)
        val lastSeenId = prefs.getInt("last_seen_notification_id", 0)
        val response = RetrofitClient.apiService.getNotifications(
            mapOf("user_id" to userId.toString(), "last_seen_id" to lastSeenId.toString())
        )
        val body = response.body()
        if (response.isSuccessful && body?.success == true) {
            val count = body.data?.unreadCount ?: 0
            withContext(Dispatchers.Main) {
                val badge = activity.tvNotificationBadge
                if (count > 0) {
                    badge.visibility = View.VISIBLE
                    badge.text = if (count > 99) "99+" else count.toString()
                } else {
                    badge.visibility = View.GONE
                }
            }
            return
        }
    } catch (_: Exception) {
        // Retried below like an unsuccessful reply.
    }
    if (attempt < maxAttempts) {
        delay(1500)
        basePageNotificationFetch(activity, attempt + 1, maxAttempts)
    }
}
