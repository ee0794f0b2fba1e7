package stubserver

import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.sun.net.httpserver.HttpExchange
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * Stands in for Firebase Installations (https://firebaseinstallations.googleapis.com) and Firebase
 * Remote Config (https://firebaseremoteconfig.googleapis.com) as the real Firebase SDKs call them.
 * Remote-config entries start from stubs/remote-config.json; tests may change [remoteConfig].
 */
object FirebaseServers {
    data class Installation(val fid: String, val refreshToken: String, val token: String)

    /** Installations by fid. */
    val installations = ConcurrentHashMap<String, Installation>()
    /** Entries answered by the remote-config fetch, e.g. app_status and announcement. */
    val remoteConfig = ConcurrentHashMap(loadRemoteConfig())

    internal fun loadRemoteConfig(): Map<String, String> =
        StubServer.gson.fromJson(File("stubs/remote-config.json").readText(), object : TypeToken<Map<String, String>>() {}.type)

    /** The auth token made for [fid]. */
    fun tokenFor(fid: String) = "fis-token-$fid"

    internal fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path
        val body = ex.bodyText()
        when {
            // POST /v1/projects/{project}/installations
            path.endsWith("/installations") -> {
                val fid = JsonParser.parseString(body).asJsonObject["fid"].asString
                val installation = Installation(fid, "refresh-$fid", tokenFor(fid))
                installations[fid] = installation
                ex.replyJson(mapOf(
                    "name" to "${path.removePrefix("/v1/")}/$fid",
                    "fid" to fid,
                    "refreshToken" to installation.refreshToken,
                    "authToken" to mapOf("token" to installation.token, "expiresIn" to "604800s")
                ))
            }
            // POST /v1/projects/{project}/installations/{fid}/authTokens:generate
            path.endsWith("/authTokens:generate") -> {
                val fid = path.substringBeforeLast("/authTokens").substringAfterLast('/')
                installations[fid]?.let { ex.replyJson(mapOf("token" to it.token, "expiresIn" to "604800s")) } ?: ex.reply(404, "{}")
            }
            // POST /v1/projects/{number}/namespaces/firebase:fetch
            path.endsWith("/namespaces/firebase:fetch") -> ex.replyJson(mapOf("entries" to HashMap(remoteConfig), "state" to "UPDATE"))
            else -> ex.reply(404, "{}")
        }
    }
}
