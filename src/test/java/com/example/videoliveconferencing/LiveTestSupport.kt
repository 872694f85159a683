package com.example.videoliveconferencing

import android.Manifest
import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import backend.Backend
import com.example.videoliveconferencing.live.LiveActivity
import com.facebook.react.bridge.ReactApplicationContext
import com.fentenex.rcb.LiveConnectivity
import com.fentenex.rcb.LiveConnectivityPackage
import java.util.Base64
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/** Plays the React Native host and JavaScript: builds the module through the app's package and starts the live screen. */
object LiveTestSupport {

    /** An auth token in the form the SDK reads (JWT claims "role" and "room_id"). */
    fun token(role: String, room: String): String {
        val enc = Base64.getUrlEncoder().withoutPadding()
        fun part(json: String) = enc.encodeToString(json.toByteArray())
        return part("""{"alg":"none","typ":"JWT"}""") + "." + part("""{"role":"$role","room_id":"$room"}""") + ".x"
    }

    /** The "LiveConnectivity" module as the host gets it from the package, with [host] resumed. */
    fun module(host: Activity): LiveConnectivity {
        val context = ReactApplicationContext(host)
        context.onHostResume(host)
        return LiveConnectivityPackage().createNativeModules(context)
            .first { it.name == "LiveConnectivity" } as LiveConnectivity
    }

    /** The intent that start(...) makes, for a user of [role] in [room]. */
    fun startIntent(
        backend: Backend,
        role: String = "host",
        room: String = "room-1",
        userName: String = "Alice",
        userId: String = "7",
        meetingUrl: String = "https://meet.example/live",
    ): Intent {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        module(host).start(
            backend.appUrl, "app-token-1", backend.chatUrl, "socket-key", "42", meetingUrl, room,
            token(role, room), "user-token-1", userId, userName, backend.avatarUrl,
            "Host Henry", backend.avatarUrl, backend.cookie
        )
        return shadowOf(host).nextStartedActivity
    }

    fun grantCameraAndMic() {
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
    }

    /** Launches the activity Android would start from [intent] and lets the main looper run. */
    fun launch(intent: Intent): ActivityController<LiveActivity> {
        val controller = Robolectric.buildActivity(LiveActivity::class.java, intent).setup()
        ShadowLooper.idleMainLooper()
        return controller
    }

    /** The screen the navigation host shows. */
    fun screen(activity: LiveActivity): Fragment =
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment!!

    /** Taps the preview's Join and returns the live screen that the navigation host then shows. */
    fun goLive(activity: LiveActivity): Fragment {
        // the preview ignores taps within 1 s of the last accepted one (the first included: its stamp starts at 0)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        activity.findViewById<android.view.View>(R.id.btn_join).performClick()
        ShadowLooper.idleMainLooper()
        return screen(activity)
    }

    /** Runs the main looper until [done] holds (socket and HTTP answers arrive on other threads), at most 10 s. */
    fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
    }
}
