package stubserver

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpHandler
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.ServerSocket
import java.net.Socket
import java.net.SocketAddress
import java.net.URI
import java.net.URLDecoder
import java.security.KeyStore
import java.util.concurrent.Executors
import java.util.zip.GZIPInputStream
import javax.imageio.ImageIO
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import kotlin.concurrent.thread

/**
 * Stands in for the network the app talks to: one HTTPS server on 127.0.0.1:443 per test JVM that
 * serves the replacements of the app's backend ([Backend]), the rating scripts ([RatingScripts]),
 * Firebase installations and remote config ([FirebaseServers]), Mixpanel ([Mixpanel]) and an 8x8 PNG
 * at any /images/ path (a push message's imageUrl).
 *
 * The test JVM maps the hosts names to 127.0.0.1 (src/test/resources/hosts) and trusts the server's
 * build-made key target/test-tls/local.p12 (javax.net.ssl.trustStore). Mixpanel sends nothing when
 * api.mixpanel.com resolves to a loopback address, so that name is not in the hosts file: [start]
 * routes it through a local CONNECT tunnel to the same server instead.
 *
 * Each Robolectric sandbox loads these classes again, so the server and the tunnel are kept in
 * System properties, and [start] points the server's routes at the state of the calling class
 * loader. Call [start] (and [reset]) before each test.
 */
object StubServer {
    private const val SERVER_KEY = "stubserver.server"
    private const val TUNNEL_KEY = "stubserver.tunnel"
    private const val LOADER_KEY = "stubserver.loader"
    private val routes = listOf("/SlowJogging/", "/macros/s/", "/v1/projects/", "/images/", "/track", "/engage", "/groups")

    internal val gson = Gson()

    /** Starts the server once per JVM and routes it to this class loader's state. */
    fun start() = synchronized(System.getProperties()) {
        val props = System.getProperties()
        val server = props[SERVER_KEY] as HttpsServer? ?: createServer().also { props[SERVER_KEY] = it }
        if (props[TUNNEL_KEY] == null) props[TUNNEL_KEY] = startMixpanelTunnel()
        val loader = javaClass.classLoader
        if (props[LOADER_KEY] !== loader) {
            routes.forEach { path ->
                try { server.removeContext(path) } catch (_: IllegalArgumentException) {}
                server.createContext(path, HttpHandler { ex -> ex.use { handle(path, it) } })
            }
            props[LOADER_KEY] = loader
        }
    }

    /** Empties every store and reloads the remote-config entries from stubs/remote-config.json. */
    fun reset() {
        Backend.users.clear()
        Backend.records.clear()
        RatingScripts.stars.clear()
        RatingScripts.reviews.clear()
        FirebaseServers.installations.clear()
        FirebaseServers.remoteConfig.clear()
        FirebaseServers.remoteConfig.putAll(FirebaseServers.loadRemoteConfig())
        Mixpanel.events.clear()
        Mixpanel.updates.clear()
    }

    private fun handle(route: String, ex: HttpExchange) = when (route) {
        "/SlowJogging/" -> Backend.handle(ex)
        "/macros/s/" -> RatingScripts.handle(ex)
        "/v1/projects/" -> FirebaseServers.handle(ex)
        "/images/" -> png().let { ex.sendResponseHeaders(200, it.size.toLong()); ex.responseBody.write(it) }
        else -> Mixpanel.handle(ex)
    }

    private fun png() = ByteArrayOutputStream().also {
        ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", it)
    }.toByteArray()

    private fun createServer(): HttpsServer {
        val pass = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray()
        val ks = KeyStore.getInstance("PKCS12")
        File(System.getProperty("javax.net.ssl.trustStore")).inputStream().use { ks.load(it, pass) }
        val kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE").apply { init(ks, pass) }
        // "TLS" from the first provider (Conscrypt under Robolectric): SunJSSE hangs once Conscrypt is provider 1.
        val tls = SSLContext.getInstance("TLS").apply { init(kmf.keyManagers, null, null) }
        return HttpsServer.create(InetSocketAddress("127.0.0.1", 443), 0).apply {
            httpsConfigurator = HttpsConfigurator(tls)
            executor = Executors.newCachedThreadPool { r -> Thread(r, "stub-server").apply { isDaemon = true } }
            start()
        }
    }

    /**
     * A CONNECT proxy on a free loopback port that joins each connection to the server on 443, made
     * the proxy for api.mixpanel.com only. Other names keep the JVM's default proxy selection.
     */
    private fun startMixpanelTunnel(): ServerSocket {
        val tunnel = ServerSocket(0, 50, InetAddress.getLoopbackAddress())
        thread(isDaemon = true, name = "stub-tunnel") {
            while (true) {
                val client = tunnel.accept()
                thread(isDaemon = true, name = "stub-tunnel-conn") { connect(client) }
            }
        }
        val default = ProxySelector.getDefault()
        val proxy = listOf(Proxy(Proxy.Type.HTTP, tunnel.localSocketAddress))
        ProxySelector.setDefault(object : ProxySelector() {
            override fun select(uri: URI): List<Proxy> = if (uri.host == "api.mixpanel.com") proxy else default.select(uri)
            override fun connectFailed(uri: URI, sa: SocketAddress, ioe: IOException) = default.connectFailed(uri, sa, ioe)
        })
        return tunnel
    }

    private fun connect(client: Socket) {
        val input = client.getInputStream()
        // Skip the CONNECT request head, up to the empty line.
        var matched = 0
        while (matched < 4) {
            val b = input.read()
            if (b < 0) return client.close()
            matched = if (b == "\r\n\r\n"[matched].code) matched + 1 else if (b == '\r'.code) 1 else 0
        }
        val server = Socket(InetAddress.getLoopbackAddress(), 443)
        client.getOutputStream().apply { write("HTTP/1.1 200 Connection established\r\n\r\n".toByteArray()); flush() }
        fun pump(from: Socket, to: Socket) {
            try { from.getInputStream().transferTo(to.getOutputStream()) } catch (_: IOException) {}
            client.close(); server.close()
        }
        thread(isDaemon = true, name = "stub-tunnel-up") { pump(client, server) }
        pump(server, client)
    }
}

/** The request body as text, un-gzipped when the request says Content-Encoding: gzip. */
internal fun HttpExchange.bodyText(): String {
    val raw = requestBody.readBytes()
    val gzip = requestHeaders.getFirst("Content-Encoding").equals("gzip", ignoreCase = true)
    return (if (gzip) GZIPInputStream(raw.inputStream()).readBytes() else raw).decodeToString()
}

/** Query (or form) parameters, decoded. */
internal fun parseParams(query: String?): Map<String, String> =
    query.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
        val (k, v) = (it.split('=', limit = 2) + "").take(2)
        URLDecoder.decode(k, Charsets.UTF_8) to URLDecoder.decode(v, Charsets.UTF_8)
    }

internal fun HttpExchange.query(): Map<String, String> = parseParams(requestURI.rawQuery)

internal fun HttpExchange.reply(code: Int, body: String = "", type: String = "application/json") {
    val bytes = body.toByteArray()
    responseHeaders.add("Content-Type", type)
    sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
    responseBody.write(bytes)
}

internal fun HttpExchange.replyJson(value: Any) = reply(200, StubServer.gson.toJson(value))
