/*
 * Exercises BolinaService.Proxy and BolinaService under Robolectric, with the companion's native
 * calls answered by ShadowBolinaNative. createOrNull sends a start intent carrying a proxyPointer
 * extra. startSentIntent replays that intent into a ServiceController, as Android would, and waits
 * until that pointer runs. Assertions then read what the shadow recorded: the stored config, the
 * run order in ran, and each proxy's started and stopped latches.
 */
package com.npaw.bolina

import android.app.Application
import android.app.Service
import android.content.Intent
import com.npaw.bolina.extension.Log
import com.npaw.bolina.models.api.NativeConfig
import com.npaw.qa.defaultConfig
import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowLog
import stubs.ShadowBolinaNative

@RunWith(RobolectricTestRunner::class)
class BolinaServiceTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val services = mutableListOf<ServiceController<BolinaService>>()

    /** The local proxies that runProxy started in this test. */
    private val running = mutableListOf<ShadowBolinaNative.LocalProxy>()

    /**
     * ran is static in the shadow, so it outlives each test unless cleared here.
     */
    @Before
    fun clearRuns() = ShadowBolinaNative.ran.clear()

    @After
    fun destroyServices() {
        // Destroying comes first because the tests expect it to stop every proxy the service ran;
        // a proxy still running fails the assertion below after 10 seconds.
        services.forEach { it.destroy() }
        running.forEach { assertTrue("A proxy was not stopped", it.stopped.await(10, TimeUnit.SECONDS)) }
    }

    /** Waits until runProxy, which holds its thread while the proxy runs, has started [pointer]. */
    private fun awaitRunning(pointer: Long): ShadowBolinaNative.LocalProxy {
        val proxy = ShadowBolinaNative.proxies.getValue(pointer)
        // runProxy counts started down only after server.start(), so once this returns the proxy's
        // port accepts connections.
        assertTrue("Proxy $pointer did not run", proxy.started.await(10, TimeUnit.SECONDS))
        return proxy.also { running += it }
    }

    /** Starts the service with the intent that the proxy sent, as Android would. */
    private fun startSentIntent(): Long {
        val intent = shadowOf(app).nextStartedService
        services += Robolectric.buildService(BolinaService::class.java, intent).create().startCommand(0, 1)
        // startCommand returns before the blocking run is sure to have started, so the pointer is
        // awaited here; a missing extra gives Long.MIN_VALUE, which getValue rejects.
        return intent.getLongExtra("proxyPointer", Long.MIN_VALUE).also { awaitRunning(it) }
    }

    @Test
    fun createOrNullCopiesTheCertificateAndSendsTheDefaultConfig() {
        BolinaService.Proxy.createOrNull(app, "acme")
        val pointer = startSentIntent()

        assertArrayEquals(File("src/main/res/raw/certificate.pem").readBytes(), File(app.cacheDir, "certs/root.pem").readBytes())
        // The shadow keeps the config string exactly as passed, so this is an exact string match
        // against Moshi's output.
        assertEquals(
            Moshi.Builder().build().adapter(NativeConfig::class.java).toJson(defaultConfig("acme")),
            ShadowBolinaNative.proxies.getValue(pointer).config
        )
    }

    @Test
    fun createOrNullKeepsACachedCertificate() {
        val cached = File(app.cacheDir, "certs").apply { mkdirs() }.resolve("root.pem").apply { writeText("cached") }
        BolinaService.Proxy.createOrNull(app, "acme")
        startSentIntent()
        assertEquals("cached", cached.readText())
    }

    @Test
    fun createOrNullGivesNullWhenTheNativeSideRefusesTheConfig() {
        // The shadow's createProxy returns null for JSON that does not parse as NativeConfig, and
        // createOrNull must pass that null on.
        assertNull(BolinaService.Proxy.createOrNull(app, "acme", config = "not json"))
        assertNull(shadowOf(app).nextStartedService)
    }

    @Test
    fun startCommandRunsEachPointerOnceAndStopsThemAll() {
        val intents = List(2) {
            BolinaService.Proxy.createOrNull(app, "acme")
            shadowOf(app).nextStartedService
        }
        val pointers = intents.map { it.getLongExtra("proxyPointer", 0) }
        val controller = Robolectric.buildService(BolinaService::class.java, intents[0]).create()
        val service = controller.get()

        assertEquals(Service.START_NOT_STICKY, service.onStartCommand(intents[0], 0, 1))
        service.onStartCommand(intents[0], 0, 2)
        // Neither an intent without proxyPointer nor a null intent may run anything; runProxy
        // records every pointer in ran before looking it up, so a stray call would show in the
        // final check.
        service.onStartCommand(Intent(app, BolinaService::class.java), 0, 3)
        service.onStartCommand(null, 0, 4)
        // The first run still holds its thread; the second proxy must run beside it.
        service.onStartCommand(intents[1], 0, 5)
        val proxies = pointers.map { awaitRunning(it) }

        controller.destroy()
        proxies.forEach { assertTrue(it.stopped.await(10, TimeUnit.SECONDS)) }
        // Pointers come from a rising counter, so sorting removes the order of the two run
        // threads; a repeated run would make the list longer.
        assertEquals(pointers, ShadowBolinaNative.ran.sorted())
    }

    @Test
    fun requestBuilderRoutesThroughTheLocalProxy() {
        val origin = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        origin.createContext("/") { exchange ->
            val body = "origin saw ${exchange.requestURI}".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        origin.start()
        try {
            val proxy = BolinaService.Proxy.createOrNull(app, "acme")!!
            startSentIntent()
            // The shadow forwards only the decoded url= parameter and answers 403 without the
            // right Codavel-Token, so this 200 shows the token was sent and the whole target, &
            // included, survived.
            val request = proxy.requestBuilder(baseUrl = "http://127.0.0.1:${origin.address.port}/a?b=c&d=e".toHttpUrl()).build()
            OkHttpClient().newCall(request).execute().use {
                assertEquals(200, it.code)
                assertEquals("origin saw /a?b=c&d=e", it.body!!.string())
            }
            proxy.destroy()
        } finally {
            origin.stop(0)
        }
    }

    @Test
    fun updateConfigSendsNonNullConfigsAndLogsAtDebugOnly() {
        val proxy = BolinaService.Proxy.createOrNull(app, "acme")!!
        val pointer = startSentIntent()
        val json = """{"booster":{"endpoint":{"domain":"other.example"}}}"""

        proxy.updateConfig(json)
        // Restored in finally so a failure cannot leave DEBUG set for later tests.
        Log.level = Log.Level.DEBUG
        try {
            proxy.updateConfig(null)
        } finally {
            Log.level = Log.Level.SILENT
        }
        // The config is still json, so the null update never reached updateProxyConfig; it was
        // still logged at DEBUG, while the earlier update at SILENT was not.
        assertEquals(json, ShadowBolinaNative.proxies.getValue(pointer).config)
        assertEquals(listOf("Updating Bolina config: null"), ShadowLog.getLogsForTag("NPAW-BOLINA").map { it.msg })
        proxy.destroy()
    }

    @Test
    fun destroyStopsTheLocalProxy() {
        val proxy = BolinaService.Proxy.createOrNull(app, "acme")!!
        startSentIntent()
        // The built URL carries the local proxy's port.
        val port = proxy.requestBuilder(baseUrl = "http://127.0.0.1/".toHttpUrl()).build().url.port
        Socket(InetAddress.getLoopbackAddress(), port).close()

        proxy.destroy()
        assertEquals(BolinaService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        // Removed from services so @After does not destroy it a second time.
        services.removeAt(0).destroy()
        assertTrue(running[0].stopped.await(10, TimeUnit.SECONDS))
        assertThrows(IOException::class.java) { Socket(InetAddress.getLoopbackAddress(), port).close() }
    }
}
