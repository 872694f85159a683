/*
 * Robolectric tests of VideoListAdapter in a horizontal RecyclerView. They check the first bind of
 * tiles with live, muted and missing video, and show that a track payload update refreshes only
 * the placeholder while setItems with changed content rebinds the tile. They also check the rules
 * VideoListItemDiffUtil uses to match and compare items. Holders are fetched after a short
 * main-looper advance, so the list has laid out.
 */
package com.example.videoliveconferencing.adapter

import android.app.Activity
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.videoliveconferencing.TrackPeerMap
import java.time.Duration
import live.hms.video.media.tracks.HMSVideoTrack
import live.hms.video.sdk.models.HMSPeer
import live.hms.video.sdk.models.HMSRole
import live.hms.video.sdk.models.enums.HMSTrackUpdate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VideoListAdapterTest {
    private val adapter = VideoListAdapter()
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val list = RecyclerView(activity).also {
        it.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false) // a row of tiles, as on the live screen
        it.adapter = adapter
        activity.setContentView(it)
    }

    /**
     * A null mute gives a tile with no video track; otherwise the tile and its peer share one
     * track object.
     */
    private fun tile(name: String, mute: Boolean?): TrackPeerMap {
        val video = mute?.let { HMSVideoTrack("v-$name").apply { setMute(it) } }
        return TrackPeerMap(video, HMSPeer("p-$name", name, HMSRole("guest"), video))
    }

    private fun holder(position: Int): VideoListAdapter.VideoItemViewHolder {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) // a frame: the list lays out
        return list.findViewHolderForAdapterPosition(position) as VideoListAdapter.VideoItemViewHolder
    }

    /**
     * Visibility of the placeholder drawn over the video view.
     */
    private val VideoListAdapter.VideoItemViewHolder.placeholder get() = binding.lytHolder.visibility

    @Test
    fun tilesShowInitialPlaceholderAndRenderer() {
        // The name is padded with spaces, and the initial still comes out as "S", from the
        // trimmed, upper-cased name.
        val live = tile("  sam ", mute = false)
        adapter.setItems(arrayListOf(live, tile("mia", mute = true), tile("ned", mute = null)))
        val first = holder(0)
        assertEquals("S", first.binding.txtShortNameMain.text.toString())
        assertEquals(View.GONE, first.placeholder)
        assertTrue(live.videoTrack!!.sinks.contains(first.binding.peersVideoView))
        assertEquals(View.VISIBLE, holder(1).placeholder)
        // A muted track and a missing track both show the placeholder.
        assertEquals(View.VISIBLE, holder(2).placeholder)
    }

    @Test
    fun trackPayloadUpdatesPlaceholderOnlyWhileDiffRebinds() {
        val sam = tile("sam", mute = false)
        adapter.setItems(arrayListOf(sam))
        holder(0).binding.txtShortNameMain.text = "x" // a full bind would write "S" again
        sam.videoTrack!!.setMute(true)
        adapter.itemTrackChanged(sam.peer to HMSTrackUpdate.TRACK_MUTED)
        assertEquals(View.VISIBLE, holder(0).placeholder)
        // The text set by hand survived, so the payload path refreshed only the placeholder.
        assertEquals("x", holder(0).binding.txtShortNameMain.text.toString())

        // Trace: the new tile has the same peer id and track id, so it is the same item, but its
        // mute state is false against the muted old track; contents differ, so setItems rebinds,
        // writes "S" again and adds the view as a sink of the new track.
        val unmuted = tile("sam", mute = false)
        adapter.setItems(arrayListOf(unmuted))
        assertEquals(View.GONE, holder(0).placeholder)
        assertEquals("S", holder(0).binding.txtShortNameMain.text.toString())
        assertTrue(unmuted.videoTrack!!.sinks.contains(holder(0).binding.peersVideoView))
    }

    @Test
    fun diffMatchesPeerAndTrackIdAndComparesMute() {
        fun diff(old: TrackPeerMap, new: TrackPeerMap) =
            VideoListItemDiffUtil(listOf(VideoListItem(0, old)), listOf(VideoListItem(0, new)))
        val sam = tile("sam", mute = false)
        assertTrue(diff(sam, tile("sam", mute = false)).areItemsTheSame(0, 0))
        // Same peer but a different video track id counts as a different item.
        assertFalse(diff(sam, tile("sam", mute = false).copy(videoTrack = HMSVideoTrack("other"))).areItemsTheSame(0, 0))
        assertTrue(diff(sam, tile("sam", mute = false)).areContentsTheSame(0, 0))
        // Matching items whose mute state differs have different contents.
        assertFalse(diff(sam, tile("sam", mute = true)).areContentsTheSame(0, 0))
    }
}
