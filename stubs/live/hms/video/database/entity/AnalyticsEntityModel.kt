// Stand-in for the HMS video SDK (not served by any registry): one stored analytics event. Token and isQa only
// route the report (Bearer header, endpoint), so Gson leaves them out of the body.
package live.hms.video.database.entity

class AnalyticsEntityModel(
    val name: String,
    @Transient val token: String,
    @Transient val isQa: Boolean = false,
    val properties: Map<String, String> = emptyMap(),
    val timestamp: Long = System.currentTimeMillis(),
)
