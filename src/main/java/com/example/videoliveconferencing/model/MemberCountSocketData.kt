/*
 * Serializable holder for a member count read from the JSON field "count", starting at 0.
 */
package com.example.videoliveconferencing.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class MemberCountSocketData : Serializable {

    @SerializedName("count")
    var count: Int? = 0

}
