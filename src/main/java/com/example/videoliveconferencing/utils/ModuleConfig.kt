/*
 * Constant string keys, grouped as tokens and cookie, server and socket endpoints, and user, host
 * and record details; whoever stores a value and whoever reads it must use the same constant, or
 * the lookup finds nothing.
 */
package com.example.videoliveconferencing.utils

object ModuleConfig {

    const val BUNDLE_APP_TOKEN = "appToken"
    const val BUNDLE_AUTH_TOKEN = "meetingToken"
    const val BUNDLE_USER_TOKEN = "userToken"
    const val BUNDLE_COOKIE = "cdnCookie"


    const val BUNDLE_APP_BASE_URl = "appURL"
    const val BUNDLE_WEB_SOCKET_URL = "socketURL"
    const val BUNDLE_MEETING_URL_HLS = "meetingURL"
    const val BUNDLE_WEB_SOCKET_APP_KEY = "socketToken"
    const val BUNDLE_WEB_SOCKET_DOMAIN_ID = "socketDomainID"
    const val BUNDLE_WEB_SOCKET_IO = "socketIoPath"

    const val BUNDLE_USER_ID = "userID"
    const val BUNDLE_USER_NAME = "userName"
    const val BUNDLE_HOST_NAME = "hostName"
    const val BUNDLE_HOST_AVATAR = "hostAvatar"
    const val BUNDLE_AVATAR_URL = "userAvatar"
    const val BUNDLE_RECORD_ID = "recordID"



}
