package com.bralelia.network

import com.google.gson.annotations.SerializedName

/**
 * Body of login.php; Gson leaves firebase_token out when it is null.
 */
data class LoginRequest(
    @SerializedName("mobile") val mobile: String,
    @SerializedName("password") val password: String,
    @SerializedName("firebase_token") val firebaseToken: String?
)
