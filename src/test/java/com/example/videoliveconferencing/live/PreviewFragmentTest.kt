/*
 * Tests the preview screen shown before going live. The helper launches LiveActivity for a role
 * with a fresh room, and binds the preview fragment's view together with the activity's
 * LiveViewModel. The tests cover the SDK preview and avatar, permission denial, the mic, camera
 * and camera-switch toggles, defaults for the request role, leaving, and navigation to LiveScreen.
 * Every test opens its own local Backend with use, so its servers stop when the test ends, even on
 * failure.
 */
package com.example.videoliveconferencing.live

import android.Manifest.permission.CAMERA
import android.Manifest.permission.RECORD_AUDIO
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import backend.Backend
import com.example.videoliveconferencing.LiveTestSupport
import com.example.videoliveconferencing.R
import com.example.videoliveconferencing.databinding.FragmentPreviewBinding
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSystemClock

@RunWith(RobolectricTestRunner::class)
class PreviewFragmentTest {
    private class Preview(val activity: LiveActivity, val view: FragmentPreviewBinding, val vm: LiveViewModel)

    /**
     * nanoTime gives each launch its own room, so the two launches of the permission test never
     * share one. grant false leaves the permissions to be asked, and edit changes the intent
     * before launch.
     */
    private fun preview(b: Backend, role: String = "host", grant: Boolean = true, edit: Intent.() -> Unit = {}): Preview {
        if (grant) LiveTestSupport.grantCameraAndMic()
        val intent = LiveTestSupport.startIntent(b, role, "pf-${System.nanoTime()}").apply(edit)
        val a = LiveTestSupport.launch(intent).get()
        return Preview(a, FragmentPreviewBinding.bind(LiveTestSupport.screen(a).requireView()), ViewModelProvider(a)[LiveViewModel::class.java])
    }

    private fun icon(v: ImageView) = shadowOf(v.drawable).createdFromResId

    /**
     * With no x the centre pixel is read, otherwise the pixel at (x, x). The result is null while
     * the drawable is not a bitmap, as before an image has loaded.
     */
    private fun pixel(v: ImageView, x: Int = -1) = (v.drawable as? BitmapDrawable)?.bitmap?.run { getPixel(if (x < 0) width / 2 else x, if (x < 0) height / 2 else x) }

    /**
     * All clicks run first, then the main looper runs once so posted work and observers act on
     * them.
     */
    private fun click(vararg views: View) = views.forEach { it.performClick() }.also { ShadowLooper.idleMainLooper() }

    @Test
    fun grantedHostSeesSdkPreviewAndHostAvatar() = Backend("s=pf").use { b ->
        val p = preview(b)
        // The preview surface is among the local camera track's sinks, so the SDK preview draws
        // into it.
        assertTrue(p.view.preVideoSurfaceView in p.vm.localPeer.value!!.videoTrack!!.sinks)
        // A host gets both toggles with their unmuted icons, the Go Live button and the name from
        // the hostName extra.
        assertEquals(listOf(R.drawable.ic_toggle_mic, R.drawable.ic_toggle_video), listOf(icon(p.view.imgMic), icon(p.view.imgVideo)))
        assertEquals("Go Live", p.view.btnJoin.text)
        assertEquals("Host Henry", p.view.txtName.text)
        // the avatar (solid #3366CC) is served only with the cookie
        LiveTestSupport.waitFor("avatar") { pixel(p.view.imgRcb, 0) == 0xFF3366CC.toInt() }
    }

