/*
 * Gives the shape of a games list, in which each Game may carry its latest ResultItem.
 */
package com.bralelia.network

import com.google.gson.annotations.SerializedName

/**
 * Reply of get_games.php and game-name.php. Times are texts like "09:30 AM".
 */
data class GamesResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String?,
    @SerializedName("data") val data: GamesData?
)

/**
 * games is non-null in Kotlin, but Gson sets it to null anyway if the key is missing.
 */
data class GamesData(
    @SerializedName("games") val games: List<Game>
)

/**
 * result and chartUrl are the only nullable fields.
 */
data class Game(
    @SerializedName("id") val id: Int,
    @SerializedName("game_name") val gameName: String,
    @SerializedName("open_time") val openTime: String,
    @SerializedName("close_time") val closeTime: String,
    @SerializedName("result") val result: ResultItem?,
    @SerializedName("chart_url") val chartUrl: String?
)
