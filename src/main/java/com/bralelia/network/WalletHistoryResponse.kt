/*
 * One Transaction list serves both the wallet history and the withdrawal history replies.
 */
package com.bralelia.network

import com.google.gson.annotations.SerializedName

/**
 * Reply of wallet_history.php and withdrawal_history.php. Date is yyyy-MM-dd, time HH:mm.
 */
data class WalletHistoryResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String?,
    @SerializedName("data") val data: WalletHistoryData?
)

/**
 * items is null when the key is missing.
 */
data class WalletHistoryData(
    @SerializedName("items") val items: List<Transaction>?
)

/**
 * Every field is a nullable string, amount included, so a caller must parse or format each one
 * itself.
 */
data class Transaction(
    @SerializedName("type") val type: String?,
    @SerializedName("mode") val mode: String?,
    @SerializedName("status") val status: String?,
    @SerializedName("amount") val amount: String?,
    @SerializedName("remark") val remark: String?,
    @SerializedName("date") val date: String?,
    @SerializedName("time") val time: String?
)
