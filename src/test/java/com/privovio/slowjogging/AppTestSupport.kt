package com.privovio.slowjogging

import android.app.Application
import android.os.Looper
import androidx.compose.runtime.CompositionLocal
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.tasks.Task
import com.privovio.slowjogging.model.datastore.dataStore
import com.privovio.slowjogging.model.useCase.user.UserUseCase
import kotlinx.coroutines.runBlocking
import org.koin.compose.LocalKoinApplication
import org.koin.compose.LocalKoinScope
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import java.time.ZonedDateTime

// What the tests of the running app share.

internal val app get() = ApplicationProvider.getApplicationContext<Application>()

internal inline fun <reified T : Any> koin(): T = GlobalContext.get().get()

internal fun str(id: Int, vararg args: Any): String = app.getString(id, *args)

internal fun millis(time: ZonedDateTime) = time.toInstant().toEpochMilli()

/** Empties the app's stored id and settings (DataStore keeps them across tests in one JVM). */
internal fun clearStores() = runBlocking {
    koin<UserUseCase>().updateFrontEndId("")
    app.dataStore.edit { it.clear() }
}

/** Waits for [text] (screens change after the server answers, which Compose's idling doesn't wait for). */
internal fun ComposeTestRule.waitForText(text: String, timeoutMs: Long = 10_000) =
    waitUntil(timeoutMs) { onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

/**
 * Compose computes a CompositionLocal's default once per class loader, so koinViewModel() would keep
 * resolving from the first test's Koin, stopped in its @After: make Koin's locals read the current one.
 */
internal fun forgetEarlierKoin() {
    val holder = CompositionLocal::class.java.getDeclaredField("defaultValueHolder").apply { isAccessible = true }
    val computed = Class.forName("androidx.compose.runtime.ComputedValueHolder").getConstructor(Function1::class.java)
    holder.set(LocalKoinApplication, computed.newInstance({ _: Any? -> GlobalContext.get() }))
    holder.set(LocalKoinScope, computed.newInstance({ _: Any? -> GlobalContext.get().scopeRegistry.rootScope }))
}

/** Tasks.await() is forbidden on the main thread, which is the Robolectric test thread: poll and idle instead. */
fun <T> Task<T>.awaitIdling(timeoutMs: Long = 60_000): Task<T> {
    val end = System.currentTimeMillis() + timeoutMs
    while (!isComplete && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(5) }
    return this
}
