/*
 * Replaces the base page's content with its own notification list. onCreate hides the inherited
 * transactionList and emptyStateContainer, inflates its layout into contentContainer and starts
 * the first load, and onRefreshData loads again. fetchNotifications calls getNotifications on the
 * IO dispatcher and switches to the main thread for every view change. showNotifications binds a
 * fresh NotificationAdapter, raises the stored last seen id to the highest id received, and then
 * runs basePageNotificationFetch again.
 */
package com.bralelia.ui

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.tasks.basePageNotificationFetch
import app.update.PrefManager
import com.bralelia.R
import com.bralelia.network.NotificationItem
import com.bralelia.network.RetrofitClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The user's notifications from get_notifications.php, newest first, the unread ones in bold.
 * Opening the list marks them seen: the highest id shown is stored as last_seen_notification_id,
 * which the badge fetches send as last_seen_id, so the unread count falls.
 */
class NotificationsActivity : BasePageActivity() {

    override val pageTitle: String = "Notifications"
    override val subtitle: String = "Messages and announcements"
    override val selectedNavId: Int = R.id.nav_notification
    override val defaultBottomItemId: Int = R.id.bottom_home

    /**
     * These are assigned only in onCreate, after contentContainer proved non-null, and
     * fetchNotifications reads them, so no load may start before they are bound.
     */
    private lateinit var prefManager: PrefManager
    private lateinit var rvNotifications: RecyclerView
    private lateinit var progressBar: ProgressBar
    private lateinit var emptyView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        prefManager = PrefManager(this)
        transactionList.visibility = View.GONE
        emptyStateContainer.visibility = View.GONE
        val container = contentContainer ?: return
        container.removeAllViews()
        val view = LayoutInflater.from(this).inflate(R.layout.activity_notifications, container, false)
        container.addView(view)
        rvNotifications = view.findViewById(R.id.rvNotifications)
        progressBar = view.findViewById(R.id.progressBar)
        emptyView = view.findViewById(R.id.tvNotificationsEmpty)
        rvNotifications.layoutManager = LinearLayoutManager(this)
        fetchNotifications()
    }

    /**
     * A refresh reads the stored last seen id again, so rows that raised it on the previous load
     * now show in normal weight.
     */
    override fun onRefreshData() {
        super.onRefreshData()
        fetchNotifications()
    }

    private fun fetchNotifications() {
        progressBar.visibility = View.VISIBLE
        emptyView.visibility = View.GONE
        // Both ids default to 0 when unset, and with a last seen id of 0 every notification with a
        // positive id counts as unread.
        val userId = prefManager.prefs.getInt("user_id", 0)
        // This is read before the launch and passed on unchanged, so the bold rows reflect the
        // state before this load, not the id that showNotifications stores.
        val lastSeenId = prefManager.prefs.getInt("last_seen_notification_id", 0)
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val response = RetrofitClient.apiService.getNotifications(
                    mapOf("user_id" to userId.toString(), "last_seen_id" to lastSeenId.toString())
                )
                val body = response.body()
                withContext(Dispatchers.Main) {
                    progressBar.visibility = View.GONE
                    // A 2xx reply with a null body, or with success that is not true, takes the
                    // error path. A missing data object or notifications list becomes an empty
                    // list, which shows the empty view.
                    if (response.isSuccessful && body?.success == true) {
                        showNotifications(body.data?.notifications.orEmpty(), lastSeenId)
                    } else {
                        emptyView.visibility = View.VISIBLE
                        showToast(body?.message ?: "Could not load notifications")
                    }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    progressBar.visibility = View.GONE
                    emptyView.visibility = View.VISIBLE
                    showToast("Network error while loading notifications")
                }
            }
        }
    }

    private fun showNotifications(items: List<NotificationItem>, lastSeenId: Int) {
        emptyView.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
        rvNotifications.adapter = NotificationAdapter(items, lastSeenId)
        // An empty list gives null here and returns, so nothing is stored and no badge fetch runs.
        val newestId = items.maxOfOrNull { it.id } ?: return
        // The stored id only rises: with 12 stored and ids 10, 14 and 13 received, 14 is written,
        // while ids 9 and 12 change nothing.
        if (newestId > lastSeenId) {
            prefManager.prefs.edit().putInt("last_seen_notification_id", newestId).apply()
            // The badge is fetched again with the new last seen id, so it falls to 0.
            lifecycleScope.launch(Dispatchers.IO) { basePageNotificationFetch(this@NotificationsActivity) }
        }
    }

    /** Rows above lastSeenId were unread when the list was opened and show in bold. */
    class NotificationAdapter(private val items: List<NotificationItem>, private val lastSeenId: Int) :
        RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_notification, parent, false)
            return NotificationViewHolder(view)
        }

        override fun onBindViewHolder(holder: NotificationViewHolder, position: Int) {
            val item = items[position]
            // This uses the id given at construction. With lastSeenId 12, a row with id 14 is bold
            // with its dot shown and a row with id 12 is normal. INVISIBLE rather than GONE keeps
            // the dot's space, so read and unread rows keep the same layout.
            val unread = item.id > lastSeenId
            holder.titleView.text = item.title ?: "Notification"
            holder.titleView.setTypeface(null, if (unread) Typeface.BOLD else Typeface.NORMAL)
            holder.messageView.text = item.message.orEmpty()
            holder.dateView.text = item.date.orEmpty()
            holder.unreadDot.visibility = if (unread) View.VISIBLE else View.INVISIBLE
        }

        override fun getItemCount(): Int = items.size

        class NotificationViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val titleView: TextView = view.findViewById(R.id.tvNotificationTitle)
            val messageView: TextView = view.findViewById(R.id.tvNotificationMessage)
            val dateView: TextView = view.findViewById(R.id.tvNotificationDate)
            val unreadDot: View = view.findViewById(R.id.viewUnreadDot)
        }
    }
}