    @Test
    fun deniedPermissionsGiveNoPreviewAndAreAskedAgainUnlessDeniedForGood() = Backend("s=pf").use { b ->
        for (forGood in listOf(true, false)) {
            val p = preview(b, grant = false)
            val asked = shadowOf(p.activity).lastRequestedPermission
            assertEquals(listOf(CAMERA, RECORD_AUDIO), asked.requestedPermissions.toList())
            // Android shows a rationale only for a permission not denied for good
            asked.requestedPermissions.forEach { shadowOf(p.activity.packageManager).setShouldShowRequestPermissionRationale(it, !forGood) }
            // Both permissions come back denied to the activity's own result callback.
            p.activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PERMISSION_DENIED, PERMISSION_DENIED))
            ShadowLooper.idleMainLooper()
            // asked again through the rationale dialog, or not at all: the system would refuse at once
            val rationale = LiveTestSupport.screen(p.activity).childFragmentManager.fragments.filterIsInstance<DialogFragment>()
            assertEquals(if (forGood) 0 else 1, rationale.size)
            // The last request is still the first one: no second system request was made in either
            // case.
            assertSame(asked, shadowOf(p.activity).lastRequestedPermission)
            // With no permission the preview makes no local peer.
            assertNull(p.vm.localPeer.value)
        }
    }

    @Test
    fun togglesAndCameraSwitchChangeTheLocalTracks() = Backend("s=pf").use { b ->
        val p = preview(b)
        val peer = p.vm.localPeer.value!!
        // One click on each toggle mutes the audio and video tracks and swaps both icons to muted.
        // A second round restores the unmuted state and icons.
        click(p.view.imgMic, p.view.imgVideo)
        assertEquals(listOf(true, true), listOf(peer.audioTrack!!.isMute, peer.videoTrack!!.isMute))
        assertEquals(listOf(R.drawable.ic_muted_mic, R.drawable.ic_muted_video), listOf(icon(p.view.imgMic), icon(p.view.imgVideo)))
        click(p.view.imgMic, p.view.imgVideo)
        assertEquals(listOf(false, false), listOf(peer.audioTrack!!.isMute, peer.videoTrack!!.isMute))
        assertEquals(listOf(R.drawable.ic_toggle_mic, R.drawable.ic_toggle_video), listOf(icon(p.view.imgMic), icon(p.view.imgVideo)))
        click(p.view.imgRotate)
        // The wait polls until the track reports the back camera.
        LiveTestSupport.waitFor("camera switch") { !peer.videoTrack!!.isFrontCamera }
    }

    @Test
    fun requestRoleWithoutHostExtrasGetsDefaultsAndNoToggles() = Backend("s=pf").use { b ->
        val p = preview(b, role = "request") { removeExtra("hostName"); removeExtra("hostAvatar") }
        assertEquals("RCB", p.view.txtName.text)
        assertEquals("Join Live", p.view.btnJoin.text)
        assertEquals(listOf(View.GONE, View.GONE), listOf(p.view.imgMic.visibility, p.view.imgVideo.visibility))
        // The default avatar's centre pixel, decoded straight from the resource, is the value the
        // image view must show once loaded.
        val rcb = BitmapFactory.decodeResource(p.activity.resources, R.drawable.ic_rcb).run { getPixel(width / 2, height / 2) }
        LiveTestSupport.waitFor("default avatar") { pixel(p.view.imgRcb) == rcb }
    }

    @Test
    fun backLeavesAndFinishes() = Backend("s=pf").use { b ->
        val p = preview(b)
        click(p.view.imgBack)
        // Clicking back ends the activity: it is finishing once the looper has run.
        assertTrue(p.activity.isFinishing)
    }

    @Test
    fun joinNavigatesOnceToLiveScreen() = Backend("s=pf").use { b ->
        val p = preview(b)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        // Two clicks in a row must navigate once. Had the second click navigated again, the entry
        // below the live screen would not be the preview.
        click(p.view.btnJoin, p.view.btnJoin)
        assertTrue(LiveTestSupport.screen(p.activity) is LiveScreen)
        val nav = NavHostFragment.findNavController(p.activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!)
        assertEquals(R.id.PreviewFragment, nav.previousBackStackEntry?.destination?.id)
        // the preview's view is gone: its surface is no longer a sink of the camera track, and a new view binds its own
        val camera = p.vm.localPeer.value!!.videoTrack!!
        // Leaving the preview removed its surface from the camera track's sinks.
        assertFalse(p.view.preVideoSurfaceView in camera.sinks)
        nav.popBackStack()
        ShadowLooper.idleMainLooper()
        // Popping back builds a new preview view, whose surface becomes a sink again.
        assertTrue(FragmentPreviewBinding.bind(LiveTestSupport.screen(p.activity).requireView()).preVideoSurfaceView in camera.sinks)
    }
}
