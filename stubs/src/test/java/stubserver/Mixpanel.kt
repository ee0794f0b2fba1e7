package stubserver

import com.google.gson.reflect.TypeToken
import com.sun.net.httpserver.HttpExchange
import java.util.Base64
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Stands in for Mixpanel's ingestion API at https://api.mixpanel.com (/track/, /engage/, /groups/)
 * as mixpanel-android 7.3.1 posts to it: a form body data=<Base64 of a JSON array>.
 */
object Mixpanel {
    data class Event(val name: String, val properties: Map<String, Any?>)

    /** Events posted to /track/. */
    val events = CopyOnWriteArrayList<Event>()
    /** People and group updates posted to /engage/ and /groups/, as sent. */
    val updates = CopyOnWriteArrayList<Map<String, Any?>>()

    internal fun handle(ex: HttpExchange) {
        val data = parseParams(ex.bodyText())["data"].orEmpty().trim()
        val json = if (data.startsWith("[")) data else Base64.getMimeDecoder().decode(data).decodeToString()
        val messages: List<Map<String, Any?>> = StubServer.gson.fromJson(json, object : TypeToken<List<Map<String, Any?>>>() {}.type)
        if (ex.requestURI.path.startsWith("/track")) {
            @Suppress("UNCHECKED_CAST")
            messages.forEach { events += Event(it["event"] as String, it["properties"] as Map<String, Any?>? ?: emptyMap()) }
        } else {
            updates += messages
        }
        ex.reply(200, "1", "text/plain")
    }
}
