/*
 * Path for replies whose success flag is not true: requests the next attempt.
 */
package com.bralelia.ui

internal fun resultsRetryOnFailedReply(activity: HomeActivity, attempt: Int) {
    activity.fetchResults(attempt + 1)
}
