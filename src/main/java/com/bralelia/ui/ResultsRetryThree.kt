package com.bralelia.ui

/**
 * Used after an exception; asks for the next attempt with the counter plus one.
 */
internal fun ResultsRetryThree(activity: HomeActivity, count: Int) {
    activity.fetchResults(count + 1)
}
