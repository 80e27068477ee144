/*
 * Creates a native local HTTP proxy, runs it inside an Android service and routes OkHttp requests
 * through it. Proxy.createOrNull copies a bundled root certificate into the cache, asks native
 * code for a proxy, and wraps the returned pointer, port and token. Building a Proxy starts this
 * service with the pointer as an intent extra. onStartCommand records each new pointer and runs it
 * on the shared executor, and onDestroy queues a stop for every recorded pointer. requestBuilder
 * sends a request to the proxy's loopback port with its token header.
 */
package com.npaw.bolina

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import com.npaw.bolina.extension.Log
import com.npaw.bolina.models.api.NativeConfig
import com.npaw.qa.defaultConfig
import com.squareup.moshi.Moshi
import java.io.File
import java.util.Collections
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import okhttp3.HttpUrl
import okhttp3.Request

class BolinaService : Service() {
    companion object {
        init {
            // The native library must be loaded before any external function below is called.
            System.loadLibrary("bolina")
        }

        /**
         * It lives in the companion, so every service instance shares one pool.
         */
        private val executor: ExecutorService = Executors.newCachedThreadPool()

        /**
         * A null result means native creation failed, and createOrNull then returns null.
         */
        private external fun createProxy(
            id: String,
            secret: String,
            uuid: String,
            packageName: String,
            configFolderPath: String,
            configJSON: String,
        ): ProxyInfo?

        private external fun runProxy(pointer: Long)

        private external fun updateProxyConfig(pointer: Long, config: String)

        private external fun stopProxy(pointer: Long)
    }

    /**
     * The pointer identifies the native proxy to the run, update and stop calls, while
     * requestBuilder uses the port and token.
     */
    data class ProxyInfo(val pointer: Long, val port: Int, val token: String)
    class Proxy private constructor(
        private val context: Context,
        private val pointer: Long,
        private val port: Int,
        private val token: String,
    ) {
        companion object Factory {
            fun createOrNull(
                context: Context,
                accountCode: String,
                uuid: String? = null,
                config: String? = null
            ): Proxy? {
                // Extract the bundled root certificate into the cache once
                val certPath = File(context.cacheDir, "certs").apply { mkdirs() }
                File(certPath, "root.pem").apply {
                    if (!exists()) {
                        context.resources.openRawResource(R.raw.certificate).use { fis ->
                            this.outputStream().use { fos ->
                                fis.copyTo(fos)
                            }
                        }
                    }
                }

                // With no uuid, each call makes a random one; with no config, Moshi serializes the
                // default config for accountCode.
                val info = createProxy(
                    accountCode, "$accountCode-secret", uuid ?: UUID.randomUUID().toString(),
                    context.packageName, context.cacheDir.absolutePath, config
                        ?: Moshi.Builder().build().adapter(NativeConfig::class.java)
                            .toJson(defaultConfig(accountCode))
                ) ?: return null

                // Building the Proxy starts the service at once through its init block.
                return Proxy(context, info.pointer, info.port, info.token)
            }
        }

        /**
         * One intent both starts and stops the service, so destroy reaches the same service that
         * init started.
         */
        private val intent = Intent(context, BolinaService::class.java)
            .putExtra("proxyPointer", pointer)

        init {
            context.startService(intent)
        }

        fun updateConfig(config: String?) {
            Log.bolina.debug("Updating Bolina config: $config")
            // A null config is logged but never reaches native code.
            config?.let { updateProxyConfig(pointer, it) }
        }

        fun requestBuilder(
            baseRequestBuilder: Request.Builder = Request.Builder(),
            baseUrl: HttpUrl
        ): Request.Builder {
            // Route the request through the local proxy, passing the real URL as a query parameter
            val url = HttpUrl.Builder()
                .scheme("http").host("127.0.0.1").port(port)
                .addEncodedQueryParameter("url", baseUrl.toString())
                .build()
            return baseRequestBuilder
                .header("Codavel-Token", token)
                .url(url)
        }

        /**
         * This ends the service, and its onDestroy stops every pointer it recorded, not only this
         * proxy's.
         */
        fun destroy() {
            context.stopService(intent)
        }
    }

    /**
     * The set refuses duplicates, so a pointer delivered twice is run only once.
     */
    private val proxyPointers = Collections.synchronizedSet(mutableSetOf<Long>())

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)

        intent
            ?.getLongExtra("proxyPointer", Long.MIN_VALUE)
            ?.let {
                // Long.MIN_VALUE is the default returned when the extra is absent, so such intents
                // start nothing.
                if (it == Long.MIN_VALUE) return@let
                if (!proxyPointers.add(it)) return@let
                // runProxy holds its thread while the proxy runs, so the executor gives each task
                // a thread of its own.
                executor.execute { runProxy(it) }
            }

        // The service is not restarted after being killed, so recorded pointers are not run again
        // by a redelivered intent.
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        super.onDestroy()
        // Stops run on the same executor as runProxy, beside the runs that they end.
        proxyPointers.forEach { ptr -> executor.execute { stopProxy(ptr) } }
    }
}
