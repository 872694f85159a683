/*
 * Robolectric tests of PeerAdapter inside a horizontal RecyclerView that serves as an activity's
 * content, using SDK peer and track objects built directly. They cover a full bind (name, initial,
 * role icon, mic and video icons, placeholder), a video sink that stays attached until the peer
 * leaves the list, and payload updates that toggle only the placeholder. Lists go in through
 * submitList, and tiles are read back after a short main-looper advance.
 */
package com.example.videoliveconferencing.adapter

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.videoliveconferencing.LiveTestSupport
import com.example.videoliveconferencing.PeerAdapter
import com.example.videoliveconferencing.R
import com.example.videoliveconferencing.TrackPeerMap
import com.example.videoliveconferencing.databinding.ItemSubPeersBinding
import java.time.Duration
import live.hms.video.media.tracks.HMSAudioTrack
import live.hms.video.media.tracks.HMSVideoTrack
import live.hms.video.sdk.models.HMSNetworkQuality
import live.hms.video.sdk.models.HMSPeer
import live.hms.video.sdk.models.HMSRole
import live.hms.video.sdk.models.enums.HMSPeerUpdate
import live.hms.video.sdk.models.enums.HMSTrackUpdate
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PeerViewHolderTest {
    private val adapter = PeerAdapter()
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val list = RecyclerView(activity).also {
        it.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        it.adapter = adapter
        activity.setContentView(it)
    }

    /**
     * A null mute gives a peer with no tracks; otherwise the video and audio tracks both get that
     * mute state.
     */
    private fun peer(name: String, role: String, mute: Boolean?): HMSPeer {
        val video = mute?.let { HMSVideoTrack("v-$name").apply { setMute(it) } }
        return HMSPeer("p-$name", name, HMSRole(role), video, mute?.let { HMSAudioTrack().apply { setMute(it) } })
    }

    private fun tile(position: Int): ItemSubPeersBinding {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) // a frame: the list lays out
        return ItemSubPeersBinding.bind(list.findViewHolderForAdapterPosition(position)!!.itemView)
    }

    private fun ImageView.icon() = shadowOf(drawable).createdFromResId

    @Test
    fun bindShowsNameRoleAndMediaState() {
        // The first name starts with a space: its initial "A" comes from the trimmed, upper-cased
        // name, while the name line keeps the text as given.
        val peers = listOf(peer(" ann", "host", false), peer("bob", "guest", true), peer("cy", "influencer", null))
        adapter.submitList(peers.map { TrackPeerMap(it.videoTrack, it) })
        val host = tile(0)
        assertEquals(" ann", host.txtName.text.toString())
        assertEquals("A", host.txtShortNameMain.text.toString())
        // An unmuted host shows the crown, the unmuted mic and camera icons, and no placeholder.
        assertEquals(listOf(R.drawable.ic_crown, R.drawable.ic_mic_unmute_24, R.drawable.ic_videocam_unmute_24, View.GONE),
            host.run { listOf(imgUserIcon.icon(), imgMic.icon(), imgVideo.icon(), lytHolder.visibility) })
        tile(1).run {
            // A muted guest and a peer with no tracks both show the muted icons and the
            // placeholder, and the role icon follows the role name.
            assertEquals(listOf(R.drawable.ic_cricket_player, R.drawable.ic_mic_mute_24, R.drawable.ic_videocam_mute_24, View.VISIBLE),
                listOf(imgUserIcon.icon(), imgMic.icon(), imgVideo.icon(), lytHolder.visibility))
        }
        tile(2).run {
            assertEquals(listOf(R.drawable.ic_influencer, R.drawable.ic_mic_mute_24, R.drawable.ic_videocam_mute_24, View.VISIBLE),
                listOf(imgUserIcon.icon(), imgMic.icon(), imgVideo.icon(), lytHolder.visibility))
        }
    }

    @Test
    fun attachedTileIsASinkUntilItsPeerLeaves() {
        val ann = peer("ann", "guest", false)
        adapter.submitList(listOf(TrackPeerMap(ann.videoTrack, ann)))
        // Once the list lays out, the tile's video view is the track's only sink.
        assertEquals(listOf(tile(0).peersVideoView), ann.videoTrack!!.sinks)
        var diffed = false
        adapter.submitList(emptyList()) { diffed = true } // diffed on another thread
        LiveTestSupport.waitFor("the peer's removal") { diffed }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the remove animation ends, the tile detaches
        // Detaching the tile takes its view out of the track's sinks.
        assertEquals(emptyList<Any>(), ann.videoTrack!!.sinks)
    }

    @Test
    fun payloadUpdatesTogglePlaceholder() {
        val ann = peer("ann", "guest", false)
        adapter.submitList(listOf(TrackPeerMap(ann.videoTrack, ann)))
        assertEquals(View.GONE, tile(0).lytHolder.visibility)
        // Runs one update and returns the placeholder visibility after the next frame.
        fun after(update: () -> Unit) = update().let { tile(0).lytHolder.visibility }
        // Updates name the same peer object, so the placeholder changes without the list being
        // resubmitted.
        assertEquals(View.VISIBLE, after { adapter.itemTrackChanged(ann to HMSTrackUpdate.TRACK_DEGRADED) })
        assertEquals(View.GONE, after { adapter.itemTrackChanged(ann to HMSTrackUpdate.TRACK_RESTORED) })
        // Trace: network quality 0 shows the placeholder, and quality 3 hides it again on the next
        // NETWORK_QUALITY_UPDATED.
        ann.networkQuality = HMSNetworkQuality(0)
        assertEquals(View.VISIBLE, after { adapter.itemPeerUpdate(ann to HMSPeerUpdate.NETWORK_QUALITY_UPDATED) })
        ann.networkQuality = HMSNetworkQuality(3)
        assertEquals(View.GONE, after { adapter.itemPeerUpdate(ann to HMSPeerUpdate.NETWORK_QUALITY_UPDATED) })
    }
}
