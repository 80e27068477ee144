// Stand-in for the native library "bolina", which can't be had here: a Robolectric shadow of the
// companion's external functions that runs a real local HTTP proxy on 127.0.0.1.
package stubs

import com.npaw.bolina.BolinaService
import com.npaw.bolina.models.api.NativeConfig
import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicLong
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(className = "com.npaw.bolina.BolinaService\$Companion", isInAndroidSdk = false)
class ShadowBolinaNative {
    class LocalProxy(val server: HttpServer, val token: String, @Volatile var config: String) {
        val started = CountDownLatch(1)
        val stopped = CountDownLatch(1)
    }

    companion object {
        val proxies = ConcurrentHashMap<Long, LocalProxy>()

        /** Pointers in the order runProxy was called with them. */
        val ran = ConcurrentLinkedQueue<Long>()

        private val nextPointer = AtomicLong(1)
        private val client = OkHttpClient()
        private val configAdapter = Moshi.Builder().build().adapter(NativeConfig::class.java)
    }

    @Implementation
    fun createProxy(
        id: String,
        secret: String,
        uuid: String,
        packageName: String,
        configFolderPath: String,
        configJSON: String,
    ): BolinaService.ProxyInfo? {
        runCatching { configAdapter.fromJson(configJSON) }.getOrNull() ?: return null
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        val proxy = LocalProxy(server, UUID.randomUUID().toString(), configJSON)
        server.createContext("/") { exchange -> exchange.use { forward(proxy, it) } }
        val pointer = nextPointer.getAndIncrement()
        proxies[pointer] = proxy
        return BolinaService.ProxyInfo(pointer, server.address.port, proxy.token)
    }

    /** Like a native run loop, this holds the calling thread until the proxy is stopped. */
    @Implementation
    fun runProxy(pointer: Long) {
        ran.add(pointer)
        val proxy = proxies[pointer] ?: return
        proxy.server.start()
        proxy.started.countDown()
        proxy.stopped.await()
    }

    @Implementation
    fun updateProxyConfig(pointer: Long, config: String) {
        proxies.getValue(pointer).config = config
    }

    @Implementation
    fun stopProxy(pointer: Long) {
        proxies.remove(pointer)?.run {
            server.stop(0)
            stopped.countDown()
        }
    }

    private fun forward(proxy: LocalProxy, exchange: HttpExchange) {
        if (exchange.requestHeaders.getFirst("Codavel-Token") != proxy.token) {
            exchange.sendResponseHeaders(403, -1)
            return
        }
        val url = exchange.requestURI.rawQuery.orEmpty().split('&')
            .firstOrNull { it.startsWith("url=") }
            ?.let { URLDecoder.decode(it.removePrefix("url="), "UTF-8") }
        val method = exchange.requestMethod
        val body = exchange.requestBody.readBytes().takeUnless { method == "GET" || method == "HEAD" }
        val response = runCatching {
            client.newCall(Request.Builder().url(url!!).method(method, body?.toRequestBody()).build())
                .execute()
        }.getOrElse {
            exchange.sendResponseHeaders(502, -1)
            return
        }
        response.use {
            val bytes = it.body!!.bytes()
            it.header("Content-Type")?.let { type -> exchange.responseHeaders.set("Content-Type", type) }
            exchange.sendResponseHeaders(it.code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            exchange.responseBody.write(bytes)
        }
    }
}
