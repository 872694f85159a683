/*
 * Shows chat messages of the app's own Message model as item_message rows, labels those sent by
 * userId as "You" and loads each sender's profile picture with Glide. Each picture link passes
 * through headersFor, which decides whether the stored cookie goes along. cookie and cookieHost
 * should therefore be set before rows are bound.
 */
package com.example.videoliveconferencing

import android.annotation.SuppressLint
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.Headers
import com.bumptech.glide.load.model.LazyHeaders
import com.example.videoliveconferencing.model.Message
import de.hdodenhof.circleimageview.CircleImageView
import com.example.videoliveconferencing.databinding.ItemMessageBinding

class NewMessagesAdapter (val userId:Int) :
    RecyclerView.Adapter<NewMessagesAdapter.MessageViewHolder>() {

    class MessageViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        private val binding = ItemMessageBinding.bind(v)
        val txtMessage: TextView = binding.txtMessage
        val txtPeerName: TextView = binding.txtPeerName
        val imgRole: CircleImageView = binding.imgMessageRole
    }


    /**
     * onBindViewHolder and getItemCount read this list directly, so a caller that changes it must
     * notify the adapter itself.
     */
    var listOfMessages: ArrayList<Message> = ArrayList()
    var cookie: String? = ""
    /** The host that the cookie belongs to; a picture link to any other host is fetched without it. */
    var cookieHost: String? = null

    /** The Cookie header for a picture on [cookieHost], none for a link to another host. */
    fun headersFor(url: String?): Headers =
        if (cookieHost != null && Uri.parse(url.orEmpty()).host == cookieHost)
            LazyHeaders.Builder().addHeader("Cookie", cookie!!).build()
        else Headers.DEFAULT

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {
        return MessageViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_message, parent, false)
        )
    }


    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
        val message = listOfMessages[position]
        // Both IDs are compared as strings, so a senderID of another type still matches when its
        // text equals userId's; senderID 42 and userId 42 both give "42".
        val isLocal = message.senderID.toString() == userId.toString()
        val peerName = if (isLocal == true) "You" else message.data?.userDisplayName!!
        holder.txtMessage.text = message.data?.text
        holder.txtPeerName.text = peerName
        // A null link and an empty link both fall to the placeholder below, so a blank link never
        // reaches Glide.
        if (!message.data?.userProfilePic.isNullOrEmpty()){

            // The profile picture is served behind the session cookie, sent to the cookie's own host only
            val url = GlideUrl(message.data?.userProfilePic , headersFor(message.data?.userProfilePic))

            Glide.with(holder.imgRole.context).load(url).into(holder.imgRole)
        }
        else{
            // The placeholder also goes through Glide, so it replaces any earlier Glide request on
            // this reused image view.
            Glide.with(holder.imgRole.context).load(R.drawable.ic_person_24).into(holder.imgRole)

        }
    }


    override fun getItemCount() = listOfMessages.size

}
