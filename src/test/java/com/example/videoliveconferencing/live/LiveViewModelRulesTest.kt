/*
 * Checks two LiveViewModel rules without any screen: how counts are shortened and how the live
 * time text grows. The live time test joins without chat and starts HLS. It then previews with a
 * second SDK in the same room to get hold of the room object, and rewrites its HLS variant's start
 * time so getLiveTime sees a chosen elapsed time.
 */
package com.example.videoliveconferencing.live

import com.example.videoliveconferencing.LiveTestSupport.token
import live.hms.video.error.HMSException
import live.hms.video.media.tracks.HMSTrack
import live.hms.video.sdk.HMSPreviewListener
import live.hms.video.sdk.HMSSDK
import live.hms.video.sdk.models.HMSConfig
import live.hms.video.sdk.models.HMSHLSStreamingState
import live.hms.video.sdk.models.HMSHLSVariant
import live.hms.video.sdk.models.HMSPeer
import live.hms.video.sdk.models.HMSRoom
import live.hms.video.sdk.models.enums.HMSPeerUpdate
import live.hms.video.sdk.models.enums.HMSRoomUpdate
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class LiveViewModelRulesTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Each view model joins as Host with a host token for its own room.
     */
    private fun viewModel(room: String) =
        LiveViewModelFactory("Host", token("host", room), app).create(LiveViewModel::class.java)

    @Test
    fun formatShortensCounts() {
        val vm = viewModel("rules-format")
        // Counts below a thousand stay whole; 1234 gives 1.2k, 12345 gives 12k and 1234567 gives
        // 1.2m.
        assertEquals(listOf("999", "1.2k", "12k", "1.2m"), listOf(999.0, 1234.0, 12345.0, 1234567.0).map(vm::format))
    }

    @Test
    fun liveTimeGrowsFromSecondsToHours() {
        val vm = viewModel("rules-live-time")
        vm.websokcetUrl = "http://no chat" // unparsable: the join opens no chat socket
        vm.join()
        // Starting HLS gives the room the single variant read below.
        vm.hlsStreaming("https://meet.example/live")
        // The SDK stamps startedAt with System.currentTimeMillis, which Robolectric's clock does not move:
        // a second SDK in the room (the same room object) moves the start back instead.
        var room: HMSRoom? = null
        // room is read as soon as preview returns, so onPreview must already have run by then.
        HMSSDK.Builder(app).build().preview(HMSConfig("Clock", token("guest", "rules-live-time")), object : HMSPreviewListener {
            override fun onPreview(r: HMSRoom, localTracks: Array<HMSTrack>) { room = r }
            override fun onError(error: HMSException) {}
            override fun onPeerUpdate(type: HMSPeerUpdate, peer: HMSPeer) {}
            override fun onRoomUpdate(type: HMSRoomUpdate, hmsRoom: HMSRoom) {}
        })
        val started = room!!.hlsStreamingState!!.variants!!.single()
        fun liveAfter(millis: Long): String? {
            // Replaces the state with a copy of the started variant whose startedAt lies millis
            // earlier, so the view model sees that much elapsed time.
            room!!.hlsStreamingState = HMSHLSStreamingState(true, listOf(started.run {
                HMSHLSVariant(meetingURL, metadata, hlsStreamUrl, startedAt!! - millis)
            }))
            vm.getLiveTime()
            // The value set by getLiveTime reaches liveHour only after the main looper runs.
            ShadowLooper.idleMainLooper()
            return vm.liveHour.value
        }
        assertEquals("05", liveAfter(5_000))
        // 65000 ms is 1 min 5 s, shown as 01:05; below, 3725000 ms is 1 h 2 min 5 s, shown as
        // 01:02:05.
        assertEquals("01:05", liveAfter(65_000))
        assertEquals("01:02:05", liveAfter(3_725_000))
        assertEquals(true, vm.showLiveTime.value)
        // Leaves the room so this SDK does not stay joined after the test.
        vm.justLeave()
    }
}
