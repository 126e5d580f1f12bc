/*
 * Gson maps the notifications reply into NotificationsData, which holds an unread count and a list
 * of NotificationItem.
 */
package com.bralelia.network

import com.google.gson.annotations.SerializedName

/**
 * Reply of get_notifications.php: unreadCount counts the ids above last_seen_id.
 */
data class NotificationsResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String?,
    @SerializedName("data") val data: NotificationsData?
)

/**
 * Both fields may be null, so a missing count reads as null and not as 0.
 */
data class NotificationsData(
    @SerializedName("unread_count") val unreadCount: Int?,
    @SerializedName("notifications") val notifications: List<NotificationItem>?
)

/**
 * id is the only non-null field, and isRead may be missing.
 */
data class NotificationItem(
    @SerializedName("id") val id: Int,
    @SerializedName("title") val title: String?,
    @SerializedName("message") val message: String?,
    @SerializedName("date") val date: String?,
    @SerializedName("is_read") val isRead: Boolean?
)
