/*
 * Shows each peer's track from a list of TrackPeerMap entries as one RecyclerView tile, with a
 * video surface and an initial-letter placeholder. setItems wraps the entries into VideoListItem
 * objects and diffs them against the current items with VideoListItemDiffUtil. itemTrackChanged
 * sends targeted payloads for mute changes. Each view holder keeps its item and a flag saying
 * whether its surface is bound through SurfaceViewRendererUtil. Binding happens on full bind and
 * on attach; unbinding happens on detach and before a diff-driven rebind.
 */
package com.example.videoliveconferencing.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.example.videoliveconferencing.SurfaceViewRendererUtil
import com.example.videoliveconferencing.TrackPeerMap
import com.example.videoliveconferencing.databinding.ItemSubPeersBinding
import live.hms.video.sdk.models.HMSPeer
import live.hms.video.sdk.models.enums.HMSTrackUpdate
import org.webrtc.RendererCommon

class VideoListAdapter :
    RecyclerView.Adapter<VideoListAdapter.VideoItemViewHolder>() {

    /**
     * Backing list read by every position-based method; setItems swaps its contents in place only
     * after the diff has read them.
     */
    private val items = ArrayList<VideoListItem>()
    /**
     * Raw list last passed to setItems; items holds the wrapped copies.
     */
    var modelList = ArrayList<TrackPeerMap>()

    /**
     * The id equals the item's index in the list given to setItems, so the third entry gets id 2.
     */
    override fun getItemId(position: Int): Long {
        return items[position].id
    }

    val listOfPeer: ArrayList<VideoListItem>
        get() = items

    /**
     * The holder's flag makes this a no-op when onBindViewHolder has already bound the surface.
     */
    override fun onViewAttachedToWindow(holder: VideoItemViewHolder) {
        super.onViewAttachedToWindow(holder)
        Log.d(TAG, "onViewAttachedToWindow($holder)")

        holder.bindSurfaceView()
    }

    /**
     * Pairs with the bind on attach, so a tile scrolled off screen releases its track binding.
     */
    override fun onViewDetachedFromWindow(holder: VideoItemViewHolder) {
        super.onViewDetachedFromWindow(holder)
        Log.d(TAG, "onViewDetachedFromWindow($holder)")

        holder.unbindSurfaceView()
    }

    /**
     * Submit list to display.
     *
     *
     * On receiving the new [List], the current list is diffed using [DiffUtil]. The UI is
     * then updated using [DiffUtil]'s output.
     *
     * @param newItems The new [List].
     */
    fun setItems(newItems: ArrayList<TrackPeerMap>) {
        modelList = newItems
        // Ids come from positions, so [A, B] becomes ids 0 and 1, and a peer that moves to another
        // index gets a new id.
        val newVideoItems: List<VideoListItem> = newItems.mapIndexed { i, item -> VideoListItem(i.toLong(), item) }
        // The diff must see the old contents, so the list is cleared only after calculateDiff
        // returns.
        val diffCallback = VideoListItemDiffUtil(this.items, newVideoItems)
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        this.items.clear()
        this.items.addAll(newVideoItems)
        // Dispatching after the swap lets the resulting bind calls read the new items by position.
        diffResult.dispatchUpdatesTo(this)
    }

    private fun getGuestOnly(newVideoItems: List<VideoListItem>): ArrayList<VideoListItem> {
        val trainerRemoveIndex = newVideoItems.indexOfLast {
            it.track.peer.hmsRole.name == "trainer"
        }
        trainerRemoveIndex.let {
            if (it >= 0) {
                return ArrayList<VideoListItem>(newVideoItems).apply {
                    removeAt(it)
                }
            } else {
                return ArrayList(newVideoItems);
            }
        }
    }

    interface OnUserListener {
        fun onUserClick(item: VideoListItem);
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding= ItemSubPeersBinding.inflate(inflater,parent,false)
        return VideoItemViewHolder(binding)
    }

    /**
     * bind hides the surface and clears the bound flag, so bindSurfaceView then attaches the track
     * afresh.
     */
    override fun onBindViewHolder(holder: VideoItemViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)

        holder.bindSurfaceView()
    }

    /**
     * Payloads for partial rebinds sent through notifyItemChanged; only TrackUpdated is produced
     * in this class.
     */
    sealed class PeerUpdatePayloads {
        data class TrackUpdated(val peer: HMSPeer) : PeerUpdatePayloads()
        data class TrackDegraded(val peer: HMSPeer) : PeerUpdatePayloads()
        data class TrackRestored(val peer: HMSPeer) : PeerUpdatePayloads()
        data class PeerNetworkUpdated(val peer: HMSPeer) : PeerUpdatePayloads()
    }

    override fun onBindViewHolder(
        holder: VideoItemViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Notifications with no payload, such as itemTrackChanged with a null payload, fall back
        // to the full two-argument bind.
        if (payloads.isEmpty()) {
            // no payloads => do entire list item bind.
            super.onBindViewHolder(holder, position, payloads)
        } else if (payloads.all { it is PeerUpdatePayloads }) {
            // Only TrackUpdated has an effect: it refreshes the placeholder without touching the
            // surface view.
            payloads.forEach {
                when (it) {
                    is PeerUpdatePayloads.TrackUpdated -> {
                        holder.checkTrack(it.peer)
                    }

                    is PeerUpdatePayloads.PeerNetworkUpdated -> {}

                    is PeerUpdatePayloads.TrackRestored -> {}

                    is PeerUpdatePayloads.TrackDegraded -> {}
                }
            }
        } else {
            // other payloads (e.g. from the diff) => rebind the item and its surface view
            holder.unbindSurfaceView()

            // Diff updates carry a list from getChangePayload rather than a PeerUpdatePayloads, so
            // they reach this branch. The unbind above runs first because bind clears the bound
            // flag without releasing the old renderer.
            val item = items[position]
            holder.bind(item)
            holder.bindSurfaceView()
        }
    }



    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Holds the views of one [VideoListItem] and binds its video track to the surface view.
     */

    inner class VideoItemViewHolder(val binding: ItemSubPeersBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Set only after SurfaceViewRendererUtil.bind reports success; it blocks a repeated bind
         * or unbind.
         */
        private var isSurfaceViewBinded = false
        /**
         * Stays null until the first bind; until then bindSurfaceView and unbindSurfaceView do
         * nothing.
         */
        private var itemRef: VideoListItem? = null


        fun bind(item: VideoListItem) {
            binding.peersVideoView.apply {
                this.setEnableHardwareScaler(true)
                this.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT)
                this.visibility = View.GONE
            }
            this.itemRef = item
            this.isSurfaceViewBinded = false
            // Shows the first letter of the trimmed, upper-cased name, so " alice" gives "A".
            binding.txtShortNameMain.text = item.track.peer.name.trim().uppercase().substring(0, 1)

            this.checkTrack(item.track.peer)
        }

        fun checkTrack(peer: HMSPeer) {
            // The placeholder is shown when the peer has no video track or the track is muted, and
            // hidden otherwise.
            binding.lytHolder.visibility = if (peer.videoTrack == null || peer.videoTrack?.isMute()!!)
                View.VISIBLE
            else
                View.GONE
        }

        fun bindSurfaceView() {
            if (isSurfaceViewBinded) {
                Log.d(TAG, "bindSurfaceView: Surface view already initialized")
                return
            }
            itemRef?.let {
                if (SurfaceViewRendererUtil.bind(binding.peersVideoView,
                               it.track,"VideoItemViewHolder::bindSurfaceView")
                ) {
                    // A degraded track stays bound but INVISIBLE, so it keeps its layout space.
                    binding.peersVideoView.visibility =
                            if(it.track.peer.videoTrack?.isDegraded() == true){
                                View.INVISIBLE
                            }else{
                                View.VISIBLE
                            }
                    isSurfaceViewBinded = true
                }
            }
        }

        fun unbindSurfaceView() {
            if (!isSurfaceViewBinded) {
                return
            }
            itemRef?.let {
                if (SurfaceViewRendererUtil.unbind(binding.peersVideoView,
                                it.track, "VideoItemViewHolder::unbindSurfaceView"
                        )
                ) {
                    // Flag and visibility change only when unbind reports success; otherwise the
                    // holder still counts as bound.
                    binding.peersVideoView.visibility = View.GONE
                    isSurfaceViewBinded = false
                }
            }
        }

    }

    companion object {
        const val TAG = "VideoListAdapter"
    }

    /**
     * Finds the item by peer ID and uses its id as the adapter position, which works because
     * setItems makes ids equal indices. Mute and unmute send TrackUpdated, and every other update
     * sends null, which forces a full rebind. If the peer isn't listed, nothing is notified.
     */
    fun itemTrackChanged(changedPeere: Pair<HMSPeer, HMSTrackUpdate>) {
        val position = items.find { it.track.peer.peerID == changedPeere.first.peerID }?.id
        val payLoad = when (changedPeere.second) {
            HMSTrackUpdate.TRACK_MUTED -> PeerUpdatePayloads.TrackUpdated(changedPeere.first)
            HMSTrackUpdate.TRACK_UNMUTED -> PeerUpdatePayloads.TrackUpdated(changedPeere.first)
            HMSTrackUpdate.TRACK_ADDED -> null
            HMSTrackUpdate.TRACK_REMOVED -> null
            HMSTrackUpdate.TRACK_DEGRADED -> null
            HMSTrackUpdate.TRACK_RESTORED -> null
            else -> null
        }
        position?.let {
            notifyItemChanged(it.toInt(),payLoad)
        }

    }

}
