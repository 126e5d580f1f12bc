/*
 * Exception path of the results fetch: requests the next attempt number.
 */
package com.bralelia.ui

internal fun resultsRetryOnException(activity: HomeActivity, attempt: Int) {
    activity.fetchResults(attempt + 1)
}
