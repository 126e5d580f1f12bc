package com.bralelia.network

import com.google.gson.annotations.SerializedName

/**
 * Reply of wallet_balance.php; balance is text such as "1,250.50".
 */
data class WalletResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String?,
    @SerializedName("data") val data: WalletData?
)

data class WalletData(
    @SerializedName("balance") val balance: String?
)
