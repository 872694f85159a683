/*
 * Robolectric tests that run the live screen end to end against a local Backend. They mix a full
 * LiveActivity with bare view models that play the other participants. A test launches the
 * activity from the start intent and taps Join, then drives it with clicks, raw socket.io emits or
 * direct calls into the SDK listener. Answers from other threads are awaited by running the main
 * looper. The tests of one instance share a room named with a random UUID, and each test opens its
 * own backend.
 */
package com.example.videoliveconferencing.live

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import backend.Backend
import com.example.videoliveconferencing.LiveTestSupport.goLive
import com.example.videoliveconferencing.LiveTestSupport.grantCameraAndMic
import com.example.videoliveconferencing.LiveTestSupport.launch
import com.example.videoliveconferencing.LiveTestSupport.startIntent
import com.example.videoliveconferencing.LiveTestSupport.token
import com.example.videoliveconferencing.LiveTestSupport.waitFor
import com.example.videoliveconferencing.R
import com.example.videoliveconferencing.databinding.DlgErrorMessageBinding
import com.example.videoliveconferencing.databinding.DlgLeaveBinding
import com.example.videoliveconferencing.databinding.DlgPeerJoinRequestBinding
import com.example.videoliveconferencing.databinding.FragmentLiveScreenBinding
import com.example.videoliveconferencing.model.JoinRequestData
import com.example.videoliveconferencing.model.RequestJoinModel
import io.socket.client.IO
import io.socket.engineio.client.transports.WebSocket
import java.net.ServerSocket
import java.util.UUID
import live.hms.video.error.HMSException
import live.hms.video.media.tracks.HMSLocalVideoTrack
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** Jobs 7-9 on the live screen: join requests, controls, leaving and ending. */
@RunWith(RobolectricTestRunner::class)
class LiveControlsTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own random room.
     */
    private val room = "controls-" + UUID.randomUUID()

    /**
     * Building a Live taps Join, so the binding is always taken from the live screen, not the
     * preview.
     */
    private class Live(val controller: ActivityController<LiveActivity>) {
        val activity: LiveActivity = controller.get()
        val vm = ViewModelProvider(activity)[LiveViewModel::class.java]
        val b = FragmentLiveScreenBinding.bind(goLive(activity).requireView())
    }

    /**
     * Camera and mic are granted before launch, so the activity starts with them already granted.
     */
    private fun live(backend: Backend, role: String = "host", name: String = "Alice"): Live {
        grantCameraAndMic()
        return Live(launch(startIntent(backend, role, room, name)))
    }

    /** A participant without a screen, set up as LiveActivity sets up its view model. */
    private fun vm(backend: Backend, name: String, role: String) =
        LiveViewModelFactory(name, token(role, room), RuntimeEnvironment.getApplication()).create(LiveViewModel::class.java)
            .apply { websokcetUrl = backend.chatUrl; webSocketPath = "/io"; appAuthToken = "t"; userId = "8" }

    /**
     * Binds the first child of the newest dialog's content view, which is that dialog's inflated
     * layout.
     */
    private fun <T> dialog(bind: (View) -> T) =
        bind(ShadowDialog.getLatestDialog().findViewById<ViewGroup>(android.R.id.content).getChildAt(0))

    private fun idle() = ShadowLooper.idleMainLooper()
    private fun click(v: View) { v.performClick(); idle() }
    private fun icon(v: ImageView) = shadowOf(v.drawable).createdFromResId

    @Test
    fun joinRequestIsAcceptedOrRejected() {
        Backend("c=1").use { backend ->
            val live = live(backend)
            // Waits for the host's chat socket, so the viewer's broadcast has a receiver.
            waitFor("chat socket") { live.vm.mSocket?.connected() == true }
            // A raw socket.io client plays a viewer, using the WebSocket transport only, with the
            // room and a token in the query.
            val viewer = IO.socket(backend.chatUrl, IO.Options().apply {
                path = "/io"; transports = arrayOf(WebSocket.NAME); query = "&roomID=$room&token=t"
            }).connect()
            try {
                // Two requests with different resource IDs: the first is approved and the second
                // rejected, each through its own dialog.
                for ((id, action) in listOf(501 to "APPROVE", 502 to "REJECT")) {
                    val data = JSONObject().put("requester", 11).put("userDisplayName", "Zoe")
                        .put("userDisplayPic", "").put("hmsRole", 2).put("resourceID", id)
                    // PARTICIPANT_JOIN_REQUEST broadcast to the room; the host shows a dialog
                    // built from the requester's display name.
                    viewer.emit("broadcast", JSONObject().put("type", "PARTICIPANT_JOIN_REQUEST")
                        .put("groupID", room).put("senderID", 11).put("data", data))
                    // Checks for the join-request view, so only a dialog of this kind ends the
                    // wait.
                    waitFor("request dialog") {
                        ShadowDialog.getLatestDialog()?.run { isShowing && findViewById<View>(R.id.txt_join_request) != null } == true
                    }
                    val dlg = dialog(DlgPeerJoinRequestBinding::bind)
                    assertEquals("Zoe requested to join live", dlg.txtJoinRequest.text.toString())
                    click(if (action == "APPROVE") dlg.btnAccept else dlg.btnReject)
                    waitFor("decision") { backend.decisions[id] != null }
                    // The backend records requester 11, role 2 and the chosen action under the
                    // request's resource ID.
                    assertEquals(Backend.Decision(11, 2, action), backend.decisions[id])
                    waitFor("status 200") { live.vm.statusCodeAuthorize.value == 200 }
                }
            } finally {
                viewer.close()
            }
        }
    }

    @Test
    fun authorizeUserPostsHttpCodeAndKeepsItOnNetworkFailure() {
        Backend("c=1").use { backend ->
            val vm = vm(backend, "Alice", "host").apply { appBaseUrl = backend.appUrl; appTokenStatic = ""; appAuthToken = "u" }
            val request = RequestJoinModel().apply { data = JoinRequestData().apply { requester = 11; resourceID = 503 } }
            // With an empty static token and app token "u", the backend answers this authorize
            // call with 401.
            vm.authorizeUser(request, "APPROVE")
            waitFor("401") { vm.statusCodeAuthorize.value == 401 }
            // A port taken from a closed ServerSocket has nothing listening, so the second call
            // fails at the network level.
            vm.appBaseUrl = "http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/"
            vm.authorizeUser(request, "APPROVE")
            // The failure shows up as a log line under tag check_error.
            waitFor("network failure") { ShadowLog.getLogsForTag("check_error").isNotEmpty() }
            idle()
            // The failed call leaves the last HTTP status, 401, in place.
            assertEquals(401, vm.statusCodeAuthorize.value)
        }
    }

    @Test
    fun controlsToggleChatOptionsShareMicVideoCameraAndPauseResumeKeepsChoice() {
        Backend("c=1").use { backend ->
            val live = live(backend)
            val b = live.b
            // The chat list starts hidden; the toggle shows it and the hide button hides it again.
            assertEquals(View.GONE, b.rvMessages.visibility)
            click(b.imgChatToggle)
            assertEquals(View.VISIBLE, b.rvMessages.visibility)
            click(b.imgHideChats)
            assertEquals(View.GONE, b.rvMessages.visibility)

            click(b.imgShare)
            // Share starts a chooser wrapping a plain-text ACTION_SEND with fixed text.
            val chooser = shadowOf(live.activity).nextStartedActivity
            assertEquals(Intent.ACTION_CHOOSER, chooser.action)
            val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertEquals(
                listOf(Intent.ACTION_SEND, "text/plain", "Hi Falcons supporter, Welcome to Falcons Club app, check this live stream."),
                listOf(send.action, send.type, send.getStringExtra(Intent.EXTRA_TEXT))
            )

            // Keeps the local camera track, to check that the rotate button moves it off the front
            // camera.
            val camera = live.vm.localPeer.value!!.videoTrack as HMSLocalVideoTrack
            click(b.imgRotate)
            assertEquals(false, camera.isFrontCamera)

            fun icons() = listOf(icon(b.imgMic), icon(b.imgVideo))
            assertEquals(listOf(R.drawable.ic_toggle_mic, R.drawable.ic_toggle_video), icons())
            // Trace: both start on, tapping mic and video mutes both, and tapping video again
            // leaves only the mic muted.
            click(b.imgMic)
            click(b.imgVideo)
            val muted = listOf(R.drawable.ic_muted_mic, R.drawable.ic_muted_video)
            assertEquals(muted, icons())
            click(b.imgVideo)
            val micOff = listOf(R.drawable.ic_muted_mic, R.drawable.ic_toggle_video)
            assertEquals(micOff, icons())
            // Pausing shows both icons muted, and resuming brings back the mic-only choice, so the
            // user's video choice survives a pause.
            live.controller.pause()
            idle()
            assertEquals(muted, icons())
            live.controller.resume()
            idle()
            assertEquals(micOff, icons())

            // The peer-operations layout starts hidden and opens and closes with its two buttons.
            assertEquals(View.GONE, b.rlPeerOperationLayout.visibility)
            click(b.imgShowVideoHideSett)
            assertEquals(View.VISIBLE, b.rlPeerOperationLayout.visibility)
            click(b.imgCloseOptions)
            assertEquals(View.GONE, b.rlPeerOperationLayout.visibility)
        }
    }

    @Test
    fun hostYesStopsHlsAndEndsLiveForAll() {
        Backend("c=1").use { backend ->
            val host = live(backend)
            // One guest joins the room; a second view model only starts a preview and is used to
            // read the streaming status.
            val guest = vm(backend, "Gus", "guest").apply { join() }
            val probe = vm(backend, "Pat", "guest").apply { startPreview() }
            // The status is true before the host leaves and false once the host confirms ending.
            assertEquals(true, probe.getStreamingStatus())
            click(host.b.btnLeave)
            val dlg = dialog(DlgLeaveBinding::bind)
            assertEquals("Are you sure you want to end the live session?", dlg.txtMessage.text.toString())
            click(dlg.btnEndRoom)
            assertEquals(false, probe.getStreamingStatus())
            // The guest gets an end reason naming the host and is sent on, while the host's
            // activity finishes with a toast.
            assertEquals("Live was ended by Alice", guest.endRoomReason.value)
            assertEquals(true, guest.startToActivity.value)
            assertTrue(host.activity.isFinishing)
            assertEquals("Live has ended", ShadowToast.getTextOfLatestToast())
        }
    }

    @Test
    fun guestBackThenYesLeaves() {
        Backend("c=1").use { backend ->
            val host = vm(backend, "Henry", "host").apply { join() }
            // The host exists only as a view model, and the guest uses the full screen.
            val guest = live(backend, "guest", "Gus")
            fun peers() = host.videoCallParticipants.value!!.map { it.peer.name }
            assertEquals(listOf("Henry", "Gus"), peers())
            // For a guest, back opens the leave dialog, and its confirm button leaves the room;
            // the host then lists only itself.
            guest.activity.onBackPressedDispatcher.onBackPressed()
            idle()
            click(dialog(DlgLeaveBinding::bind).btnEndRoom)
            assertEquals(listOf("Henry"), peers())
            assertTrue(guest.activity.isFinishing)
        }
    }

    @Test
    fun closingWithoutLeavingLeavesTheRoom() {
        Backend("c=1").use { backend ->
            val host = vm(backend, "Henry", "host").apply { join() }
            // Taking the activity through pause, stop and destroy without tapping leave still
            // removes the guest from the host's participants.
            live(backend, "guest", "Gus").controller.pause().stop().destroy()
            idle()
            assertEquals(listOf("Henry"), host.videoCallParticipants.value!!.map { it.peer.name })
        }
    }

    @Test
    fun removedGuestFinishesWithReason() {
        Backend("c=1").use { backend ->
            val host = vm(backend, "Henry", "host").apply { join() }
            val guest = live(backend, "guest", "Gus")
            // Ending the room from the host's view model finishes the guest's screen with a toast
            // naming the host.
            host.endRoom()
            idle()
            assertEquals("Live was ended by Henry", ShadowToast.getTextOfLatestToast())
            assertTrue(guest.activity.isFinishing)
        }
    }

    @Test
    fun reconnectingBannerSocketAndError1003Dialog() {
        Backend("c=1").use { backend ->
            val live = live(backend, "guest", "Gus")
            // The SDK's update listener is called directly to play reconnecting, reconnected and
            // error events.
            val sdk = live.vm.liveJoinUpdatelistener
            val socket = { live.vm.mSocket!! }
            waitFor("chat socket") { socket().connected() }
            // onReconnecting shows the banner. The chat socket is then closed by hand, so
            // onReconnected can be seen to reconnect it while hiding the banner.
            sdk.onReconnecting(HMSException(4005, "lost"))
            idle()
            assertEquals(View.VISIBLE, live.b.txtReconnect.visibility)
            socket().disconnect()
            waitFor("socket closed") { !socket().isActive }
            sdk.onReconnected()
            idle()
            assertEquals(View.GONE, live.b.txtReconnect.visibility)
            waitFor("socket reconnected") { socket().connected() }
            // Error code 1003 shows the removed-from-session dialog, and its OK button finishes
            // the activity.
            sdk.onError(HMSException(1003, "removed"))
            idle()
            val dlg = dialog(DlgErrorMessageBinding::bind)
            assertEquals("Sorry! Due to a network failure, you have been removed from the session.", dlg.txtMessage.text.toString())
            click(dlg.btnOk)
            assertTrue(live.activity.isFinishing)
        }
    }
}
