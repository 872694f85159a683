/*
 * Runnable example: grants camera and mic, lets the React Native module build the start intent for
 * the chosen role and user name, launches LiveActivity from that intent and prints what the
 * preview screen shows. It prints rather than asserts. The only wait is for the host avatar, which
 * the looper helper gives up to 10 s before failing.
 */
package com.example.videoliveconferencing

import androidx.lifecycle.ViewModelProvider
import backend.Backend
import com.example.videoliveconferencing.databinding.FragmentPreviewBinding
import com.example.videoliveconferencing.live.LiveViewModel
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The start, run by `mvn test -Dtest=StartExample`: the React Native host's part, then what the preview screen
 * shows. -Drole=... and -DuserName=... choose the user.
 */
@RunWith(RobolectricTestRunner::class)
class StartExample {
    @Test
    fun start() {
        Backend("session=example").use { backend ->
            LiveTestSupport.grantCameraAndMic()
            // System properties pick the role and user name; without them the user is a host named
            // Alice.
            val role = System.getProperty("role", "host")
            val intent = LiveTestSupport.startIntent(backend, role = role, userName = System.getProperty("userName", "Alice"))
            println("LiveConnectivity.start opened ${intent.component?.className} with ${intent.extras?.keySet()?.sorted()}")
            val activity = LiveTestSupport.launch(intent).get()
            val screen = LiveTestSupport.screen(activity)
            val preview = FragmentPreviewBinding.bind(screen.requireView())
            fun shown(v: android.view.View) = if (v.visibility == android.view.View.VISIBLE) "shown" else "hidden"
            println("Screen: ${screen.javaClass.simpleName} (role $role)")
            // Glide loads the host's avatar from the backend (with the cookie) on its own threads
            LiveTestSupport.waitFor("the avatar") { shadowOf(preview.imgRcb.drawable).createdFromResId != R.drawable.ic_rcb }
            val peer = ViewModelProvider(activity)[LiveViewModel::class.java].localPeer.value
            // "camera on" is true when the preview surface is registered as a sink of the local
            // video track.
            println("  you: ${peer?.name} as ${peer?.hmsRole?.name}, camera on: ${peer?.videoTrack?.sinks?.contains(preview.preVideoSurfaceView)}")
            println("  host name: ${preview.txtName.text}, avatar: ${preview.imgRcb.drawable.intrinsicWidth}px image from the backend")
            println("  mic toggle ${shown(preview.imgMic)}, video toggle ${shown(preview.imgVideo)}, camera switch ${shown(preview.imgRotate)}")
            println("  button: ${preview.btnJoin.text}")
        }
    }
}
