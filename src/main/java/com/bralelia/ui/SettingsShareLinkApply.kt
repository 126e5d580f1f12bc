/*
 * Stores the settings share link on the activity, using an empty string when absent.
 */
package com.bralelia.ui

import com.bralelia.network.SettingsData

internal fun settingsShareLinkApply(activity: HomeActivity, settings: SettingsData) {
    activity.shareLink = settings.shareLink ?: ""
}
