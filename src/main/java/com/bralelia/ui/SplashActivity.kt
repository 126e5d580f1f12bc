/*
 * Plays a timed logo animation while checking for an app update, and leaves for the next screen
 * only when both have finished. Two flags gate startExitAnimation: animationDone, set by the 2800
 * ms timer, and dataLoaded, set when update work reports back. Whichever arrives second runs the
 * exit zoom, and 400 ms later launchNextActivity picks the destination from SessionManager and
 * finishes the splash. Timers and the data callback are posted to one main-looper handler, so both
 * flags change on the main thread and onDestroy can drop anything still pending.
 */
package com.bralelia.ui

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.AnticipateOvershootInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.animation.doOnEnd
import com.bralelia.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.update.AppUpdateManager
import app.update.PrefManager

class SplashActivity : AppCompatActivity() {

    companion object {
        const val classInit = 0
        const val DEFAULT_VALUE = 0
    }

    lateinit var prefManager: PrefManager
    private lateinit var updateManager: AppUpdateManager

    lateinit var logoContainer: FrameLayout
    lateinit var logoImage: ImageView
    lateinit var versionText: TextView
    lateinit var dotsContainer: LinearLayout
    lateinit var dot1: View
    lateinit var dot2: View
    lateinit var dot3: View
    /**
     * Every delayed step of the timeline and the data-loaded notification run through this
     * handler, so removeCallbacksAndMessages(null) in onDestroy cancels them together.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Each flag is only ever set to true; startExitAnimation returns early until both are.
     */
    @JvmField var animationDone = false
    @JvmField var dataLoaded = false
    /**
     * Holds the endless pulse so the exit and onDestroy can cancel it; cancelling also triggers
     * doOnEnd, which clears it.
     */
    @JvmField var currentAnimator: ObjectAnimator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        prefManager = PrefManager(this)
        updateManager = AppUpdateManager(this)

        logoContainer = findViewById(R.id.logoContainer)
        logoImage = findViewById(R.id.ivSplashLogo)
        versionText = findViewById(R.id.tvVersion)
        dotsContainer = findViewById(R.id.dotsContainer)
        dot1 = findViewById(R.id.dot1)
        dot2 = findViewById(R.id.dot2)
        dot3 = findViewById(R.id.dot3)

        // getPackageInfo can throw for an unknown package; the version line is then left blank.
        try {
            val packageInfo = packageManager.getPackageInfo(packageName, 0)
            val version = packageInfo.versionName
            versionText.text = "v$version"
        } catch (e: Exception) {
            versionText.text = ""
        }

        // This starting pose equals the entry animation's from-values (scale 0.3, invisible,
        // turned 90 degrees edge-on), so the logo stays hidden until 950 ms.
        logoContainer.scaleX = 0.3f
        logoContainer.scaleY = 0.3f
        logoContainer.alpha = 0f
        logoContainer.rotationY = 90f

        // Pulse the logo image until the exit animation cancels it
        handler.postDelayed({
            // From 200 ms the image fades 1 to 0.75 and back, 300 ms per full cycle, until
            // cancelled.
            currentAnimator = ObjectAnimator.ofFloat(logoImage, View.ALPHA, 1f, 0.75f).apply {
                duration = 150
                repeatMode = ValueAnimator.REVERSE
                repeatCount = ValueAnimator.INFINITE
                doOnEnd { currentAnimator = null }
                start()
            }
        }, 200)

        handler.postDelayed({
            val scaleXAnim = ObjectAnimator.ofFloat(logoContainer, View.SCALE_X, 0.3f, 1.12f)
            val scaleYAnim = ObjectAnimator.ofFloat(logoContainer, View.SCALE_Y, 0.3f, 1.12f)
            val fadeIn = ObjectAnimator.ofFloat(logoContainer, View.ALPHA, 0f, 1f)
            val rotY = ObjectAnimator.ofFloat(logoContainer, View.ROTATION_Y, 90f, 0f)

            val entryAnim = AnimatorSet().apply {
                playTogether(scaleXAnim, scaleYAnim, fadeIn, rotY)
                duration = 550
                interpolator = OvershootInterpolator(2.5f)
            }

            // The settle starts when the entry ends, at about 1500 ms. It eases the scale from
            // 1.12 back to 1.0 and bounces the version text and the dots over 700 ms.
            entryAnim.doOnEnd {
                val settle = AnimatorSet().apply {
                    val settleX = ObjectAnimator.ofFloat(logoContainer, View.SCALE_X, 1.12f, 1.0f)
                    val settleY = ObjectAnimator.ofFloat(logoContainer, View.SCALE_Y, 1.12f, 1.0f)

                    val versionBounce = ObjectAnimator.ofFloat(versionText, View.TRANSLATION_Y, 0f, -14f, 5f, 0f)
                    val dotsBounce = ObjectAnimator.ofFloat(dotsContainer, View.TRANSLATION_Y, 0f, -20f, 2f, 0f)

                    playTogether(settleX, settleY, versionBounce, dotsBounce)
                    duration = 700; interpolator = OvershootInterpolator(5f)
                }
                settle.start()
            }
            entryAnim.start()
        }, 950)

