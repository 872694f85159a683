/*
 * Tests EventsApiClient.reportAnalyticsEvent with no network: report swaps OkHttpFactory.client
 * for one whose interceptor records each request and answers it itself. The checks cover the
 * endpoint, method, headers and JSON body, the other endpoint for QA events, and the boolean
 * result for success, an error status and a failed call. The original client is put back after
 * each test because the factory's client outlives the test.
 */
package live.hms.video.events

import java.io.IOException
import kotlinx.coroutines.runBlocking
import live.hms.video.database.entity.AnalyticsEntityModel
import live.hms.video.factories.OkHttpFactory
import live.hms.video.utils.HMSAgentOs
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EventsApiClientTest {
    /**
     * Read when the test instance is built, before any test replaces it.
     */
    private val original = OkHttpFactory.client
    private val sent = mutableListOf<Request>()

    @After
    fun restore() {
        OkHttpFactory.client = original
    }

    /** Reports one event through a client whose interceptor answers in place of the network. */
    private fun report(qa: Boolean = false, answer: (Request) -> Response): Boolean {
        // An interceptor that returns a response without calling proceed ends the call there, so
        // nothing goes out.
        OkHttpFactory.client = OkHttpClient.Builder()
            .addInterceptor { chain -> answer(chain.request().also { sent += it }) }.build()
        val event = AnalyticsEntityModel("peer.join", "TOKEN", qa, mapOf("room" to "r1"))
        // The call is a suspend function, so runBlocking waits for its result.
        return runBlocking { EventsApiClient.reportAnalyticsEvent(event, HMSAgentOs()) }
    }

    /**
     * A minimal response: Response.Builder needs a request, protocol, code and message to build.
     */
    private fun status(code: Int) = { r: Request ->
        Response.Builder().request(r).protocol(Protocol.HTTP_1_1).code(code).message("").body("".toResponseBody()).build()
    }

    @Test
    fun reportPostsJsonToItsEndpointAndIsTrueOn2xx() {
        assertTrue(report(answer = status(200)))
        val request = sent.single()
        assertEquals("https://event.100ms.live/v2/client/report", request.url.toString())
        assertEquals("POST", request.method)
        assertEquals("Bearer TOKEN", request.header("Authorization"))
        assertEquals("application/json", request.header("Accept-Type"))
        val agent = HMSAgentOs()
        assertEquals(agent.getUserAgent(), request.header(agent.USER_AGENT_V2_NAME))
        // The request body is written into an okio Buffer and read back as UTF-8 to parse the JSON
        // that was sent.
        val body = JSONObject(Buffer().also { request.body!!.writeTo(it) }.readUtf8())
        assertEquals("peer.join", body.getString("name"))
        assertEquals("r1", body.getJSONObject("properties").getString("room"))

        // 204 counts as success as well, and a QA event goes to the non-production endpoint.
        assertTrue(report(qa = true, answer = status(204)))
        assertEquals("https://event-nonprod.100ms.live/v2/client/report", sent.last().url.toString())
    }

    @Test
    fun reportIsFalseOnErrorStatusOrFailedCall() {
        assertFalse(report(answer = status(500)))
        // An IOException thrown by the interceptor fails the call; report gives false instead of
        // throwing.
        assertFalse(report { throw IOException("offline") })
    }
}
