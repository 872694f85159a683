/*
 * Gson-mapped, serializable join request details: requester, role, resource and display name and
 * picture; requester defaults to -1, role and resource to 0.
 */
package com.example.videoliveconferencing.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class JoinRequestData : Serializable {

    @SerializedName("requester")
    var requester: Int? = -1

    @SerializedName("hmsRole")
    var hmsRole: Int? = 0

    @SerializedName("resourceID")
    var resourceID: Int? = 0

    @SerializedName("userDisplayName")
    var userDisplayName = ""

    @SerializedName("userDisplayPic")
    var userDisplayPic = ""
}
