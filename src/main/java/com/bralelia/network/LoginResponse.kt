package com.bralelia.network

import com.google.gson.annotations.SerializedName

/**
 * Reply of login.php and register.php; data is present only on success.
 */
data class LoginResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String?,
    @SerializedName("data") val data: LoginData?
)

/**
 * balance arrives as nullable text, so it has to be parsed before any arithmetic.
 */
data class LoginData(
    @SerializedName("user_id") val userId: Int,
    @SerializedName("name") val name: String,
    @SerializedName("mobile") val mobile: String,
    @SerializedName("balance") val balance: String?
)
