/*
 * Sends one analytics record to a remote event-report endpoint as a JSON POST and returns whether
 * the server accepted it. reportAnalyticsEvent builds the request through makeEventRequest, then
 * runs it on the shared OkHttp client through the Firebase performance wrapper. makeEventRequest
 * picks the host from the record's isQa flag and sends the record's token as a bearer credential.
 * Any Exception during the call gives false instead of propagating.
 */
package live.hms.video.events

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import kotlinx.coroutines.CompletableDeferred
import live.hms.video.database.entity.AnalyticsEntityModel
import live.hms.video.factories.OkHttpFactory
import live.hms.video.utils.GsonUtils
import live.hms.video.utils.HMSAgentOs
import live.hms.video.utils.HMSLogger
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

internal object EventsApiClient {
    private const val TAG = "EventsApi"
    private fun makeEventRequest(
        analyticsEntityModel: AnalyticsEntityModel,
        token: String,
        hmsAgentOs: HMSAgentOs
    ): Request {
        val userAgent = hmsAgentOs.getUserAgent()
        val url = if (analyticsEntityModel.isQa)
            "https://event-nonprod.100ms.live/v2/client/report" // qa
        else
            "https://event.100ms.live/v2/client/report"
        // The whole record is serialized as the request body by the shared Gson instance.
        val json = GsonUtils.gson.toJson(analyticsEntityModel)
        val mediaType = "application/json; charset=utf-8".toMediaTypeOrNull()
        val body = json.toRequestBody(mediaType)
        val request = Request.Builder()
            .url(url)
            .addHeader(hmsAgentOs.USER_AGENT_V2_NAME, userAgent)
            .addHeader("Authorization", "Bearer $token")
            .addHeader("Accept-Type", "application/json")
            .post(body)
            .build()
        HMSLogger.d(TAG, "makeEventRequest: request=$request")
        return request
    }

    suspend fun reportAnalyticsEvent(
        analyticsEntityModel: AnalyticsEntityModel,
        hmsAgentOs: HMSAgentOs
    ): Boolean {
        val token = analyticsEntityModel.token

        val request = makeEventRequest(analyticsEntityModel, token, hmsAgentOs)
        val deferred = CompletableDeferred<Boolean>()
        try {
            // execute blocks the calling thread despite the suspend signature, and use closes the
            // response once isSuccessful (a 2xx status) is read.
            FirebasePerfOkHttpClient.execute(OkHttpFactory.client.newCall(request)).use { response ->
                deferred.complete(response.isSuccessful)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            HMSLogger.e(TAG, Unit.toString())
            deferred.complete(false)
        }
        // Both the success and catch paths complete the deferred before this line, so await
        // returns at once.
        return deferred.await()
    }
}
