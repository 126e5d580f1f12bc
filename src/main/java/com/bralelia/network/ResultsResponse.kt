/*
 * Describes the result list that get_results.php returns.
 */
package com.bralelia.network

import com.google.gson.annotations.SerializedName

/**
 * Reply of get_results.php. ResultItem is also the result attached to a Game.
 */
data class ResultsResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String?,
    @SerializedName("data") val data: ResultsData?
)

/**
 * A null results list means the key was missing.
 */
data class ResultsData(
    @SerializedName("results") val results: List<ResultItem>?
)

/**
 * All five fields may be null, so a result with only the open side filled still parses.
 */
data class ResultItem(
    @SerializedName("game_name") val gameName: String?,
    @SerializedName("open_panna") val openPanna: String?,
    @SerializedName("open_digit") val openDigit: String?,
    @SerializedName("close_digit") val closeDigit: String?,
    @SerializedName("close_panna") val closePanna: String?
)
