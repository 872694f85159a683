package com.example.videoliveconferencing

import android.util.Log
import live.hms.video.utils.SharedEglContext
import org.webrtc.SurfaceViewRenderer

/**
 * Binds a peer's video track to a renderer and back; false when the item has no video track.
 */
object SurfaceViewRendererUtil {
    private const val TAG = "SurfaceViewRendererUtil"

    fun bind(view: SurfaceViewRenderer, trackPeerMap: TrackPeerMap, metadata: String = ""): Boolean {
        val track = trackPeerMap.videoTrack ?: return false
        Log.d(TAG, "bind $metadata: ${trackPeerMap.peer.name}")
        view.init(SharedEglContext.context, null)
        track.addSink(view)
        return true
    }

    fun unbind(view: SurfaceViewRenderer, trackPeerMap: TrackPeerMap, metadata: String = ""): Boolean {
        val track = trackPeerMap.videoTrack ?: return false
        Log.d(TAG, "unbind $metadata: ${trackPeerMap.peer.name}")
        track.removeSink(view)
        view.release()
        return true
    }
}
