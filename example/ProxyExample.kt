// The start: fetches the URL given as -Durl through the library's local proxy. Robolectric is the
// host, and the native library is the stand-in in stubs/. See README.md for the command.
package example

import com.npaw.bolina.BolinaService
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ProxyExample {
    @Test
    fun fetch() {
        val url = requireNotNull(System.getProperty("url")) { "Give the URL to fetch with -Durl=..." }
        // Without -Daccount the account code is "demo".
        val account = System.getProperty("account", "demo")
        val app = RuntimeEnvironment.getApplication()

        // createOrNull gives null when the native side refuses the config.
        val proxy = requireNotNull(BolinaService.Proxy.createOrNull(app, account)) { "No proxy was created" }
        // Android would start the service with the intent that the proxy sent.
        val service = Robolectric.buildService(BolinaService::class.java, shadowOf(app).nextStartedService)
            .create().startCommand(0, 1)

        OkHttpClient().newCall(proxy.requestBuilder(baseUrl = url.toHttpUrl()).build()).execute().use {
            println("HTTP ${it.code}")
            println(it.body!!.string())
        }

        proxy.destroy()
        // Robolectric only records the stop that proxy.destroy() asks for; destroying the service
        // is what stops its running proxies.
        service.destroy()
    }
}
