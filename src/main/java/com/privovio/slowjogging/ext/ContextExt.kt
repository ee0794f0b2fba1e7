/*
 * Context extensions that hand work to the platform: sharing a PNG or text, toasts, a Custom Tab,
 * a wake-up alarm broadcast to ClockAlarmReceiver, a mail draft and an in-app review request. Each
 * builds an intent or request and starts it at once. shareBitmap and sendEmail print and swallow
 * their failures, while the others let exceptions reach the caller.
 */
package com.privovio.slowjogging.ext

import android.app.Activity
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import android.widget.Toast
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.FileProvider
import com.privovio.slowjogging.R
import com.privovio.slowjogging.receiver.ClockAlarmReceiver
import com.google.android.play.core.review.ReviewManagerFactory
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Calendar

fun Context.shareBitmap(bitmap: Bitmap) {
    // The file name is fixed, so each share overwrites the previous image in the cache directory.
    val file = File(cacheDir, "shared_image.png")
    try {
        FileOutputStream(file).use { fileOutputStream ->
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)
            fileOutputStream.flush()
        }
    } catch (e: IOException) {
        e.printStackTrace()
        // If the write fails, nothing is shared.
        return
    }
    val sharingIntent = Intent(Intent.ACTION_SEND)
    // The authority must match a FileProvider declared for the app, or getUriForFile throws
    // IllegalArgumentException.
    val bmpUri = FileProvider.getUriForFile(this, "com.privovio.slowjogging.provider", file)

    // Putting the URI in clipData lets FLAG_GRANT_READ_URI_PERMISSION cover the stream for the
    // receiving app.
    sharingIntent.clipData = ClipData.newRawUri(null, bmpUri)
    sharingIntent.type = "image/png"
    sharingIntent.putExtra(Intent.EXTRA_STREAM, bmpUri)
    sharingIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text))
    sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    startActivity(sharingIntent)
}

fun Context.showToast(msg: String) {
    Toast.makeText(
        this,
        msg,
        Toast.LENGTH_SHORT
    ).show()
}

fun Context.openCustomTab(uri: Uri) {
    val customTabs = CustomTabsIntent.Builder()
        .setDefaultColorSchemeParams(
            (CustomTabColorSchemeParams.Builder()
                .setToolbarColor(getColor(R.color.black))
            ).build()
        )
        .setShowTitle(true)
        .build()
    customTabs.launchUrl(this, uri)
}

fun Context.setAlarmClock(calendar: Calendar) {
    Log.d("ClockAlarmReceiver", calendar.timeInMillis.toString())
    val intent = Intent(this, ClockAlarmReceiver::class.java)
    val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
    // The request code is calendar.hashCode(), so calendars with equal state share and update one
    // PendingIntent, while others get separate ones; FLAG_IMMUTABLE is required from Android 12.
    val pendingIntent = PendingIntent.getBroadcast(
        this,
        calendar.hashCode(),
        intent,
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )
    // RTC_WAKEUP wakes the device at the wall-clock time, and setAndAllowWhileIdle lets it fire in
    // Doze, though the system may defer delivery.
    alarmManager.setAndAllowWhileIdle(
        AlarmManager.RTC_WAKEUP,
        calendar.timeInMillis,
        pendingIntent
    )
}

fun Context.sendEmail(address: String, title: String, body: String) {
    try {
        val intent = Intent(Intent.ACTION_SENDTO)
        // Title and body are URL-encoded, but the address is inserted as given.
        intent.data = Uri.parse(
            "mailto:" + address + "?subject="
                    + Uri.encode(title) + "&body=" + Uri.encode(body)
        )
        startActivity(intent)
    } catch (e: Exception) {
        // A missing mail app or any other failure is only printed.
        e.printStackTrace()
    }
}

fun Context.share(shareMsg: String) {
    val intent = Intent(Intent.ACTION_SEND).apply {
        type = "text/plain"
        putExtra(Intent.EXTRA_TEXT, shareMsg)
    }
    startActivity(
        Intent.createChooser(
            intent,
            "分享給好友"
        )
    )
}

fun Context.review() {
    val reviewManager = ReviewManagerFactory.create(this)
    reviewManager.requestReviewFlow()
        .addOnCompleteListener { request ->
            if (request.isSuccessful) {
                // The cast requires an Activity context, and the empty completion listener ignores
                // the outcome of the flow.
                reviewManager.launchReviewFlow(this as Activity, request.result)
                    .addOnCompleteListener {
                    }
            }
        }
}
