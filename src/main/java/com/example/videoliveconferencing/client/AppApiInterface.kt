/*
 * Declares two Retrofit endpoints: a login call that posts a token request, and an authorisation
 * call for a live resource. Each method returns an unexecuted Call, which the caller must run
 * synchronously or enqueue.
 */
package com.example.videoliveconferencing.client

import com.example.videoliveconferencing.model.RequestAppAuthToken
import com.example.videoliveconferencing.model.RequestJoinAuthorize
import com.example.videoliveconferencing.model.ResponseAppAuthToken
import com.example.videoliveconferencing.model.ResponseAuthorization
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface AppApiInterface {

    @POST("login")
    fun authTokenRequest(@Body requestAppAuthToken: RequestAppAuthToken?): Call<ResponseAppAuthToken?>

    /**
     * The resource ID fills the RESOURCEID path segment, so resource 42 goes to live/authorise/42.
     * The app token, user token and language code go in the app-token, token and lanCode headers.
     */
    @PUT("live/authorise/{RESOURCEID}")
    fun authorizeUser(
        @Path("RESOURCEID") resourceID: Int,
        @Header("app-token") appToken: String,
        @Header("token") token: String,
        @Header("lanCode") lanCode: String,
        @Body requestJoin: RequestJoinAuthorize?
    ): Call<ResponseAuthorization?>
}
