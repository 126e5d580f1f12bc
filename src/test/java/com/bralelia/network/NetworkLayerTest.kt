/*
 * Calls the app's Retrofit API service and the bid batch poster directly against BackendServer,
 * with no screen involved, and checks both the parsed replies and the balance the server keeps
 * afterwards.
 */
package com.bralelia.network

import backend.BackendServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test

class NetworkLayerTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            // Resets the shared server once for the whole class, so both tests start from its seed
            // accounts and balances.
            BackendServer.shared().reset()
        }
    }

    @Test
    fun loginThroughRetrofitClientReadsTheModels() = runBlocking {
        // The same mobile with PIN 1234 is accepted and with 0000 refused, so success in the
        // parsed model follows the server's check rather than being always true.
        val ok = RetrofitClient.apiService.login(LoginRequest("9876543210", "1234", null)).body()!!
        assertTrue(ok.success)
        assertEquals("Test User", ok.data!!.name)
        val refused = RetrofitClient.apiService.login(LoginRequest("9876543210", "0000", null)).body()!!
        assertFalse(refused.success)
    }

    @Test
    fun bidBatchIsPostedAsOneRequest() = runBlocking {
        val bids = listOf(
            mapOf("game_type" to "1", "amount" to 10, "session" to "open", "open_digit" to "4"),
            mapOf("game_type" to "1", "amount" to 20, "session" to "open", "open_digit" to "7"))
        val reply = BidBatchApi.post("9876543210", "GOLD NIGHT", bids).body() as Map<*, *>
        assertEquals(true, reply["success"])
        // The account starts at 1000; the batch of 10 and 20 leaves 1000 − 30 = 970, so every bid
        // in the list was charged.
        assertEquals(970.0, BackendServer.shared().balance("9876543210"), 0.001)
    }
}
