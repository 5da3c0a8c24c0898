// Stand-in for the bike operator's REST backend: an HTTPS server (JDK HttpsServer) on the loopback address, port 443,
// answering the app's endpoints from in-memory data that a fresh copy of server-seed.json fills at each start.
package bike.x.admin.stubs.server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.KeyStore
import java.security.SecureRandom
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import java.util.Base64
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

val BIKE_STATUSES = listOf("AVAILABLE", "BROKEN", "IN_USE", "MAINTENANCE")

@Serializable
class Seed(val apiKey: String, val staff: Map<String, JsonArray>, val merchants: List<MerchantData>)

@Serializable
class MerchantData(
    val id: String,
    val name: String,
    val location: JsonObject,
    val parkingSpots: List<SpotData>,
    val users: List<UserData>,
    val subscriptions: List<SubscriptionData>,
    val locks: MutableList<LockData>,
    val bikes: MutableList<BikeData>,
    val generatedBikes: Int = 0,
    val journeys: MutableList<JourneyData> = mutableListOf(),
)

@Serializable
class SpotData(val id: String, val name: String, val public: Boolean? = null)

@Serializable
class UserData(val id: String, val email: String, val externalId: String? = null)

@Serializable
class SubscriptionData(
    val id: String,
    val name: String,
    val externalId: String? = null,
    val externalLink: String? = null,
    val endDateTime: String? = null,
    val ownerId: String,
    val startDateTime: String? = null,
    val bikeTracks: JsonArray? = null,
    val valid: Boolean,
    val parkingSpotIds: List<String>,
)

@Serializable
class LockData(val id: String, val macAddress: String, val uid: String)

@Serializable
class BikeData(
    val id: String,
    var status: String = "AVAILABLE",
    var defect: String? = null,
    var parkingSpotId: String? = null,
    var journeyId: String? = null,
    val lockId: String,
)

@Serializable
class JourneyData(
    val id: String,
    val bikeId: String,
    val userId: String,
    val subscriptionId: String,
    val startParkingSpotId: String,
    val startDateTime: String,
    var endParkingSpotId: String? = null,
    var endDateTime: String? = null,
)

@Serializable
class BikeUpdateBody(val defect: String? = null, val parkingSpotId: String? = null, val status: String)

@Serializable
class StartJourneyBody(
    val bikeId: String,
    val startDateTime: String,
    val startParkingSpotId: String,
    val subscriptionId: String,
    val userId: String,
)

@Serializable
class EndJourneyBody(val endDateTime: String, val endParkingSpotId: String)

class HttpError(val code: Int, val error: String, message: String) : Exception(message)

object BackendServer {
    private val json = Json { ignoreUnknownKeys = true; encodeDefaults = true }
    private val dateFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXXX")
    private val random = SecureRandom()
    private var server: HttpsServer? = null
    private lateinit var seed: Seed

