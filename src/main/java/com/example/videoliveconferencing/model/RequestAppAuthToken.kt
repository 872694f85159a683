/*
 * Immutable value holding a login id, login method code and OTP.
 */
package com.example.videoliveconferencing.model

data class RequestAppAuthToken(
    val loginID: String,
    val loginMethod: Int,
    val OTP: Int
)
