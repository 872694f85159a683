/*
 * Checks that the React Native module opens LiveActivity from both start and join. Each argument
 * is passed as a string extra under its key, plus a fixed socketIoPath of /io. opened finds the
 * bridge method by reflection, calls it with one value per key and returns the intent the host
 * activity started.
 */
package com.fentenex.rcb

import android.app.Activity
import android.content.Intent
import com.example.videoliveconferencing.LiveTestSupport
import com.example.videoliveconferencing.live.LiveActivity
import com.facebook.react.bridge.ReactMethod
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LiveConnectivityTest {
    /**
     * Parameter order of start; join takes the same list without hostName and hostAvatar.
     */
    private val keys = listOf("appURL", "appToken", "socketURL", "socketToken", "recordID", "meetingURL", "meetingRoomID",
        "meetingToken", "userToken", "userID", "userName", "userAvatar", "hostName", "hostAvatar", "cdnCookie")

    /** Calls [method] of the registered module with one value per key, by position as the bridge does. */
    private fun opened(method: String, given: List<String>): Intent {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val module = LiveTestSupport.module(host)
        // the bridge offers JavaScript only the @ReactMethod methods
        module.javaClass.methods.single { it.name == method && it.isAnnotationPresent(ReactMethod::class.java) }.invoke(module, *given.map { "$it-v" }.toTypedArray())
        return shadowOf(host).nextStartedActivity
    }

    @Test
    fun startAndJoinOpenLiveActivityWithTheirExtras() {
        for ((method, given) in listOf("start" to keys, "join" to keys - listOf("hostName", "hostAvatar"))) {
            val intent = opened(method, given)
            assertEquals(LiveActivity::class.java.name, intent.component?.className)
            // Every key present in the intent is compared: start's 15 arguments give 16 extras
            // with socketIoPath, and join's 13 give 14. The method name is the failure message.
            assertEquals(method, given.associateWith { "$it-v" } + ("socketIoPath" to "/io"),
                (keys + "socketIoPath").filter(intent::hasExtra).associateWith(intent::getStringExtra))
        }
    }
}
