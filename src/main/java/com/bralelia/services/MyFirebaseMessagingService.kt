/*
 * Turns each incoming FCM message into a styled notification and, for withdrawal updates, also an
 * in-app broadcast. onMessageReceived merges the notification payload with the data payload, where
 * data fields win. It sorts the message into withdraw, result or general, fills eight per-kind
 * values (channel, accent colour, tap intent, short and expanded text, subtext and category), and
 * one shared builder then consumes them. Channels are created again before every post, so the
 * three channel IDs in createNotificationChannels must match the ones picked in each branch.
 * onNewToken keeps the latest FCM token in private shared preferences.
 */
package com.bralelia.services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.RingtoneManager
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.graphics.drawable.IconCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.bralelia.R
import com.bralelia.ui.HomeActivity
import java.util.regex.Pattern

/**
 * Shows incoming FCM messages as notifications on the withdrawal, result or general channel.
 */
class MyFirebaseMessagingService : FirebaseMessagingService() {

    companion object {
        @JvmField
        val colorGeneral = Color.parseColor("#1A3B70")
        @JvmField
        val colorResult = Color.parseColor("#1E40AF")
        @JvmField
        val colorWithdraw = Color.parseColor("#047857")
        @JvmField
        val colorDeclined = Color.parseColor("#B91C1C")

        @JvmStatic
        fun createNotificationChannels(manager: NotificationManager) {
            // Channels exist only from Android 8.0 (API 26); below that this does nothing, and the
            // builder's priority, sound and defaults apply instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Re-creating an existing channel ID leaves its lights, vibration and importance
                // as they were, so changing those here takes a new channel ID.
                NotificationChannel(
                    "janta555_notifications_v2",
                    "Updates & alerts",
                    NotificationManager.IMPORTANCE_HIGH
                ).apply {
                    description = "Announcements and general updates"
                    enableLights(true)
                    lightColor = colorGeneral
                    enableVibration(true)
                    // The pattern alternates off and on milliseconds: no delay, buzz 280, pause
                    // 120, buzz 280, which gives a double pulse.
                    vibrationPattern = longArrayOf(0, 280, 120, 280)
                    lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                    setShowBadge(true)
                    manager.createNotificationChannel(this)
                }

                NotificationChannel(
                    "janta555_results_v2",
                    "Game results",
                    NotificationManager.IMPORTANCE_HIGH
                ).apply {
                    description = "Game result announcements"
                    enableLights(true)
                    lightColor = colorResult
                    enableVibration(true)
                    vibrationPattern = longArrayOf(0, 320, 160, 320)
                    lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                    setShowBadge(true)
                    manager.createNotificationChannel(this)
                }

                NotificationChannel(
                    "janta555_withdraw_v2",
                    "Wallet & withdrawals",
                    NotificationManager.IMPORTANCE_HIGH
                ).apply {
                    description = "Withdrawal and wallet status"
                    enableLights(true)
                    lightColor = colorWithdraw
                    enableVibration(true)
                    vibrationPattern = longArrayOf(0, 240, 100, 240)
                    lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                    setShowBadge(true)
                    manager.createNotificationChannel(this)
                }
            }
        }
    }

    /**
     * Every field starts from a default and is then overridden, first by the notification payload
     * and then by the data payload.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.d("FCMService", "From: ${remoteMessage.from}")

        // The title can only become empty if a payload explicitly sends an empty title.
        var notificationTitle = getString(R.string.app_name)
        var notificationBody = ""
        val dataMap = mutableMapOf<String, String>()

        remoteMessage.notification?.let {
            notificationTitle = it.title ?: notificationTitle
            notificationBody = it.body ?: notificationBody
        }

        var notificationType = "general"
        if (remoteMessage.data.isNotEmpty()) {
            Log.d("FCMService", "Message data payload: ${remoteMessage.data}")
            notificationTitle = remoteMessage.data["title"] ?: notificationTitle
            // The body prefers the "body" key, then "message", then whatever the notification
            // payload gave.
            notificationBody = (remoteMessage.data["body"]
                ?: remoteMessage.data["message"]) ?: notificationBody
            notificationType = remoteMessage.data["type"] ?: "general"
            remoteMessage.data.forEach { (k, v) -> dataMap[k] = v }
        }

        // Since each override replaces a value only with a non-null string, this returns only when
        // both title and body were explicitly sent empty.
        if (notificationBody.isEmpty() && notificationTitle.isEmpty()) return

        // Matching is loose: any title containing "result" in any case, such as "Results", counts.
        val isResult = notificationTitle.contains("Result", ignoreCase = true) ||
            notificationBody.contains("Result Announced", ignoreCase = true) ||
            notificationType == "result"

        // Withdraw needs an exact type and is tested first in the when, so a withdraw message
        // whose title mentions "Result" still goes to the withdraw branch.
        val isWithdraw = notificationType == "withdraw_success" || notificationType == "withdraw_declined"

        // These are assigned once in each branch, and Kotlin's definite-assignment check forces
        // all three branches to set all eight.
        val channelId: String
        val color: Int
        val intent: Intent
        val largeIconRes: Int
        val bigStyleContent: String
        val badgeText: String
        val contentText: String
        val category: String

        when {
            isWithdraw -> {
                channelId = "janta555_withdraw_v2"
                // Any status other than exactly "success", including a missing one, gets the
                // declined colour and label.
                color = if (dataMap["status"] == "success") colorWithdraw else colorDeclined
                largeIconRes = R.drawable.ic_heading
                intent = Intent(this, HomeActivity::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    putExtra("from_notification", true)
                    putExtra("withdraw_update", true)
                    putExtra("withdraw_status", dataMap["status"] ?: "")
                    // The amount stays a string and is never parsed, so a missing amount shows as
                    // "0".
                    putExtra("withdraw_amount", dataMap["amount"] ?: "0")
                }
                val status = dataMap["status"] ?: ""
                val amount = dataMap["amount"] ?: "0"
                val statusLabel = if (status == "success") "Approved" else "Declined"
                // For status "success" and amount "500", this yields "Approved · ₹500", capped at
                // 120 characters.
                contentText = (statusLabel + " · ₹" + amount).take(120)
                bigStyleContent = buildString {
                    // The server's own text, if not blank, sits above the fixed status block,
                    // separated by a blank line.
                    if (!notificationBody.isBlank()) append(notificationBody.trim()).append("\n\n")
                    if (status == "success") {
                        append("Status: Approved\nAmount: ₹$amount\nFunds will be credited to your bank shortly.")
                    } else {
                        append("Status: Declined\nAmount: ₹$amount\nThe amount has been returned to your wallet.")
                    }
                }
                badgeText = getString(R.string.notification_badge_wallet)
                category = NotificationCompat.CATEGORY_STATUS
            }
            isResult -> {
                channelId = "janta555_results_v2"
                color = colorResult
                largeIconRes = R.drawable.ic_heading
                intent = Intent(this, HomeActivity::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    putExtra("from_notification", true)
                }
                val fullResult = dataMap["full_result"]?.trim() ?: ""
                val openDigit = dataMap["open_digit"]?.trim() ?: ""
                val closeDigit = dataMap["close_digit"]?.trim() ?: ""
                val openPanna = dataMap["open_panna"]?.trim() ?: ""
                val closePanna = dataMap["close_panna"]?.trim() ?: ""
                val sessionPayload = dataMap["session"]?.trim() ?: ""
                // The session key is matched case-sensitively, the body case-insensitively, and
                // "Open" is tested before "Close", so a body naming both yields "Open".
                val session = when {
                    sessionPayload.contains("Open") -> "Open"
                    sessionPayload.contains("Close") -> "Close"
                    notificationBody.contains("Open", ignoreCase = true) -> "Open"
                    notificationBody.contains("Close", ignoreCase = true) -> "Close"
                    else -> ""
                }
                val isValidPart: (String) -> Boolean = { it.isNotEmpty() }
                // Without full_result, open_panna "123" and open_digit "6" with empty close parts
                // join as "123-6"; failing all parts, a body like "Result (45) out" yields "45".
                val resultNumber = when {
                    fullResult.isNotEmpty() -> fullResult
                    isValidPart(openDigit) || isValidPart(closeDigit) ||
                        isValidPart(openPanna) || isValidPart(closePanna) ->
                        listOf(openPanna, openDigit, closeDigit, closePanna).filter(isValidPart).joinToString("-")
                    // Fall back to a number in parentheses in the body, else the body itself
                    else -> Pattern.compile("\\(\\s*(\\d+)\\s*\\)").matcher(notificationBody)
                        .takeIf { it.find() }?.group(1) ?: notificationBody.trim().take(80)
                }
                val resultLine = "Result: $resultNumber"
                // This gives a short line such as "Result: 123-6 · Open session".
                val mainText = resultLine + if (session.isNotEmpty()) " · $session session" else ""
                contentText = mainText.take(120)
                bigStyleContent = buildString {
                    // When known, the session heads the expanded text, followed by the result line
                    // and the fixed footer string.
                    if (session.isNotEmpty()) append("Session: ${session.replaceFirstChar { it.uppercaseChar() }}\n\n")
                    append(resultLine).append("\n\n").append(getString(R.string.notification_result_footer))
                }
                badgeText = getString(R.string.notification_badge_result)
                category = NotificationCompat.CATEGORY_EVENT
            }
            else -> {
                channelId = "janta555_notifications_v2"
                color = colorGeneral
                largeIconRes = R.drawable.ic_heading
                intent = Intent(this, HomeActivity::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }
                // Only the first line of a multi-line body shows when collapsed; the full body
                // goes into the expanded style.
                contentText = notificationBody.split("\n").firstOrNull()?.take(120) ?: notificationBody.take(120)
                bigStyleContent = notificationBody
                badgeText = getString(R.string.notification_badge_general)
                category = NotificationCompat.CATEGORY_MESSAGE
            }
        }

        // A different request code per kind and per message keeps their PendingIntents separate.
        // Extras are not part of PendingIntent identity, so they cannot tell the messages apart.
        val notificationId = System.currentTimeMillis().toInt()
        // toInt keeps the low 32 bits of the millisecond clock, so the ID may be negative, and Int
        // arithmetic wraps on overflow; a result message gets id*3, a general one id*3+1 and a
        // withdraw one id*3+2.
        val requestCode = notificationId * 3 + when {
            isWithdraw -> 2
            isResult -> 0
            else -> 1
        }
        // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later. FLAG_ONE_SHOT
        // lets this message's intent be sent only once.
        val pendingIntentFlags = PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
        // Tapping opens HomeActivity with CLEAR_TOP, carrying the branch's extras.
        val pending = PendingIntent.getActivity(this, requestCode, intent, pendingIntentFlags)
        // On API 26 and above, sound, vibration and lights come from the channel, so this sound
        // and the defaults only take effect on older versions.
        val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        // The decoded bitmap becomes the large icon beside the text.
        val largeBitmap = BitmapFactory.decodeResource(resources, largeIconRes)

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // On API 26 and above, a notification posted to a channel that does not yet exist is not
        // shown, so the channels are ensured here before notify.
        createNotificationChannels(notificationManager)

        // One builder serves all three kinds, using only the values chosen above.
        val builder = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(IconCompat.createWithResource(this, R.drawable.ic_heading))
            .setLargeIcon(largeBitmap)
            .setContentTitle(notificationTitle)
            .setContentText(contentText)
            .setSubText(badgeText)
            .setAutoCancel(true)
            .setSound(soundUri)
            .setDefaults(NotificationCompat.DEFAULT_ALL)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentIntent(pending)
            .setColor(color)
            .setColorized(false)
            .setShowWhen(true)
            .setWhen(System.currentTimeMillis())
            .setCategory(category)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .apply {
                // The condition matches exactly the result branch, so result posts explicitly
                // alert each time.
                if (!isWithdraw && isResult) setOnlyAlertOnce(false)
            }
            .setStyle(
                NotificationCompat.BigTextStyle()
                    .bigText(bigStyleContent)
                    .setBigContentTitle(notificationTitle)
                    .setSummaryText(badgeText)
            )
        // Each message uses its own clock-based ID, so notifications stack rather than replace one
        // another; two arriving in the same millisecond share an ID, and the later one replaces
        // the earlier.
        notificationManager.notify(notificationId, builder.build())

        // Only withdraw updates are broadcast, and only to this app's own receivers, which get the
        // raw amount and status alongside the notification.
        if (isWithdraw) {
            sendBroadcast(Intent("com.bralelia.WITHDRAW_UPDATE").apply {
                setPackage(packageName)
                putExtra("title", notificationTitle)
                putExtra("body", notificationBody)
                putExtra("type", notificationType)
                // Amount and status fall back to the same defaults as the tap intent, so receivers
                // and HomeActivity see matching values.
                putExtra("amount", dataMap["amount"] ?: "0")
                putExtra("status", dataMap["status"] ?: "")
            })
        }
    }

    /**
     * FCM calls this when it issues or rotates the device token, and only the event is logged, not
     * the token itself.
     */
    override fun onNewToken(token: String) {
        Log.d("FCMService", "New FCM token received")
        // The token is stored under "firebase_token" for other code to read, and apply writes it
        // to disk asynchronously.
        getSharedPreferences("janta555_prefs", MODE_PRIVATE)
            .edit()
            .putString("firebase_token", token)
            .apply()
    }
}
