package com.example.videoliveconferencing.adapter

import androidx.recyclerview.widget.DiffUtil

class VideoListItemDiffUtil(
    private val oldList: List<VideoListItem>,
    private val newList: List<VideoListItem>,
) : DiffUtil.Callback() {

    /**
     * Current list item count.
     */
    override fun getOldListSize(): Int = oldList.size

    /**
     * Diff new list item count.
     */
    override fun getNewListSize(): Int = newList.size

    /**
     * Called by the **DiffUtil** to decide whether two object represent the same Item. Checks
     * equality of [HMSPeer] ID and of the video track ID.
     */
    override fun areItemsTheSame(
        oldItemPosition: Int,
        newItemPosition: Int
    ): Boolean {
        // A peer whose video track id changes counts as a different item (remove plus insert), so
        // its holder binds the new track. Two missing tracks compare equal.
        return (oldList[oldItemPosition].track.peer.peerID == newList[newItemPosition].track.peer.peerID) &&
            (oldList[oldItemPosition].track.videoTrack?.trackId == newList[newItemPosition].track.videoTrack?.trackId)

    }

    /**
     * Called by the **DiffUtil** when [areItemsTheSame] returns **true** for the items.
     * Checks changes in [oldList] and [newList] items at position. **true** if the item contents
     * are the same.
     */
    override fun areContentsTheSame(
        oldItemPosition: Int,
        newItemPosition: Int
    ): Boolean {
        // Only the mute state is compared; other track changes don't trigger a rebind.
        return oldList[oldItemPosition].track.videoTrack?.isMute() ==
                newList[newItemPosition].track.videoTrack?.isMute()
    }

    /**
     * Payload for a changed [VideoListItem]; always marks the item as changed.
     *
     * @param oldItemPosition Position of old [VideoListItem].
     * @param newItemPosition Position of new [VideoListItem].
     */
    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any {
        // This payload is not a PeerUpdatePayloads, so the adapter takes its unbind-and-rebind
        // branch.
        return listOf(PayloadKey.VALUE)
    }

    enum class PayloadKey {
       VALUE
    }
}
