// Stand-in for the HMS video SDK (not served by any registry): configs, room, peers and messages.
package live.hms.video.sdk.models

import live.hms.video.media.tracks.HMSAudioTrack
import live.hms.video.media.tracks.HMSLocalAudioTrack
import live.hms.video.media.tracks.HMSLocalVideoTrack
import live.hms.video.media.tracks.HMSTrack
import live.hms.video.media.tracks.HMSVideoTrack

class HMSConfig(val userName: String, val authtoken: String)

class HMSHLSMeetingURLVariant(val meetingURL: String, val metadata: String = "")

class HMSHlsRecordingConfig(val singleFilePerLayer: Boolean, val videoOnDemand: Boolean)

class HMSHLSConfig(
    val meetingURLVariants: List<HMSHLSMeetingURLVariant>?,
    val hlsRecordingConfig: HMSHlsRecordingConfig? = null,
)

class HMSHLSVariant(val meetingURL: String, val metadata: String, val hlsStreamUrl: String?, val startedAt: Long?)

class HMSHLSStreamingState(val running: Boolean, val variants: List<HMSHLSVariant>?)

class HMSRoom(val roomId: String) {
    @Volatile var hlsStreamingState: HMSHLSStreamingState? = HMSHLSStreamingState(false, emptyList())
}

class HMSRole(val name: String)

class HMSNetworkQuality(val downlinkQuality: Int)

open class HMSPeer(
    val peerID: String,
    val name: String,
    val hmsRole: HMSRole,
    open val videoTrack: HMSVideoTrack? = null,
    open val audioTrack: HMSAudioTrack? = null,
) {
    val auxiliaryTracks: MutableList<HMSTrack> = mutableListOf()
    @Volatile var networkQuality: HMSNetworkQuality? = null
}

class HMSLocalPeer(
    peerID: String,
    name: String,
    hmsRole: HMSRole,
    override val videoTrack: HMSLocalVideoTrack?,
    override val audioTrack: HMSLocalAudioTrack?,
) : HMSPeer(peerID, name, hmsRole, videoTrack, audioTrack)

class HMSMessage(val sender: HMSPeer, val message: String, val type: String)

class HMSRemovedFromRoom(val reason: String, val peerWhoRemoved: HMSPeer?, val roomWasEnded: Boolean)

class HMSRoleChangeRequest(val requestedBy: HMSPeer?, val suggestedRole: HMSRole)
