/*
 * Calls activity.fetchNotificationCount with the attempt number advanced by one.
 */
package com.bralelia.ui

internal fun notificationCountRetryOnException(activity: HomeActivity, attempt: Int) {
    activity.fetchNotificationCount(attempt + 1)
}
