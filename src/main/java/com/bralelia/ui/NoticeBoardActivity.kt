/*
 * Shows a notice board page inside the base page's content container. onCreate inflates the
 * layout, binds four views and starts a fetch, and onRefreshData repeats that fetch. Each fetch
 * first shows only the progress bar, then calls the contact endpoint on the IO dispatcher. Back on
 * the main thread it either renders the returned noticeBoard HTML into the card or reveals the
 * empty view. The views are lateinit, so fetchNoticeBoard must run only after they are bound.
 */
package com.bralelia.ui

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.bralelia.R
import com.bralelia.network.RetrofitClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NoticeBoardActivity : BasePageActivity() {

    override val pageTitle: String = "Notice Board"
    override val subtitle: String = "Important announcements"
    override val selectedNavId: Int = R.id.nav_notice
    override val defaultBottomItemId: Int = R.id.bottom_home

    private lateinit var noticeText: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var emptyView: LinearLayout
    private lateinit var noticeCard: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = contentContainer
        if (container != null) {
            // Clearing the container first leaves only this page's layout in it; inflating with
            // attachToRoot false means the view is added explicitly below.
            container.removeAllViews()
            val inflatedView = LayoutInflater.from(this).inflate(
                R.layout.activity_notice_board,
                container,
                false
            )
            container.addView(inflatedView)
            noticeText = inflatedView.findViewById(R.id.tvNoticeContent)
            progressBar = inflatedView.findViewById(R.id.progressBar)
            emptyView = inflatedView.findViewById(R.id.emptyView)
            noticeCard = inflatedView.findViewById(R.id.noticeCard)
        }
        fetchNoticeBoard()
    }

    override fun onRefreshData() {
        super.onRefreshData()
        fetchNoticeBoard()
    }

    private fun fetchNoticeBoard() {
        // Reset to a loading state so stale content or an earlier empty view is hidden while the
        // request runs.
        progressBar.visibility = View.VISIBLE
        noticeCard.visibility = View.GONE
        emptyView.visibility = View.GONE

        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // The notice text is read from the contact response; any exception thrown here or
                // in the UI block below goes to the catch.
                val response = RetrofitClient.apiService.getContact(emptyMap())

                // Views may only be changed on the main thread, so all visibility and text updates
                // switch context.
                withContext(Dispatchers.Main) {
                    /* ---------- main-thread UI work ---------- */
                    progressBar.visibility = View.GONE

                    // Both the HTTP status and the body's success flag must hold; a null body
                    // fails the check.
                    if (response.isSuccessful && response.body()?.success == true) {
                        // orEmpty turns a missing body, data or field into an empty string, which
                        // the blank check then sends to the empty view.
                        val htmlContent = response.body()?.data?.noticeBoard.orEmpty()
                        if (htmlContent.isNotBlank()) {
                            // API 24 (N) added the overload taking flags; older versions fall back
                            // to the single-argument form.
                            val formattedText = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                Html.fromHtml(htmlContent, Html.FROM_HTML_MODE_LEGACY)
                            } else {
                                @Suppress("DEPRECATION")
                                Html.fromHtml(htmlContent)
                            }

                            noticeText.text = formattedText
                            noticeText.visibility = View.VISIBLE
                            noticeCard.visibility = View.VISIBLE
                            emptyView.visibility = View.GONE
                        } else {
                            noticeCard.visibility = View.GONE
                            emptyView.visibility = View.VISIBLE
                        }
                    } else {
                        // The card stays hidden from the reset at the start of the fetch.
                        emptyView.visibility = View.VISIBLE
                    }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    progressBar.visibility = View.GONE
                    emptyView.visibility = View.VISIBLE
                    showToast("Failed to load notice board")
                }
            }
        }
    }
}
