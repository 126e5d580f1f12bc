/*
 * Non-2xx HTTP path of the results fetch: requests the next attempt.
 */
package com.bralelia.ui

internal fun resultsRetryOnHttpError(activity: HomeActivity, attempt: Int) {
    activity.fetchResults(attempt + 1)
}
