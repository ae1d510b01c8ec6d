/*
 * Runs a JDK HttpServer on a loopback port. Every request it receives is recorded in one queue and
 * answered from a second queue of canned replies. Tests queue replies with reply, make the app
 * call, then read what was sent with take. Apis builds the app's services through NetworkModule on
 * a client whose proxy points at this server, or at a given port.
 */
package com.tallenix.tradesites.data.api.repository

import com.sun.net.httpserver.Headers
import com.sun.net.httpserver.HttpServer
import com.tallenix.tradesites.data.api.provider.EnvironmentProvider
import com.tallenix.tradesites.data.api.provider.EnvironmentProviderImpl
import com.tallenix.tradesites.di.NetworkModule
import java.io.Closeable
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * A local HTTP server for the data tests. The app's Retrofit services, as NetworkModule builds
 * them, reach it as their HTTP proxy, so every request keeps the host name the app put in it.
 */
class TestServer : Closeable {
    /**
     * headers is the exchange's own Headers object, whose getFirst lookup ignores the case of the
     * name.
     */
    class Recorded(val requestLine: String, val headers: Headers, val body: String)

    /**
     * Port 0 makes the system pick a free port; a backlog of 0 means the system default.
     */
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    /**
     * The queues are blocking, which is safe across threads: the handler runs on the server's
     * thread while tests read from their own.
     */
    private val replies = LinkedBlockingQueue<Pair<Int, String>>()
    private val requests = LinkedBlockingQueue<Recorded>()

    init {
        /**
         * The root context matches every path, so every service's requests land here whatever
         * their prefix.
         */
        server.createContext("/") { exchange ->
            requests.add(Recorded("${exchange.requestMethod} ${exchange.requestURI}", exchange.requestHeaders,
                exchange.requestBody.readBytes().decodeToString()))
            // Replies are used once each, in the order they were queued; with none left, the
            // answer is 404 with an empty body.
            val (code, body) = replies.poll() ?: (404 to "")
            val bytes = body.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            // A length of -1 tells HttpServer that no body follows, which a 204 needs. Otherwise
            // the exact byte count is sent.
            exchange.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
    }

    /**
     * Must be called before the request it is meant to answer arrives.
     */
    fun reply(code: Int, body: String) = replies.add(code to body)

    fun take(): Recorded = requests.poll(10, TimeUnit.SECONDS) ?: throw AssertionError("no request arrived")

    /**
     * A delay of 0 stops the server at once, without waiting for exchanges still in progress.
     */
    override fun close() = server.stop(0)

    /** The app's services, reaching this server, or [port] on loopback when given. */
    inner class Apis(env: EnvironmentProvider.Environment = EnvironmentProvider.Environment.DEV, port: Int = server.address.port) {
        val environment = EnvironmentProviderImpl(env)
        private val module = NetworkModule()
        // newBuilder keeps the shared client's interceptors and settings and adds only the proxy,
        // so requests get the same headers the app would send.
        private val client = module.providesSharedOkHttpClient().newBuilder()
            .proxy(Proxy(Proxy.Type.HTTP, InetSocketAddress(InetAddress.getLoopbackAddress(), port))).build()
        private val gson = module.providesGson()
        private val key = module.providesAPIKeyProvider()
        // All services share one client, Gson, environment and key, so they differ only in the
        // interface and base URL each provider sets.
        val mobile = module.providesMobileAPI(client, gson, environment, key)
        val global = module.providesGlobalAPI(client, gson, environment, key)
        val registration = module.providesRegistrationAPI(client, gson, environment, key)
        val internalCRM = module.providesInternalCRMAPI(client, gson, environment, key)
        val webEquipmentMessage = module.providesWebEquipmentMessageAPI(client, gson, environment, key)
        val doubleClick = module.providesDoubleClickAPI(client, gson, environment, key)
    }
}
