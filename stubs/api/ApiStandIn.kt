// Stand-in for Ethplorer's getAddressInfo and the app's own server, out of reach here: serves the
// holdings given (holder address -> each token's details) on localhost, queues registrations.
package api

import com.google.gson.Gson
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue

class ApiStandIn {
    val holdings = mutableMapOf<String, List<Map<String, Any>>>()
    val registrations = LinkedBlockingQueue<String>()
    private val server = HttpServer.create(InetSocketAddress("localhost", 0), 0)
    val url get() = "http://localhost:${server.address.port}/"

    init {
        server.createContext("/") { exchange ->
            val (_, call, address) = exchange.requestURI.path.split('/') + ""
            val body: Any? = when (call) {
                "getAddressInfo" -> mapOf("tokens" to holdings[address].orEmpty().map { mapOf("tokenInfo" to it) })
                "tokens" -> holdings.values.flatten().filter { it["address"] == address }.take(1)
                "register" -> registrations.add(address)
                else -> null
            }
            val bytes = Gson().toJson(body).toByteArray()
            exchange.sendResponseHeaders(if (body == null) 404 else 200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
    }

    fun stop() = server.stop(0)
}
