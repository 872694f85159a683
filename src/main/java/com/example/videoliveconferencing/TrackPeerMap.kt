/*
 * Pairs a peer with the video track its tile renders, which may be null.
 */
package com.example.videoliveconferencing

import live.hms.video.media.tracks.HMSVideoTrack
import live.hms.video.sdk.models.HMSPeer

data class TrackPeerMap(
    val videoTrack: HMSVideoTrack?,
    val peer: HMSPeer,
)
