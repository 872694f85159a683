/*
 * Reads only statusCode from a Gson response; -1 remains when the field is absent.
 */
package com.example.videoliveconferencing.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class ResponseAuthorization : Serializable {

    @SerializedName(value = "statusCode")
    var statusCode: Int? = -1
}
