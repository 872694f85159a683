/*
 * Wraps a TrackPeerMap with an id, which the adapter sets to its index.
 */
package com.example.videoliveconferencing.adapter

import com.example.videoliveconferencing.TrackPeerMap

data class VideoListItem(
    val id: Long,
    val track:TrackPeerMap
)
