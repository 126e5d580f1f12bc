package com.bralelia.ui

import app.update.UpdateClient
import com.bralelia.network.AppVersionData

/**
 * Asks app_version.php for the newest build. Returns it when it is newer than the installed one and has
 * a download address; null otherwise, also when the server can't be reached (the app then goes on).
 */
suspend fun fetchUpdateInfo(client: UpdateClient): AppVersionData? {
    return try {
        val response = client.api.checkAppVersion(client.versionCode, client.versionName)
        val latest = response.body()?.data
        // The same version code is not treated as an update, and a blank apkUrl counts as having
        // no download.
        if (response.isSuccessful && latest != null && latest.latestVersionCode > client.versionCode && !latest.apkUrl.isNullOrBlank()) {
            latest
        } else {
            null
        }
    } catch (e: Exception) {
        // A network or parse error gives the same result as having no update.
        null
    }
}
