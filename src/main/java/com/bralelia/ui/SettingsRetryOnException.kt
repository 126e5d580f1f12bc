/*
 * Calls activity.fetchSettings with the attempt number advanced by one.
 */
package com.bralelia.ui

internal fun settingsRetryOnException(activity: HomeActivity, attempt: Int) {
    activity.fetchSettings(attempt + 1)
}
