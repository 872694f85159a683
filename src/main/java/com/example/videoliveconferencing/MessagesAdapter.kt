/*
 * Shows chat messages from the video SDK as item_message rows, one per entry of listOfMessages. At
 * bind time a row's sender is labelled "You" when its peer ID equals the local peer's ID taken
 * from hmsSdk, and the sender's role name picks the row's icon. hmsSdk should therefore be set
 * before rows are bound, or no sender counts as local.
 */
package com.example.videoliveconferencing

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.hdodenhof.circleimageview.CircleImageView
import com.example.videoliveconferencing.databinding.ItemMessageBinding
import live.hms.video.sdk.HMSSDK
import live.hms.video.sdk.models.HMSMessage

class MessagesAdapter () :
    RecyclerView.Adapter<MessagesAdapter.MessageViewHolder>() {

    /**
     * Looks up the row's text views and role image once through view binding, so binding a row
     * does no further view search.
     */
    class MessageViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        private val binding = ItemMessageBinding.bind(v)
        val txtMessage: TextView = binding.txtMessage
        val txtPeerName: TextView = binding.txtPeerName
        val imgRole: CircleImageView = binding.imgMessageRole

    }

    public  var hmsSdk: HMSSDK? = null

    var listOfMessages: ArrayList<HMSMessage>? = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {
        return MessageViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_message, parent, false)
        )
    }


    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
        val message = listOfMessages?.get(position)
        // Comparing the sender ID with a missing local ID gives false, not null, when hmsSdk or
        // its local peer is absent; the result is null only when the message, sender or sender ID
        // is.
        val isLocal = message?.sender?.peerID?.equals(hmsSdk?.getLocalPeer()?.peerID)
        val peerName = if (isLocal!!) "You" else message?.sender?.name!!
        holder.txtMessage.text = message?.message
        holder.txtPeerName.text = peerName
        var role = message?.sender?.hmsRole?.name
        // Only these four role names set an icon; any other name, or a null role, leaves the image
        // as it already was.
        when (role) {
            "player" -> {
                holder.imgRole.setImageResource(R.drawable.ic_cricket_player)
            }
            "host" -> {
                holder.imgRole.setImageResource(R.drawable.ic_crown)
            }
            "request" -> {
                holder.imgRole.setImageResource(R.drawable.ic_person_24)
            }
            "influencer" -> {
                holder.imgRole.setImageResource(R.drawable.ic_influencer)
            }
        }

    }
    override fun getItemCount() = listOfMessages?.size!!
}
