package com.example.videoliveconferencing.model

import com.google.gson.annotations.SerializedName

/**
 * The "data" of a COMMENT notification, and the payload of each GET_COMMENTS record.
 */
class MessageData {

    @SerializedName("text")
    var text: String? = ""

    @SerializedName("resourceID")
    var resourceID: Int? = 0

    @SerializedName("userProfilePic")
    var userProfilePic: String? = ""

    @SerializedName("userDisplayName")
    var userDisplayName: String? = ""
}
