/*
 * Binds one tile of a RecyclerView to a conference peer, showing its video and its status icons.
 * startSurfaceView looks up the item at the current adapter position, initialises the
 * SurfaceViewRenderer with the shared EGL context and adds it as a sink of that item's video
 * track. stopSurfaceView removes the sink from the same track and releases the renderer. sinkTrack
 * links the two calls, so a start must come before its matching stop. bind, checkTrackUpdate,
 * setStateChange and checkNetworkQuality all set the same lyt_holder placeholder, so whichever of
 * them runs last decides whether it shows.
 */
package com.example.videoliveconferencing

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import live.hms.video.media.tracks.HMSVideoTrack
import live.hms.video.sdk.models.HMSPeer
import live.hms.video.utils.SharedEglContext

import org.webrtc.RendererCommon
import org.webrtc.SurfaceViewRenderer

/**
 * getItem is called only when the surface starts, so it returns whatever item is at the position
 * at that moment.
 */
class PeerViewHolder(
    view: View,
    private val getItem: (position: Int) -> TrackPeerMap
) : RecyclerView.ViewHolder(view) {
    private val TAG = PeerViewHolder::class.java.simpleName
    /**
     * This is true from addSink until removeSink, and it stops startSurfaceView from initialising
     * the renderer a second time.
     */
    private val sinkAdded get() = sinkTrack != null
    /** The track given the sink, so it is taken back from that track even once the item is gone. */
    private var sinkTrack: HMSVideoTrack? = null

    /**
     * The scaler and aspect-fit scaling are set once for each holder.
     */
    init {
        itemView.findViewById<SurfaceViewRenderer>(R.id.peers_video_view).run {
            setEnableHardwareScaler(true)
            setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT)
        }
    }

    fun startSurfaceView() {
        Log.d("check_window", "attached")
        if (!sinkAdded) {
            val rendererView = itemView.findViewById<SurfaceViewRenderer>(R.id.peers_video_view)
            // If the item has no video track, nothing is initialised and sinkAdded stays false, so
            // a later call tries again.
            getItem(adapterPosition).videoTrack?.let { videoTrack ->
                rendererView.init(SharedEglContext.context, null)
                videoTrack.addSink(rendererView)
                sinkTrack = videoTrack
            }

        }
    }

    fun stopSurfaceView() {
        Log.d("check_window", "detached")
        val rendererView = itemView.findViewById<SurfaceViewRenderer>(R.id.peers_video_view)

        // The sink's own track, not the item now at this position: a removed item has none.
        if (sinkAdded) {
            sinkTrack?.let { videoTrack ->
                videoTrack.removeSink(rendererView)
                // The sink is removed before the release, so the track stops feeding a renderer
                // that is being torn down.
                rendererView.release()
                // Clearing this lets the next startSurfaceView initialise the renderer again.
                sinkTrack = null
            }
        }
    }

    fun bind(trackPeerMap: TrackPeerMap){
        if (!sinkAdded) {
            val viewRenderer = itemView.findViewById<SurfaceViewRenderer>(R.id.peers_video_view)
            viewRenderer.setEnableHardwareScaler(true)
            viewRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT)

        }
        val imgRole = itemView.findViewById<ImageView>(R.id.img_user_icon)
        // Role names other than these three leave the icon unchanged.
        when (trackPeerMap.peer.hmsRole.name) {
            "host" -> {
                imgRole.setImageResource(R.drawable.ic_crown)
            }
            "guest" -> {
                imgRole.setImageResource(R.drawable.ic_cricket_player)
            }
            "influencer" -> {
                imgRole.setImageResource(R.drawable.ic_influencer)
            }

        }

        checkTrackUpdate(trackPeerMap.peer)

        itemView.findViewById<TextView>(R.id.txt_name).text = trackPeerMap.peer.name
        itemView.findViewById<TextView>(R.id.txt_short_name_main).text =
            trackPeerMap.peer.name.trim().uppercase().substring(0, 1)


    }
    fun checkTrackUpdate(peer: HMSPeer) {
        val imgVideo = itemView.findViewById<ImageView>(R.id.img_video)
        checkPeerVideo(peer, imgVideo)
        val imgMic = itemView.findViewById<ImageView>(R.id.img_mic)
        checkPeerAudio(peer, imgMic)
        // The placeholder shows when the peer has no video track or the track is muted, and it
        // hides only for an unmuted track.
        if (peer.videoTrack != null) {
            if (peer.videoTrack!!.isMute) {
                itemView.findViewById<LinearLayout>(R.id.lyt_holder).visibility = View.VISIBLE
            }else{
                itemView.findViewById<LinearLayout>(R.id.lyt_holder).visibility = View.GONE
            }
        } else {
            itemView.findViewById<LinearLayout>(R.id.lyt_holder).visibility = View.VISIBLE
        }
    }
    /**
     * Type 1 shows the placeholder and type 2 hides it. Any other value leaves it as it is.
     */
    fun setStateChange(type:Int){
        when(type){
            //Mute
            1 -> {
                itemView.findViewById<LinearLayout>(R.id.lyt_holder).visibility = View.VISIBLE

            }
            //UnMute
            2 -> {
                itemView.findViewById<LinearLayout>(R.id.lyt_holder).visibility = View.GONE
            }
        }

    }
    /**
     * A peer with no audio track gets the muted icon.
     */
    fun checkPeerAudio(peer: HMSPeer, imgMic: ImageView) {
        if (peer.audioTrack != null) {
            if (peer.audioTrack!!.isMute) {
                imgMic.setImageResource(R.drawable.ic_mic_mute_24)
            } else {
                imgMic.setImageResource(R.drawable.ic_mic_unmute_24)
            }
        } else {
            imgMic.setImageResource(R.drawable.ic_mic_mute_24)
        }

    }

    /**
     * A peer with no video track gets the muted camera icon, the same as a muted track.
     */
    fun checkPeerVideo(peer: HMSPeer, imgVideo: ImageView) {

        if (peer.videoTrack != null) {
            if (peer.videoTrack!!.isMute) {
                imgVideo.setImageResource(R.drawable.ic_videocam_mute_24)
            } else {
                imgVideo.setImageResource(R.drawable.ic_videocam_unmute_24)
            }
        } else {
            imgVideo.setImageResource(R.drawable.ic_videocam_mute_24)
        }


    }

    // Shows the placeholder while the downlink quality is zero, hides it once it improves
    fun checkNetworkQuality(peer: HMSPeer) {
        // If the network quality is null, nothing changes. A negative quality also falls through
        // both branches and leaves the visibility as it is.
        peer.networkQuality?.downlinkQuality?.let { downlinkQuality ->
            if (downlinkQuality == 0) {
                itemView.findViewById<LinearLayout>(R.id.lyt_holder).visibility =
                    View.VISIBLE
            } else if (downlinkQuality > 0) {
                itemView.findViewById<LinearLayout>(R.id.lyt_holder).visibility =
                    View.GONE
            }
        }

    }


}
