package com.example.videoliveconferencing.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Answer to a login: the status and the app token issued for the user.
 */
class ResponseAppAuthToken : Serializable {

    @SerializedName("statusCode")
    var statusCode: Int? = -1

    @SerializedName("token")
    var token: String? = null
}
