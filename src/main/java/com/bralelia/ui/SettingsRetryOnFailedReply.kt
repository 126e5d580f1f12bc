/*
 * Calls activity.fetchSettings with the attempt number advanced by one.
 */
package com.bralelia.ui

internal fun settingsRetryOnFailedReply(activity: HomeActivity, attempt: Int) {
    activity.fetchSettings(attempt + 1)
}
