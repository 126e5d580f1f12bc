package com.bralelia.ui

import android.content.Context
import app.update.PrefManager

/**
 * The signed-in session as the start screen sees it: is_logged_in routes to Home, else to Login. A session
 * not opened for [SESSION_TIMEOUT_MS] has expired: it goes to Login and is logged out.
 */
object SessionManager {

    /**
     * 30 days is 2,592,000,000 ms. The L keeps the product in Long, because an Int would overflow.
     */
    const val SESSION_TIMEOUT_MS = 30L * 24 * 60 * 60 * 1000

    /** Home for a live session (whose last use becomes now), Login otherwise. */
    fun getNextActivityClass(context: Context): Class<*> {
        val prefs = PrefManager(context).prefs
        if (!prefs.getBoolean("is_logged_in", false) || isSessionExpired(context)) {
            return LoginActivity::class.java
        }
        // Every routed launch moves last_active to now, so the 30 days count from the latest
        // launch.
        prefs.edit().putLong("last_active", System.currentTimeMillis()).apply()
        return HomeActivity::class.java
    }

    /** A signed-in session last used more than SESSION_TIMEOUT_MS ago. */
    fun isSessionExpired(context: Context): Boolean {
        val prefs = PrefManager(context).prefs
        if (!prefs.getBoolean("is_logged_in", false)) return false
        val lastActive = prefs.getLong("last_active", 0L)
        // A last_active of 0, meaning it was never recorded, counts as live and not as expired.
        return lastActive != 0L && System.currentTimeMillis() - lastActive > SESSION_TIMEOUT_MS
    }

    /** Clears the user's prefs, as the drawer's logout does. */
    fun logout(context: Context) {
        // clear() removes every key in these prefs, including is_logged_in, last_active and the
        // stored mobile number.
        PrefManager(context).prefs.edit().clear().apply()
    }
}
