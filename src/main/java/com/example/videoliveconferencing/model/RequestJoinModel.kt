/*
 * Gson-mapped join request envelope: a type string, a sender id starting at -1, and nested
 * JoinRequestData details.
 */
package com.example.videoliveconferencing.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class RequestJoinModel : Serializable {

    @SerializedName("data")
    var data: JoinRequestData? = null

    @SerializedName("type")
    var type = ""

    @SerializedName("senderID")
    var senderID: Int? = -1

}
