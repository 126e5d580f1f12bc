package com.bralelia.network

import com.google.gson.annotations.SerializedName

/**
 * Reply of game_rates.php: for each game, the bet and what it wins.
 */
data class GameRatesResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String?,
    @SerializedName("data") val data: GameRatesData?
)

/**
 * If the rates key is absent, rates is left null rather than set to an empty list.
 */
data class GameRatesData(
    @SerializedName("rates") val rates: List<GameRateItem>?
)

/** gameType is the bid code the rate pays for ("1" single digit ... "10" gali jodi). */
data class GameRateItem(
    @SerializedName("name") val name: String,
    @SerializedName("bet") val bet: String,
    @SerializedName("win") val win: String,
    @SerializedName("game_type") val gameType: String?
)
