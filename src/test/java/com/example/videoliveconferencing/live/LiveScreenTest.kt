/*
 * Drives the live screen end to end under Robolectric. Each test launches the live activity
 * against a local Backend (chat socket server, app REST API and avatar file host), then reads the
 * screen's bindings and the activity's LiveViewModel. live() must run before b or vm are read.
 * chatUser and peer add more room members, and rows, messages and tiles read RecyclerView content.
 * waitFor polls because socket events arrive on other threads. Each test uses its own room name,
 * so member counts and stored comments are per test.
 */
package com.example.videoliveconferencing.live

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.View.MeasureSpec
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import backend.Backend
import com.example.videoliveconferencing.LiveTestSupport.goLive
import com.example.videoliveconferencing.LiveTestSupport.grantCameraAndMic
import com.example.videoliveconferencing.LiveTestSupport.launch
import com.example.videoliveconferencing.LiveTestSupport.startIntent
import com.example.videoliveconferencing.LiveTestSupport.token
import com.example.videoliveconferencing.LiveTestSupport.waitFor
import com.example.videoliveconferencing.R
import com.example.videoliveconferencing.databinding.FragmentLiveScreenBinding
import com.example.videoliveconferencing.databinding.ItemMessageBinding
import com.example.videoliveconferencing.databinding.ItemSubPeersBinding
import com.sun.net.httpserver.HttpServer
import io.socket.client.IO
import io.socket.client.Socket
import io.socket.engineio.client.transports.WebSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Duration
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import live.hms.video.media.tracks.HMSVideoTrack
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LiveScreenTest {

    /**
     * JUnit builds a new instance for every test method, so each test gets its own Backend started
     * on free ports, and close() stops it. The avatar host answers only requests whose Cookie
     * header equals this value.
     */
    private val backend = Backend("session=tb")
    /**
     * Chat sockets opened by chatUser, all disconnected in close().
     */
    private val sockets = mutableListOf<Socket>()
    /**
     * Both this and b are set by live(); reading either before it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var vm: LiveViewModel
    private lateinit var b: FragmentLiveScreenBinding

    @After
    fun close() {
        // Client sockets go first, then the app's own socket, then the servers. The isInitialized
        // check keeps a test that failed before live() from throwing here and hiding its own
        // failure.
        sockets.forEach { it.disconnect() }
        if (::vm.isInitialized) vm.mSocket?.disconnect()
        backend.close()
    }

    /** Launches the live activity for [role] in [room] and goes live. */
    private fun live(room: String, role: String = "host", user: String = "Alice") {
        // Granted before launch: as PreviewFragmentTest shows, without them the activity asks for
        // permissions and makes no local peer.
        grantCameraAndMic()
        val activity = launch(startIntent(backend, role, room, user)).get()
        // goLive hands back the fragment shown after going live, and binding its view gives the
        // live screen's widgets.
        b = FragmentLiveScreenBinding.bind(goLive(activity).requireView())
        // Asking the provider of the same activity returns the view model already created for it,
        // whose state the tests check next to the screen.
        vm = ViewModelProvider(activity)[LiveViewModel::class.java]
    }

    /** Another participant of [room] (its chat socket is refused: no token). */
    private fun peer(room: String, role: String, name: String) =
        LiveViewModelFactory(name, token(role, room), RuntimeEnvironment.getApplication())
            .create(LiveViewModel::class.java).apply { websokcetUrl = backend.chatUrl; join() }

    /** A second chat user of [room], connected. */
    private fun chatUser(room: String): Socket {
        // path must match the Backend's /io context, and forceNew gives this user its own
        // connection instead of sharing one. The Backend admits a socket only when its token param
        // is not empty, and puts it in the room named by roomID.
        val s = IO.socket(backend.chatUrl, IO.Options().apply {
            path = "/io"; forceNew = true
            transports = arrayOf(WebSocket.NAME); query = "&roomID=$room&token=t"
        }).connect()
        sockets += s
        // Connecting is asynchronous; waiting here makes the user a room member before the test
        // goes on, which the viewer counts rely on.
        waitFor("chat user") { s.connected() }
        return s
    }

    /**
     * The Backend stores each COMMENT for the room and sends it to every socket there, the sender
     * included. userDisplayName gives the Bob prefix that messages() shows, and pic is the picture
     * the row loads, as the picture test uses.
     */
    private fun Socket.comment(room: String, text: String, pic: String = "") = emit("broadcast", JSONObject(mapOf(
        "type" to "COMMENT", "groupID" to room, "senderID" to 9, "data" to JSONObject(mapOf(
            "resourceID" to 42, "text" to text, "userProfilePic" to pic, "userDisplayName" to "Bob")))))

    private fun rows(rv: RecyclerView): List<View> {
        // A fixed 1080 by 3000 pixel measure and layout makes the RecyclerView bind view holders;
        // without it findViewHolderForAdapterPosition gives null for every position.
        rv.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(3000, MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 3000)
        // the view model adds socket comments to the adapter's list on the socket's thread before it notifies:
        // rows not laid out yet are left out until the next look
        return (0 until rv.adapter!!.itemCount).mapNotNull { rv.findViewHolderForAdapterPosition(it)?.itemView }
    }

    /**
     * Each row becomes its name and text joined by a colon, e.g. Bob: earlier, so whole lines can
     * be compared in order.
     */
    private fun messages() = rows(b.rvMessages).map { ItemMessageBinding.bind(it).run { "${txtPeerName.text}: ${txtMessage.text}" } }

    /**
     * -1 while no adapter is set, so waits for 1 or 2 tiles keep polling instead of matching a
     * missing list.
     */
    private fun tiles() = b.rvPeers.adapter?.itemCount ?: -1

    /**
     * Moves the main looper's clock on by the given seconds and runs the tasks that fall due by
     * then, such as delayed posts.
     */
    private fun idle(seconds: Long) = ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS)

    @Test
    fun goLiveJoinsConnectsChatStartsHlsAndTimer() {
        // Joined before the app, so the room holds two sockets when the app asks for the member
        // count.
        chatUser("tb-live")
        live("tb-live")
        // two socket users less one peer: the backend counted the app's socket and answered MEMBER_COUNT
        waitFor("viewers") { b.txtViewsCount.text.toString() == "1" }
        assertTrue(vm.isJoined.value!!)
        assertEquals("1", b.txtParticipantsCount.text.toString())
        assertTrue(vm.getStreamingStatus()!!)
        // The HLS URL and the live banner are read only after two seconds of looper time have run
        // the tasks posted by then.
        idle(2)
        assertEquals("https://meet.example/live/hls/tb-live/index.m3u8", vm.hlsStreamingUrl.value)
        assertEquals(View.VISIBLE, b.lytLiveTime.visibility)
        assertEquals("You are Live Now!", b.txtLiveConnect.text.toString())
        assertEquals(View.VISIBLE, b.txtLiveConnect.visibility)
        // the timer reads System.currentTimeMillis, which the fake clock does not drive: wait for wall time to pass
        val first = b.txtTime.text.toString()
        // The first text has the seconds-only form, two digits after Live :, matching the 05 case
        // of LiveViewModelRulesTest.
        assertTrue(first, first.matches(Regex("Live : \\d\\d")))
        // Each poll also runs one second of looper time, so the timer's next update can run once
        // wall time has moved on.
        waitFor("the live time to change") { idle(1); b.txtTime.text.toString() != first }
    }

    @Test
    fun otherParticipantsShowAsTilesAndHostIsPinned() {
        live("tb-peers")
        peer("tb-peers", "beam", "Beam")
        peer("tb-peers", "guest", "Gina")
        // Three peers are in the room but only one tile is expected: the next checks show it is
        // Gina's, and the host's video goes to the main surface instead.
        waitFor("tile") { tiles() == 1 && b.txtParticipantsCount.text.toString() == "2" }
        // createdFromResId on a drawable's shadow gives the resource it was loaded from, so icons
        // are compared by resource id. G is the first letter of Gina.
        ItemSubPeersBinding.bind(rows(b.rvPeers)[0]).run {
            assertEquals("G", txtShortNameMain.text.toString())
            assertEquals(R.drawable.ic_cricket_player, shadowOf(imgUserIcon.drawable).createdFromResId)
            assertEquals(R.drawable.ic_mic_unmute_24, shadowOf(imgMic.drawable).createdFromResId)
            assertEquals(R.drawable.ic_videocam_unmute_24, shadowOf(imgVideo.drawable).createdFromResId)
        }
        // The host is pinned: its camera track draws into the live surface view.
        assertTrue(vm.localPeer.value!!.videoTrack!!.sinks.contains(b.liveVideoSurfaceView))
    }

    @Test
    fun chatSendsShowsNamesHistoryAndRefusesEmptyAndLinks() {
        val bob = chatUser("tb-chat")
        bob.comment("tb-chat", "earlier")
        // Bob comments before the app joins. Waiting until the Backend has stored the comment
        // makes sure the app's history request returns it.
        waitFor("history stored") { backend.comments["tb-chat"]?.size == 1 }
        live("tb-chat")
        waitFor("history") { messages() == listOf("Bob: earlier") }
        // A blank message and a link are both refused. The toast checked is the link's, and the
        // wait for exactly two rows below confirms neither was added.
        b.edtMessage.setText("  ")
        b.imgSendChat.performClick()
        b.edtMessage.setText("https://x.com")
        b.imgSendChat.performClick()
        assertEquals("links not allowed", ShadowToast.getTextOfLatestToast())
        b.edtMessage.setText("Hi all")
        b.imgSendChat.performClick()
        // The Backend broadcasts a COMMENT to every socket in the room, the sender included, yet
        // the final list holds the app's own message once, under You.
        waitFor("echo") { messages().size == 2 }
        bob.comment("tb-chat", "Nice")
        waitFor("Bob's comment") { messages().size == 3 }
        assertEquals(listOf("Bob: earlier", "You: Hi all", "Bob: Nice"), messages())
        // Only three texts were ever stored, so the blank and link messages were never emitted.
        assertEquals(listOf("earlier", "Hi all", "Nice"), backend.comments["tb-chat"]!!.map { (it["data"] as Map<*, *>)["text"] })
        // a reconnect asks for the history again: no comment shows twice
        vm.mSocket!!.disconnect()
        waitFor("socket closed") { !vm.mSocket!!.isActive }
        vm.liveJoinUpdatelistener.onReconnected()
        waitFor("history again") { ShadowLog.getLogsForTag("check_socket").count { "GET_COMMENTS" in it.msg } >= 2 }
        bob.comment("tb-chat", "Back")
        // Bob's new comment can show only after the reloaded history. The list of four lines shows
        // that the earlier comments were not added twice.
        waitFor("Bob's comment after the reconnect") { messages().lastOrNull() == "Bob: Back" }
        assertEquals(listOf("Bob: earlier", "You: Hi all", "Bob: Nice", "Bob: Back"), messages())
    }

    @Test
    fun chatPicturesGetTheCookieOnlyFromTheAppsFileHost() {
        // Holds the Cookie header of each request to the second server, or none when the request
        // had no such header.
        val cookies = LinkedBlockingQueue<String>()
        // Port 0 lets the system pick a free loopback port. The handler records the cookie, then
        // answers 404 with no body (length -1).
        val other = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            createContext("/") { ex -> cookies += ex.requestHeaders.getFirst("Cookie") ?: "none"; ex.sendResponseHeaders(404, -1); ex.close() }
            start()
        }
        try {
            val bob = chatUser("tb-pics")
            live("tb-pics")
            // The first picture comes from the app's own file host, which answers with the image
            // only when the cookie matches; the second comes from an unrelated host.
            bob.comment("tb-pics", "mine", backend.avatarUrl)
            bob.comment("tb-pics", "elsewhere", "http://localhost:${other.address.port}/pic.png")
            // the app's file host serves the avatar (solid #3366CC) only with the cookie; the other host gets none
            waitFor("avatar") { rows(b.rvMessages).firstOrNull()?.let { ItemMessageBinding.bind(it).imgMessageRole.drawable as? BitmapDrawable }?.bitmap?.getPixel(0, 0) == 0xFF3366CC.toInt() }
            // poll waits up to ten seconds and gives null if no request came, which also fails the
            // check.
            assertEquals("none", cookies.poll(10, TimeUnit.SECONDS))
        } finally {
            // Stopped in finally so the second server does not outlive a failed test.
            other.stop(0)
        }
    }

    @Test
    fun viewersAreSocketUsersLessNonBeamPeersNeverBelowZero() {
        // Worked count: the app's socket and other make two socket users, less one non-beam peer
        // (the host), which gives 1. Gina is a second non-beam peer and other leaves, so 1 - 2 =
        // -1, shown as 0.
        live("tb-viewers")
        peer("tb-viewers", "beam", "Beam")
        val other = chatUser("tb-viewers")
        waitFor("viewers 1") { b.txtViewsCount.text.toString() == "1" }
        peer("tb-viewers", "guest", "Gina")
        other.disconnect()
        waitFor("viewers 0") { b.txtViewsCount.text.toString() == "0" }
    }

    @Test
    fun auxiliaryVideoTrackGivesASecondTile() {
        // Going live as a guest, her own camera shows as a tile.
        live("tb-aux", role = "guest", user = "Gina")
        waitFor("own tile") { tiles() == 1 }
        // Adding a track to the local peer's list fires no SDK update, so discovery is run by
        // hand. The extra video track then gets a tile of its own.
        vm.localPeer.value!!.auxiliaryTracks.add(HMSVideoTrack())
        vm.triggerPeerDiscoveringManually()
        waitFor("two tiles") { tiles() == 2 }
    }
}