    fun start() {
        stop()
        seed = json.decodeFromString(BackendServer::class.java.getResource("/server-seed.json")!!.readText())
        seed.merchants.forEach { m ->
            repeat(m.generatedBikes) {
                val n = m.bikes.size + 1
                val lock = LockData("L%03d".format(n), "C0:FF:EE:00:%02X:%02X".format(n / 256, n % 256), "%020d".format(n))
                m.locks += lock
                m.bikes += BikeData("B%03d".format(n), parkingSpotId = m.parkingSpots[n % m.parkingSpots.size].id, lockId = lock.id)
            }
        }
        val keyStore = KeyStore.getInstance("PKCS12")
        File("target/test.p12").inputStream().use { keyStore.load(it, "changeit".toCharArray()) }
        val keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
            .apply { init(keyStore, "changeit".toCharArray()) }.keyManagers
        val ssl = SSLContext.getInstance("TLS").apply { init(keyManagers, null, null) }
        server = HttpsServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0).apply {
            httpsConfigurator = HttpsConfigurator(ssl)
            createContext("/") { handle(it) }
            start()
        }
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun handle(exchange: HttpExchange) {
        val (code, body) = try {
            synchronized(this) { 200 to answer(exchange) }
        } catch (e: HttpError) {
            if (e.code == 401 && e.error == "unauthorized") exchange.responseHeaders.add("WWW-Authenticate", "Bearer")
            e.code to buildJsonObject { put("error", e.error); put("message", e.message) }
        } catch (e: IllegalArgumentException) {
            400 to buildJsonObject { put("error", "bad_request"); put("message", e.message) }
        }
        val bytes = body.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun answer(exchange: HttpExchange): JsonElement {
        if (exchange.requestHeaders.getFirst("X-Api-Key") != seed.apiKey) {
            throw HttpError(401, "invalid_api_key", "Missing or unknown X-Api-Key")
        }
        val email = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.let(::emailOf)
        val permissions = seed.staff[email] ?: throw HttpError(401, "unauthorized", "Missing or unknown bearer token")
        val path = exchange.requestURI.path.split("/").filter { it.isNotEmpty() }
        val query = exchange.requestURI.rawQuery.orEmpty().split("&").filter { it.isNotEmpty() }.map {
            it.substringBefore("=") to URLDecoder.decode(it.substringAfter("=", ""), "UTF-8")
        }
        val shape = path.mapIndexed { i, s -> if (i % 2 == 1) "*" else s }.joinToString("/")
        val m = if (path.size > 1) find("merchant", path[1]) { seed.merchants.firstOrNull { it.id == path[1] } } else null
        return when ("${exchange.requestMethod} $shape") {
            "GET permissions" -> buildJsonObject { put("permissions", permissions) }
            "GET merchants" -> buildJsonObject {
                put("merchants", JsonArray(seed.merchants.map { buildJsonObject { put("id", it.id); put("name", it.name) } }))
            }
            "GET merchants/*/bikes" -> {
                val statuses = query.filter { it.first == "statusIn" }.map { it.second }
                val bikes = m!!.bikes.filter { statuses.isEmpty() || it.status in statuses }
                val size = query.lastOrNull { it.first == "pageSize" }?.second?.toIntOrNull() ?: 50
                val from = query.lastOrNull { it.first == "pageToken" }?.second?.toIntOrNull() ?: 0
                buildJsonObject {
                    put("bikes", JsonArray(bikes.drop(from).take(size).map { m.bikeJson(it) }))
                    put("nextPageToken", if (from + size < bikes.size) "${from + size}" else null)
                }
            }
            "GET merchants/*/bikes/*" -> m!!.bikeJson(m.bike(path[3]))
            "PATCH merchants/*/bikes/*" -> {
                val bike = m!!.bike(path[3])
                val update = json.decodeFromString<BikeUpdateBody>(bodyOf(exchange))
                require(update.status in BIKE_STATUSES) { "Unknown bike status ${update.status}" }
                update.parkingSpotId?.let { m.spot(it) }
                bike.status = update.status
                bike.defect = update.defect
                bike.parkingSpotId = update.parkingSpotId
                m.bikeJson(bike)
            }
            "GET merchants/*/locks/*" -> json.encodeToJsonElement(m!!.lock(path[3]))
            "POST merchants/*/locks/*/keys" -> {
                m!!.lock(path[3])
                buildJsonObject {
                    put("eKeyChunkList", JsonArray(List(4) { JsonPrimitive(randomHex(20)) }))
                    put("passKeys", JsonArray(List(10) { JsonPrimitive(randomHex(16)) }))
                }
            }
            "POST merchants/*/journeys" -> {
                val start = json.decodeFromString<StartJourneyBody>(bodyOf(exchange))
                val bike = m!!.bike(start.bikeId)
                m.user(start.userId)
                m.subscription(start.subscriptionId)
                m.spot(start.startParkingSpotId)
                val journey = JourneyData(
                    "J%03d".format(m.journeys.size + 1), bike.id, start.userId, start.subscriptionId,
                    start.startParkingSpotId, checkedDate(start.startDateTime),
                )
                m.journeys += journey
                bike.journeyId = journey.id
                bike.status = "IN_USE"
                m.journeyJson(journey)
            }
            "GET merchants/*/journeys/*" -> m!!.journeyJson(m.journey(path[3]))
            "PATCH merchants/*/journeys/*" -> {
                val journey = m!!.journey(path[3])
                val end = json.decodeFromString<EndJourneyBody>(bodyOf(exchange))
                m.spot(end.endParkingSpotId)
                journey.endDateTime = checkedDate(end.endDateTime)
                journey.endParkingSpotId = end.endParkingSpotId
                m.bike(journey.bikeId).takeIf { it.journeyId == journey.id }?.let {
                    it.journeyId = null
                    it.parkingSpotId = end.endParkingSpotId
                    if (it.status == "IN_USE") it.status = "AVAILABLE"
                }
                m.journeyJson(journey)
            }
            "GET merchants/*/users" -> buildJsonObject {
                put("users", json.encodeToJsonElement(m!!.users))
                put("nextPageToken", JsonNull)
            }
            "GET merchants/*/users/*" -> json.encodeToJsonElement(m!!.user(path[3]))
            "GET merchants/*/users/*/subscriptions" -> buildJsonObject {
                m!!.user(path[3])
                put("subscriptions", JsonArray(m.subscriptions.filter { it.ownerId == path[3] }.map(::subscriptionJson)))
                put("nextPageToken", JsonNull)
            }
            "GET merchants/*/users/*/subscriptions/*/parkingSpots" -> {
                m!!.user(path[3])
                val subscription = m.subscription(path[5]).takeIf { it.ownerId == path[3] }
                    ?: throw HttpError(404, "not_found", "Unknown subscription ${path[5]}")
                buildJsonObject { put("parkingSpots", json.encodeToJsonElement(subscription.parkingSpotIds.map { m.spot(it) })) }
            }
            "GET merchants/*/parkingSpots" -> buildJsonObject { put("parkingSpots", json.encodeToJsonElement(m!!.parkingSpots)) }
            "GET merchants/*/parkingSpots/*" -> json.encodeToJsonElement(m!!.spot(path[3]))
            else -> throw HttpError(404, "not_found", "No endpoint ${exchange.requestMethod} ${exchange.requestURI.path}")
        }
    }

    private fun emailOf(token: String): String? = runCatching {
        val payload = String(Base64.getUrlDecoder().decode(token.split(".")[1]))
        json.parseToJsonElement(payload).jsonObject["email"]!!.jsonPrimitive.content
    }.getOrNull()

    private fun bodyOf(exchange: HttpExchange): String = exchange.requestBody.use { String(it.readBytes()) }

    private fun checkedDate(date: String): String = date.also {
        runCatching { OffsetDateTime.parse(it, dateFormat) }.getOrElse { throw IllegalArgumentException("Unreadable date $date") }
    }

    private fun randomHex(bytes: Int): String =
        ByteArray(bytes).also(random::nextBytes).joinToString("") { "%02x".format(it) }

    private fun <T> find(kind: String, id: String, lookup: () -> T?): T =
        lookup() ?: throw HttpError(404, "not_found", "Unknown $kind $id")

    private fun MerchantData.bike(id: String) = find("bike", id) { bikes.firstOrNull { it.id == id } }
    private fun MerchantData.spot(id: String) = find("parking spot", id) { parkingSpots.firstOrNull { it.id == id } }
    private fun MerchantData.lock(id: String) = find("lock", id) { locks.firstOrNull { it.id == id } }
    private fun MerchantData.user(id: String) = find("user", id) { users.firstOrNull { it.id == id } }
    private fun MerchantData.subscription(id: String) = find("subscription", id) { subscriptions.firstOrNull { it.id == id } }
    private fun MerchantData.journey(id: String) = find("journey", id) { journeys.firstOrNull { it.id == id } }

    private fun MerchantData.ref(kind: String, id: String) =
        buildJsonObject { put("id", id); put("link", "/merchants/${this@ref.id}/$kind/$id") }

    private fun MerchantData.spotRef(id: String) =
        JsonObject(ref("parkingSpots", id) + ("name" to JsonPrimitive(spot(id).name)))

    private fun MerchantData.bikeJson(bike: BikeData) = buildJsonObject {
        put("id", bike.id)
        put("status", bike.status)
        put("defect", bike.defect)
        put("parkingSpot", bike.parkingSpotId?.let { spotRef(it) } ?: JsonNull)
        put("journey", bike.journeyId?.let { ref("journeys", it) } ?: JsonNull)
        put("lock", ref("locks", bike.lockId))
    }

    private fun MerchantData.journeyJson(journey: JourneyData) = buildJsonObject {
        put("id", journey.id)
        put("bike", ref("bikes", journey.bikeId))
        put("endDateTime", journey.endDateTime)
        put("endParkingSpot", journey.endParkingSpotId?.let { spotRef(it) } ?: JsonNull)
        put("lastKnownLocation", location)
        put("startDateTime", journey.startDateTime)
        put("startParkingSpot", spotRef(journey.startParkingSpotId))
        put("status", if (journey.endDateTime == null) "STARTED" else "ENDED")
        put("subscription", ref("subscriptions", journey.subscriptionId))
        put("user", ref("users", journey.userId))
    }

    private fun subscriptionJson(subscription: SubscriptionData) =
        JsonObject(json.encodeToJsonElement(subscription).jsonObject - "parkingSpotIds")
}
