// Stand-in for the HMS video SDK (not served by any registry): a request from another peer to mute or unmute a track.
package live.hms.video.sdk.models.trackchangerequest

import live.hms.video.media.tracks.HMSTrack
import live.hms.video.sdk.models.HMSPeer

class HMSChangeTrackStateRequest(val track: HMSTrack, val mute: Boolean, val requestedBy: HMSPeer?)
