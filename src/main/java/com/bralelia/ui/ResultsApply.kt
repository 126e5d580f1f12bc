/*
 * Replaces the result cache with a reply's results, keyed by game name with whitespace stripped.
 * Names that strip to empty are skipped, and a later duplicate overwrites an earlier one. The
 * games adapter then gets the whole cache.
 */
package com.bralelia.ui

import com.bralelia.network.ResultsResponse
import app.tasks.MarketTimes

internal fun resultsApply(activity: HomeActivity, body: ResultsResponse) {
    activity.resultCache.clear()
    body.data?.results?.forEach { result ->
        val normalizedName = MarketTimes.stripWhitespace(result.gameName)
        if (normalizedName.isNotEmpty()) activity.resultCache[normalizedName] = result
    }
    activity.gamesAdapter.updateResults(activity.resultCache)
}
