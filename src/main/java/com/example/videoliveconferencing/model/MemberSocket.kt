package com.example.videoliveconferencing.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * A MEMBER_COUNT notification; the count comes under "data".
 */
class MemberSocket : Serializable {

    @SerializedName("data")
    var memberSocketData: MemberCountSocketData? = null
}
