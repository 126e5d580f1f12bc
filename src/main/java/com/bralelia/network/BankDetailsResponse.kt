/*
 * Maps bank_details.php replies for both saving and reading.
 */
package com.bralelia.network

import com.google.gson.annotations.SerializedName

/**
 * Reply of bank_details.php. history lists the saved versions, oldest first (action "history").
 */
data class BankDetailsResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String?,
    @SerializedName("data") val data: BankDetailsData?
)

/**
 * A history entry has the same fields as the current details, including its own history list.
 */
data class BankDetailsData(
    @SerializedName("account_holder") val accountHolder: String?,
    @SerializedName("account_number") val accountNumber: String?,
    @SerializedName("ifsc") val ifsc: String?,
    @SerializedName("bank_name") val bankName: String?,
    @SerializedName("branch") val branch: String?,
    @SerializedName("history") val history: List<BankDetailsData>?
)
