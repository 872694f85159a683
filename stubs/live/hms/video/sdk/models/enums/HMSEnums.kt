// Stand-in for the HMS video SDK (not served by any registry): kinds of track, peer and room updates.
package live.hms.video.sdk.models.enums

enum class HMSTrackUpdate { TRACK_ADDED, TRACK_REMOVED, TRACK_MUTED, TRACK_UNMUTED, TRACK_DEGRADED, TRACK_RESTORED }

enum class HMSPeerUpdate { PEER_JOINED, PEER_LEFT, NETWORK_QUALITY_UPDATED }

enum class HMSRoomUpdate { HLS_STREAMING_STATE_UPDATED }
