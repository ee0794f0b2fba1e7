/*
 * Hosts the Compose UI, resolving a Payload from the launching intent and handing it to MainNav
 * inside the app theme. createIntent builds that intent and stores the payload under the PAYLOAD
 * key only when one is given. getPayload reads the extra back, and if it is absent maps a
 * CommonNotification built from the same intent through the injected NotificationHelper.
 */
package com.privovio.slowjogging

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import com.privovio.notify_library.variable.CommonNotification
import com.privovio.slowjogging.notification.NotificationHelper
import com.privovio.slowjogging.notification.Payload
import com.privovio.slowjogging.ui.theme.SlowJoggingTheme
import com.privovio.slowjogging.ui.view.main.MainNav
import com.google.android.gms.tasks.Task
import org.koin.android.ext.android.inject

class MainActivity : ComponentActivity() {

	private val notificationHelper by inject<NotificationHelper>()

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		setContent {
			SlowJoggingTheme {
				// getPayload runs inside the composable, so it is evaluated again on each
				// recomposition of this content.
				val payload = getPayload()
				// A surface container using the 'background' color from the theme
				Surface(
					modifier = Modifier.fillMaxSize(),
					color = MaterialTheme.colorScheme.background
				) {
					MainNav(payload = payload)
				}
			}
			// Because this call sits inside the setContent lambda, it runs during composition, not
			// once in onCreate.
			getFcmToken()
		}
	}

	private fun getFcmToken() {

	}

	private fun getPayload(): Payload {
		val commonNotification = CommonNotification(intent)
		// An explicit PAYLOAD extra takes precedence; only when it is missing does the helper
		// mapping decide the result.
		return intent?.getParcelableExtra<Payload>(PAYLOAD) ?: notificationHelper.commonNotificationToPayload(commonNotification)
	}

	companion object {
		private const val PAYLOAD = "PAYLOAD"

		fun createIntent(
			context: Context,
			payload: Payload? = null
		): Intent {
			return Intent(context, MainActivity::class.java).apply {
				// A null payload adds no extra, so getPayload will fall back to the notification
				// mapping.
				payload?.let { putExtra(PAYLOAD, it) }
			}
		}

		private fun onFcmTokenComplete(task: Task<String>) {
			if (!task.isSuccessful) {
				Log.w("fcmToken", "Fetching FCM registration token failed", task.exception)
				return
			}

			// Get new FCM registration token
			val token = task.result
			Log.d("fcmToken", token)
		}
	}
}
