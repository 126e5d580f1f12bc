/*
 * Fetches the unread notification count for the stored user and shows it on the home screen badge.
 * On an unsuccessful reply or an exception, it waits and passes the next attempt number back to
 * HomeActivity.fetchNotificationCount.
 */
package com.bralelia.ui

import com.bralelia.network.RetrofitClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

// On failure, waits 1.5 s and retries on the main thread until maxAttempts is reached.
internal suspend fun notificationCountFetch(activity: HomeActivity, attempt: Int, maxAttempts: Int) {
    try {
        // Missing preference values default to 0 and are sent to the server as the string "0".
        val userId = activity.prefManager.prefs.getInt("user_id", 0)
        val lastSeenId = activity.prefManager.prefs.getInt("last_seen_notification_id", 0)
        val response = RetrofitClient.apiService.getNotifications(
            mapOf("user_id" to userId.toString(), "last_seen_id" to lastSeenId.toString())
        )
        if (response.isSuccessful) {
            val body = response.body()
            if (body?.success == true) {
                // A successful reply with no data still sets the badge, to 0.
                val count = body.data?.unreadCount ?: 0
                withContext(Dispatchers.Main) { activity.updateNotificationBadge(count) }
                return
            }
        }
        // The attempt number counts upward, so with maxAttempts 3 the third failure stops quietly
        // and the badge is left unchanged.
        if (attempt >= maxAttempts) return
        delay(1500)
        withContext(Dispatchers.Main) { activity.fetchNotificationCount(attempt + 1) }
    } catch (e: Exception) {
        if (attempt >= maxAttempts) return
        delay(1500)
        withContext(Dispatchers.Main) { notificationCountRetryOnException(activity, attempt) }
    }
}
