// Stand-in for the HMS video SDK (not served by any registry): the SDK's coroutine scope, shared EGL context,
// Gson instance, user agent and logger.
package live.hms.video.utils

import android.os.Build
import android.util.Log
import com.google.gson.Gson
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.webrtc.EglBase

object HMSCoroutineScope : CoroutineScope {
    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.Default
}

object SharedEglContext {
    val context: EglBase.Context? = object : EglBase.Context {}
}

object GsonUtils {
    val gson: Gson = Gson()
}

class HMSAgentOs {
    val USER_AGENT_V2_NAME = "user_agent_v2"

    fun getUserAgent(): String = "hms-stand-in/1.0 (Android ${Build.VERSION.SDK_INT}; ${Build.MODEL})"
}

object HMSLogger {
    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }
}
