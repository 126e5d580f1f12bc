package com.bralelia.ui

import models.JodiBid

suspend fun JodiActivity.addBid(bidNumber: Int, points: String) {
        var msg: String
            // Settings are reloaded before each lookup.
            settingsManager.loadSettings()
            val result = settingsManager.lookup(bidNumber)

                if (result.success) {
                    val bid = JodiBid(
                        jodi = bidNumber,
                        bidId = System.currentTimeMillis().toString(),
                        amount = points
                    )
                    bids.add(bid)
                    bidsAdapter.notifyItemInserted(bids.size - 1)
                    etJodi.text.clear()
                    etPoints.text.clear()
                    updateSummary()
                    msg = "Bid added!"
                } else {
                    msg = result.message
                }
                showToast(msg)
}
