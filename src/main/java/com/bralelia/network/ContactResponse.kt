/*
 * Gson reads the get_contact.php reply into ContactResponse and its ContactData.
 */
package com.bralelia.network

import com.google.gson.annotations.SerializedName

/**
 * Reply of get_contact.php; noticeBoard is HTML.
 */
data class ContactResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String?,
    @SerializedName("data") val data: ContactData?
)

/**
 * Every contact field may be null, so any channel the reply leaves out reads as null.
 */
data class ContactData(
    @SerializedName("whatsapp") val whatsapp: String?,
    @SerializedName("telegram") val telegram: String?,
    @SerializedName("notice_board") val noticeBoard: String?,
    @SerializedName("upi_id") val upiId: String?,
    @SerializedName("manual_upi") val manualUpi: String?
)
