package com.bralelia.ui

import com.bralelia.network.SettingsData

internal fun SettingsShareLinkApply(activity: HomeActivity, settingsList: SettingsData) {
    // A null share link is stored as an empty string, never as null.
    activity.shareLink = settingsList.shareLink ?: ""
}
