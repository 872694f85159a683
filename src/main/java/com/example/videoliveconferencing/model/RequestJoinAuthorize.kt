/*
 * Serializable Gson body pairing a role and user id with an action string; userID starts at -1.
 */
package com.example.videoliveconferencing.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class RequestJoinAuthorize : Serializable {

    @SerializedName("hmsRole")
    var hmsRole: Int? = 0

    @SerializedName("userID")
    var userID: Int? = -1

    @SerializedName("action")
    var action = ""
}