        // At 1700 ms the dots fade in and the logo spins one turn with a 50 px hop, ending near
        // 2700 ms. This overlaps the settle but animates rotation and translation rather than
        // scale.
        handler.postDelayed({
            ObjectAnimator.ofFloat(dotsContainer, View.ALPHA, 0f, 1f).apply {
                duration = 300; start()
            }
            val jump = -50f

            val spin = AnimatorSet().apply {
                val spin360 = ObjectAnimator.ofFloat(logoContainer, View.ROTATION, 0f, 360f)
                val hop = ObjectAnimator.ofFloat(logoContainer, View.TRANSLATION_Y, 0f, jump, 0f)
                playTogether(spin360, hop)
                duration = 1000; interpolator = AnticipateOvershootInterpolator(2.5f)
            }
            spin.start()
        }, 1700)

        // 2800 ms comes after the spin ends; the exit then runs only if data has already loaded.
        handler.postDelayed({
            animationDone = true
            startExitAnimation()
        }, 2800)

        // Both Boolean arguments are ignored. Posting to the handler moves dataLoaded and the exit
        // onto the main thread even when the caller is on a background thread.
        val onDataLoaded = { _: Boolean, _: Boolean ->
            handler.post {
                dataLoaded = true
                startExitAnimation()
            }
            Unit
        }

        updateManager.onDone = {
            onDataLoaded(false, false)
        }

        // A download recorded earlier is looked up in DownloadManager by its id to see whether it
        // is still going.
        if (updateManager.prefs.getBoolean("download_in_progress", false)) {
            val downloadId = updateManager.prefs.getLong("download_id", -1L)
            if (downloadId != -1L) {
                val manager = updateManager.context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                val query = DownloadManager.Query().setFilterById(downloadId)
                val cursor = manager.query(query)
                var downloadInProgress = false
                if (cursor.moveToFirst()) {
                    val statusIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)
                    if (statusIndex >= 0) {
                        val status = cursor.getInt(statusIndex)
                        // Only running or pending counts; paused, finished or failed downloads, or
                        // a missing row, fall through to checkForUpdate.
                        if (status == DownloadManager.STATUS_RUNNING || status == DownloadManager.STATUS_PENDING) {
                            downloadInProgress = true
                        }
                    }
                }
                // The cursor is closed before either return below.
                cursor.close()
                if (downloadInProgress) {
                    onDataLoaded(false, false)
                    // Returning here skips the update check, so the splash exits as soon as the
                    // timer allows.
                    return
                }
            }
            // Returning keeps the general check below from also running.
            updateManager.checkForUpdate()
            return
        }

        // Always check if an update is available during splash
        CoroutineScope(Dispatchers.IO).launch {
            val updateInfo = fetchUpdateInfo(updateManager.client)
            if (updateInfo != null) {
                updateManager.checkForUpdate()
            } else {
                onDataLoaded(false, false)
            }
        }
    }

    fun startExitAnimation() {
        // Both the timer and the data callback call this. For example, if data arrives at 1200 ms
        // this returns, and the 2800 ms timer starts the exit.
        if (!dataLoaded || !animationDone) return

        currentAnimator?.cancel()

        // The cancelled pulse may leave the image at 0.75, so it is reset before zooming.
        logoImage.alpha = 1f

        val scaleUp = ObjectAnimator.ofFloat(logoContainer, View.SCALE_X, 1f, 15f)
        val scaleUpY = ObjectAnimator.ofFloat(logoContainer, View.SCALE_Y, 1f, 15f)
        val fadeLogo = ObjectAnimator.ofFloat(logoContainer, View.ALPHA, 1f, 0f)
        val fadeDots = ObjectAnimator.ofFloat(dotsContainer, View.ALPHA, 1f, 0f)
        // Starts from the text's current alpha instead of assuming 1.
        val fadeVersion = ObjectAnimator.ofFloat(versionText, View.ALPHA, versionText.alpha, 0f)

        AnimatorSet().apply {
            playTogether(scaleUp, scaleUpY, fadeLogo, fadeDots, fadeVersion)
            duration = 400
            interpolator = AccelerateInterpolator(2.0f)
            start()
        }

        // The 400 ms delay equals the exit duration, so the next screen opens as the zoom ends.
        handler.postDelayed({
            launchNextActivity()
        }, 400)
    }

    private fun launchNextActivity() {
        // The destination is chosen before a possible logout below.
        val nextActivity = SessionManager.getNextActivityClass(this)
        val intent = Intent(this, nextActivity)

        if (SessionManager.isSessionExpired(this)) {
            SessionManager.logout(this)
            intent.putExtra("SESSION_EXPIRED", true)
        }

        startActivity(intent)
        // No window transition is used, since the zoom-and-fade already served as one.
        overridePendingTransition(0, 0)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        currentAnimator?.cancel()
        currentAnimator = null
        handler.removeCallbacksAndMessages(null)
        // unregisterReceiver throws if the receiver was never registered, so that failure is
        // ignored.
        try { updateManager.context.unregisterReceiver(updateManager.receiver) } catch (e: Exception) {}
        updateManager.dialog?.dismiss()
        updateManager.promptDialog?.dismiss()
    }
}
