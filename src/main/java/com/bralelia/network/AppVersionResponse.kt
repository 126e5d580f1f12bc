/*
 * Gson fills these classes from the JSON keys named in @SerializedName.
 */
package com.bralelia.network

import com.google.gson.annotations.SerializedName

/**
 * Reply of app_version.php: the newest build and where to download it.
 */
data class AppVersionResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String?,
    @SerializedName("data") val data: AppVersionData?
)

/**
 * latestVersionCode and forceUpdate are primitives, so a missing key reads as 0 or false. The text
 * fields may be null.
 */
data class AppVersionData(
    @SerializedName("latest_version_code") val latestVersionCode: Int,
    @SerializedName("latest_version_name") val latestVersionName: String?,
    @SerializedName("apk_url") val apkUrl: String?,
    @SerializedName("force_update") val forceUpdate: Boolean,
    @SerializedName("message") val message: String?
)
