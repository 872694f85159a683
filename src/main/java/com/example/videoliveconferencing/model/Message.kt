/*
 * Gson-mapped message envelope: a nested MessageData payload plus sender id, type and group id.
 */
package com.example.videoliveconferencing.model

import com.google.gson.annotations.SerializedName

class Message {
    @SerializedName("data")
    var data: MessageData? = null

    @SerializedName("senderID")
    var senderID: Int = 0

    @SerializedName("type")
    var type: String = ""

    @SerializedName("groupID")
    var groupID: String = ""

    /**
     * Gives Object's default class-name-and-hash text, not the field values.
     */
    override fun toString(): String {
        return super.toString()
    }

}
