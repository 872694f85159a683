// Stand-in for the HMS video SDK (not served by any registry): the HTTP client the SDK sends its reports with.
package live.hms.video.factories

import okhttp3.OkHttpClient

object OkHttpFactory {
    @Volatile var client: OkHttpClient = OkHttpClient()
}
