/*
 * Sends all bids for one game and mobile to place_bid_batch.php in a single request.
 */
package com.bralelia.network

import retrofit2.Response

object BidBatchApi {

    suspend fun post(mobile: String, gameName: String, bids: List<Map<String, Any?>>): Response<Any> {
        val body = mapOf<String, Any>("mobile" to mobile, "game_name" to gameName, "bids" to bids)
        return RetrofitClient.apiService.placeBidBatch(body)
    }
}
