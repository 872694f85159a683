/*
 * Feeds the peer video grid: a ListAdapter of TrackPeerMap entries, each shown by a PeerViewHolder
 * built from item_sub_peers. New lists are diffed by peer and video track. itemPeerUpdate and
 * itemTrackChanged turn SDK peer and track events into payloads, which the three-argument
 * onBindViewHolder applies to a single row without a full rebind. A holder's surface view is
 * started when its row is attached to the window and stopped when the row is detached or rebound.
 */
package com.example.videoliveconferencing

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.example.videoliveconferencing.adapter.VideoListAdapter
import live.hms.video.sdk.models.HMSPeer
import live.hms.video.sdk.models.enums.HMSPeerUpdate
import live.hms.video.sdk.models.enums.HMSTrackUpdate

class PeerAdapter : ListAdapter<TrackPeerMap, PeerViewHolder>(DIFFUTIL_CALLBACK) {

    companion object {
        /**
         * An item is the same only when both the peer ID and the video track ID match, so one peer
         * with two tracks makes two items, and two entries with no video track compare equal on
         * their null track IDs; content is judged by the mute flag alone.
         */
        val DIFFUTIL_CALLBACK = object : DiffUtil.ItemCallback<TrackPeerMap>() {
            override fun areItemsTheSame(oldItem: TrackPeerMap, newItem: TrackPeerMap): Boolean {
                return (oldItem.peer.peerID == newItem.peer.peerID && oldItem.videoTrack?.trackId == newItem.videoTrack?.trackId)
            }

            override fun areContentsTheSame(oldItem: TrackPeerMap, newItem: TrackPeerMap): Boolean {
                return (oldItem.videoTrack?.isMute == newItem.videoTrack?.isMute)
            }

            override fun getChangePayload(oldItem: TrackPeerMap, newItem: TrackPeerMap): Any? {
                // The base callback returns null, so a changed item gets a full rebind through the
                // two-argument onBindViewHolder instead of a partial update.
                return super.getChangePayload(oldItem, newItem)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PeerViewHolder {
        // The holder receives getItem as a function reference rather than a fixed item.
        return PeerViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_sub_peers,
                parent,
                false
            ), ::getItem
        )
    }

    override fun onBindViewHolder(holder: PeerViewHolder, position: Int) {
        getItem(position)?.let {
            // Stopping first means bind always starts from a stopped surface, even on a holder
            // reused from another row.
            holder.stopSurfaceView()
            holder.bind(it)
        }
    }

    override fun onBindViewHolder(
        holder: PeerViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // RecyclerView also delivers a null payload as an empty list; that case goes to the base
        // class and from there to the full bind above.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }

        // Partial update only when every payload is a peer update
        if (payloads.all { it is VideoListAdapter.PeerUpdatePayloads }) {
            payloads.forEach { payload ->
                if (payload is VideoListAdapter.PeerUpdatePayloads) {
                    when (payload) {
                        is VideoListAdapter.PeerUpdatePayloads.TrackUpdated -> {
                            holder.checkTrackUpdate(payload.peer)
                        }
                        is VideoListAdapter.PeerUpdatePayloads.PeerNetworkUpdated -> {
                            holder.checkNetworkQuality(payload.peer)
                        }
                        is VideoListAdapter.PeerUpdatePayloads.TrackDegraded -> {
                            holder.setStateChange(1)
                        }
                        is VideoListAdapter.PeerUpdatePayloads.TrackRestored -> {
                            holder.setStateChange(2)
                        }
                    }
                }
            }
        }
    }

    override fun onViewAttachedToWindow(holder: PeerViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Starting and stopping on attach and detach ties the surface to the row's presence on
        // screen, not to binding.
        holder.startSurfaceView()
    }

    override fun onViewDetachedFromWindow(holder: PeerViewHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.stopSurfaceView()
    }

    fun itemPeerUpdate(changedPeere: Pair<HMSPeer, HMSPeerUpdate>) {
        var changedPosition = -1

        // The scan covers the whole list and keeps the last match: with [A camera, B camera, A
        // screen], an update for A notifies position 2 only.
        currentList.forEachIndexed { index, trackPeerMap ->
            if (trackPeerMap.peer.peerID == changedPeere.first.peerID) {
                changedPosition = index
            }
        }

        val payload = when (changedPeere.second) {
            HMSPeerUpdate.NETWORK_QUALITY_UPDATED -> {
                VideoListAdapter.PeerUpdatePayloads.PeerNetworkUpdated(
                    changedPeere.first
                )
            }
            else -> {
                // A null payload, as for any update other than network quality, arrives at
                // onBindViewHolder as an empty list and causes a full rebind of the row.
                null
            }
        }

        // A peer with no row leaves the position at -1, and the update is ignored.
        if (changedPosition != -1) {
            notifyItemChanged(changedPosition, payload)
        }
    }

    fun itemTrackChanged(changedPeere: Pair<HMSPeer, HMSTrackUpdate>) {
        var changedPosition = -1

        currentList.forEachIndexed { index, trackPeerMap ->
            if (trackPeerMap.peer.peerID == changedPeere.first.peerID) {
                changedPosition = index
            }
        }

        // Mute and unmute share TrackUpdated, so the holder rechecks the peer's track either way.
        // Any other track event gets null and leads to a full rebind.
        val payload = when (changedPeere.second) {
            HMSTrackUpdate.TRACK_MUTED -> {
                VideoListAdapter.PeerUpdatePayloads.TrackUpdated(changedPeere.first)
            }
            HMSTrackUpdate.TRACK_UNMUTED -> {
                VideoListAdapter.PeerUpdatePayloads.TrackUpdated(changedPeere.first)
            }
            HMSTrackUpdate.TRACK_DEGRADED -> {
                VideoListAdapter.PeerUpdatePayloads.TrackDegraded(changedPeere.first)
            }
            HMSTrackUpdate.TRACK_RESTORED -> {
                VideoListAdapter.PeerUpdatePayloads.TrackRestored(changedPeere.first)
            }
            else -> {
                null
            }
        }

        if (changedPosition != -1) {
            notifyItemChanged(changedPosition, payload)
        }


    }
}
