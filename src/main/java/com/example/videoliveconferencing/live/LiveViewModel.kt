/*
 * Runs one live session from a single view model: it wraps the HMS video SDK for preview, join,
 * tracks, mute state and HLS streaming, keeps a Socket.IO connection for comments and member
 * counts, and sends join-request decisions over Retrofit. SDK callbacks, socket handlers and HTTP
 * callbacks all report through the LiveData fields below, which the UI observes. The caller must
 * fill the socket and API string fields before join(), because onJoin calls connectSocket, which
 * reads them together with the joined room's id. Every leave or end path ends by posting
 * startToActivity = true. onDestroy reads that flag so it only leaves when no such path has run,
 * and reset() clears the session flags and disconnects the socket for reuse.
 */
package com.example.videoliveconferencing.live

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.example.videoliveconferencing.MessagesAdapter
import com.example.videoliveconferencing.TrackPeerMap
import com.example.videoliveconferencing.client.AppApiClient
import com.example.videoliveconferencing.client.AppApiInterface
import com.example.videoliveconferencing.model.MemberSocket
import com.example.videoliveconferencing.model.Message
import com.example.videoliveconferencing.model.MessageData
import com.example.videoliveconferencing.model.RequestJoinAuthorize
import com.example.videoliveconferencing.model.RequestJoinModel
import com.example.videoliveconferencing.model.ResponseAuthorization
import com.example.videoliveconferencing.utils.TLSSocketFactory
import com.google.gson.Gson
import io.socket.client.Ack
import io.socket.client.IO
import io.socket.client.Socket
import io.socket.engineio.client.transports.WebSocket
import java.net.URISyntaxException
import java.security.KeyStore
import java.text.DecimalFormat
import java.util.concurrent.TimeUnit
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import kotlinx.coroutines.launch
import live.hms.video.error.HMSException
import live.hms.video.media.tracks.HMSTrack
import live.hms.video.media.tracks.HMSVideoTrack
import live.hms.video.sdk.HMSActionResultListener
import live.hms.video.sdk.HMSMessageResultListener
import live.hms.video.sdk.HMSPreviewListener
import live.hms.video.sdk.HMSSDK
import live.hms.video.sdk.HMSUpdateListener
import live.hms.video.sdk.models.HMSConfig
import live.hms.video.sdk.models.HMSHLSConfig
import live.hms.video.sdk.models.HMSHLSMeetingURLVariant
import live.hms.video.sdk.models.HMSHlsRecordingConfig
import live.hms.video.sdk.models.HMSLocalPeer
import live.hms.video.sdk.models.HMSMessage
import live.hms.video.sdk.models.HMSPeer
import live.hms.video.sdk.models.HMSRemovedFromRoom
import live.hms.video.sdk.models.HMSRoleChangeRequest
import live.hms.video.sdk.models.HMSRoom
import live.hms.video.sdk.models.enums.HMSPeerUpdate
import live.hms.video.sdk.models.enums.HMSRoomUpdate
import live.hms.video.sdk.models.enums.HMSTrackUpdate
import live.hms.video.sdk.models.trackchangerequest.HMSChangeTrackStateRequest
import live.hms.video.utils.HMSCoroutineScope
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * name and authToken are both used with !! when hmsconfig is built at construction, and
 * application is forced non-null, so all three must be given. As a DefaultLifecycleObserver, its
 * onDestroy runs only if an owner registers this instance.
 */
class LiveViewModel(
    val name: String?,
    val authToken: String?,
    application: Application?
) : AndroidViewModel(application!!), DefaultLifecycleObserver {

    /**
     * Socket comments. The same ArrayList instance is changed in place and then re-posted, so
     * observers always receive that one list with the change already in it.
     */
    val messages by lazy {
        MutableLiveData(arrayListOf<Message>())
    }
    /**
     * Chat messages from the SDK: those received in onMessageReceived plus the local user's own
     * messages, appended when sendMessage succeeds.
     */
    val messages100ms by lazy {
        MutableLiveData(arrayListOf<HMSMessage>())
    }


    /**
     * Rebuilt as a whole by getCurrentParticipants on join, reconnect and every track or peer
     * update, never patched entry by entry.
     */
    private val _videoCallParticipants = MutableLiveData<List<TrackPeerMap>>(emptyList())
    val videoCallParticipants: LiveData<List<TrackPeerMap>> = _videoCallParticipants


    val isActiveSpeakerBinded by lazy {
        MutableLiveData(false)
    }
    val previousActiveSpeaker by lazy {
        MutableLiveData<HMSPeer>()
    }
    val activeSpeaker by lazy {
        MutableLiveData<TrackPeerMap>()
    }
    val pinnedSpeaker by lazy {
        MutableLiveData<TrackPeerMap>()
    }
    val isPinnedSpeaker by lazy {
        MutableLiveData<Boolean>(false)
    }
    /**
     * Set true by every path that finishes the session (leave, endRoom, justLeave, removal, HLS
     * stop). reset() sets it back to false, and onDestroy checks it.
     */
    val startToActivity by lazy {
        MutableLiveData<Boolean>(false)
    }
    val endRoomReason by lazy {
        MutableLiveData<String>("")
    }
    val localPeer by lazy {
        MutableLiveData<HMSLocalPeer>()
    }
    val isActiveSpeakerUpdate by lazy {
        MutableLiveData<Boolean>()
    }

    val isVideoTilesShow by lazy {
        MutableLiveData(true)
    }

    val isUserSettings by lazy {
        MutableLiveData(false)
    }
    val isChatShow by lazy {
        MutableLiveData(false)
    }

    /**
     * Starts true and only holds the real state once checkAudioMute has posted, which needs a
     * room.
     */
    val isLocalAudioMute by lazy {
        MutableLiveData(true)
    }
    /**
     * Only the toggle methods write these; switchOn/switchOff and checkAudioMute/checkVideoMute
     * leave them as they were.
     */
    var userLocalAudioMute: Boolean? = false
    var userLocalVideoMute: Boolean? = false
    val isLocalVideoMute by lazy {
        MutableLiveData(true)
    }

    val isFrontFace by lazy {
        MutableLiveData(false)
    }


    /**
     * viewersCount comes from the socket MEMBER_COUNT total minus SDK peers, while
     * participantsCount is the SDK peer count. Both skip peers whose role is named "beam".
     */
    val viewersCount by lazy {
        MutableLiveData(0)
    }
    val participantsCount by lazy {
        MutableLiveData(0)
    }

    val liveHour by lazy {
        MutableLiveData<String>()
    }

    val trackUpdate by lazy {
        MutableLiveData(false)
    }

    val pinPauseResume by lazy {
        MutableLiveData(0)
    }
    val isJoined by lazy {
        MutableLiveData<Boolean>(false)
    }
    val hlsStreamingUrl by lazy {
        MutableLiveData("")
    }
    val startHlsDiscovery by lazy {
        MutableLiveData(false)
    }
    val startstreamingStatusCheck by lazy {
        MutableLiveData(false)
    }
    /**
     * Latest PARTICIPANT_JOIN_REQUEST notification, parsed by Gson; authorizeUser takes the same
     * model type.
     */
    val joinRequestJoinModel by lazy {
        MutableLiveData<RequestJoinModel>(null)
    }
    /**
     * The body's statusCode when the HTTP response is 200 with a body, otherwise the HTTP status
     * code.
     */
    val statusCodeAuthorize by lazy {
        MutableLiveData(0)
    }
    val showLiveTime by lazy {
        MutableLiveData(false)
    }
    /**
     * Carries only the muted, unmuted and degraded track events.
     */
    private val _peertrackUpdate = MutableLiveData<Pair<HMSPeer, HMSTrackUpdate>>()
    val peerTrackUpdate: LiveData<Pair<HMSPeer, HMSTrackUpdate>> = _peertrackUpdate

    private val _peerUpdate = MutableLiveData<Pair<HMSPeer, HMSPeerUpdate>>()
    val peerUpdate: LiveData<Pair<HMSPeer, HMSPeerUpdate>> = _peerUpdate

    val errorCode by lazy {
        MutableLiveData<Int>(0)
    }


    //socket
    var appAuthToken: String? = ""
    /**
     * connectSocket reads websokcetUrl, webSocketPath, webSocketAppkey, webSocketDomainId and
     * appAuthToken. userId and recordID are parsed with toInt when messages are built, so they
     * must hold integer text or those calls throw.
     */
    var appTokenStatic: String? = ""
    var userProfilePicture: String? = ""
    var userId: String? = ""
    var recordID: String? = ""
    var roomID: String? = ""
    var hlsMeetingUrl: String? = ""
    /**
     * authorizeUser builds its Retrofit client from appBaseUrl and forces appTokenStatic and
     * appAuthToken non-null.
     */
    var appBaseUrl: String? = ""
    var websokcetUrl: String? = ""
    var webSocketPath: String? = ""
    var webSocketAppkey: String? = ""
    var webSocketDomainId: String? = ""
    var cookie: String? = ""
    var authorizeApi: String? = ""
    var isLiveResumed: Boolean? = false
    var hostName: String? = ""
    var hostAvatar: String? = ""


    /**
     * true from onReconnecting until onReconnected.
     */
    val reconnectingError by lazy {
        MutableLiveData<Boolean>(false)
    }

    init {
        Log.d("check_init","initialized")
    }

    private val TAG = "VideoCallVm"
    /**
     * Indexed by the engineering exponent divided by 3, so E3 picks "k" and E6 picks "m".
     */
    private val suffix = arrayOf("", "k", "m", "b", "t")
    private val MAX_LENGTH = 4
    var mSocket: Socket? = null

    /**
     * Built once per view model. setHMSSdk hands this same instance to a MessagesAdapter.
     */
    private val hmsSdk = HMSSDK
        .Builder(application!!)
        .build()

    /**
     * Built at construction, so a null name or token throws here.
     */
    private val hmsconfig = HMSConfig(
        name!!,
        authToken!!
    )


    /**
     * Handles every update from the room join. Each callback writes through postValue, which can
     * be called from any thread and delivers on the main thread.
     */
    val liveJoinUpdatelistener: HMSUpdateListener = object : HMSUpdateListener {
        override fun onError(error: HMSException) {
            Log.d(TAG, "Error $error")
            // Only the code of the error is kept.
            errorCode.postValue(error.code)
        }

        /**
         * Called whenever a track of a peer is updated
         *
         * @param type enum of what type of track update including mute/unmute
         * @param track HMSTrack of the audio/video track that is updated
         * @param peer HMSPeer associated with the track
         */
        override fun onTrackUpdate(type: HMSTrackUpdate, track: HMSTrack, peer: HMSPeer) {
            Log.d("peer_track", "${type.name}, Peer : $peer")
            // Every track change rebuilds the full tile list and re-posts the local peer before
            // the type-specific handling.
            _videoCallParticipants.postValue(getCurrentParticipants())
            localPeer.postValue(hmsSdk.getLocalPeer())
            // Other update types, such as tracks being added or removed, still reach the UI
            // through the rebuilt list above.
            when (type){
                HMSTrackUpdate.TRACK_MUTED -> {
                    _peertrackUpdate.postValue(Pair(peer,type))
                }
                HMSTrackUpdate.TRACK_UNMUTED -> {
                    _peertrackUpdate.postValue(Pair(peer,type))
                }
                HMSTrackUpdate.TRACK_DEGRADED -> {
                    _peertrackUpdate.postValue(Pair(peer,type))
                }
                else -> {}
            }
        }

        /**
         * Called whenever a peer is updated
         *
         * @param type enum of what type of peer update happened.
         * @param peer HMSPeer of which update has happened
         */

        override fun onPeerUpdate(type: HMSPeerUpdate, peer: HMSPeer) {
            Log.d("peer_update", "${type.name} , $peer")
            // As with tracks, the list is rebuilt on every peer update. Only network-quality
            // changes are also forwarded to peerUpdate.
            _videoCallParticipants.postValue(getCurrentParticipants())
            localPeer.postValue(hmsSdk.getLocalPeer())
            when (type) {
                HMSPeerUpdate.NETWORK_QUALITY_UPDATED -> {
                    _peerUpdate.postValue(Pair(peer, type))
                    Log.d("peer_update", "network quality : ${peer.networkQuality?.downlinkQuality} ,$peer")
                }
                else -> {}
            }
        }

        /**
         * Called whenever an HMSMessage is received
         */
        override fun onMessageReceived(message: HMSMessage) {
            // Appended in place and then re-posted, so the same list instance reaches observers.
            messages100ms.value!!.add(message)
            messages100ms.postValue(messages100ms.value)
        }

        /**
         * Called whenever the room is updated
         * @param type enum of what changed for update
         * @param hmsRoom HMSRoom of which update has happened
         */
        override fun onRoomUpdate(type: HMSRoomUpdate, hmsRoom: HMSRoom) {
            Log.d("room_update","${type.name}")
        }

        /**
         * Called when the current peer is added to the room.
         * @param room HMSRoom of which update has happened
         */
        override fun onJoin(room: HMSRoom) {
            Log.d("check_join","on join")
            _videoCallParticipants.postValue(getCurrentParticipants())
            localPeer.postValue(hmsSdk.getLocalPeer())
            // The socket is opened only here because connectSocket needs the room id, which
            // getRoom() provides only after a join.
            connectSocket()
            isJoined.postValue(true)
        }

        /**
         * Called on receiving a change track request
         * @param details: Necessary details for the state change enum and track ID
         */
        override fun onChangeTrackStateRequest(details: HMSChangeTrackStateRequest) {

        }

        /**
         * Called when the SDK is reconnecting.
         */
        override fun onReconnecting(error: HMSException) {
            super.onReconnecting(error)
            reconnectingError.postValue(true)
        }

        override fun onReconnected() {
            // The tile list and local peer are refreshed only while the SDK still has a room.
            if (hmsSdk.getRoom() != null){
                _videoCallParticipants.postValue(getCurrentParticipants())
                localPeer.postValue(hmsSdk.getLocalPeer())
            }
            reconnectingError.postValue(false)

            // The comment socket is reconnected after the SDK reconnects, because the socket's own
            // reconnection stops after 3 tries.
            if (!mSocket?.isActive()!!) {
                mSocket?.connect()
            }
        }

        override fun onRemovedFromRoom(notification: HMSRemovedFromRoom) {
            if (notification.roomWasEnded){
                // roomWasEnded tells apart a room ended for everyone from the local peer alone
                // being removed. Both messages name the peer who did it.
                endRoomReason.postValue("Live was ended by "+notification.peerWhoRemoved?.name)
            } else{
                endRoomReason.postValue("You are removed by "+notification.peerWhoRemoved?.name)
            }
            // Posted in both cases, so being removed closes the screen just as ending the room
            // does.
            startToActivity.postValue(true)
        }
        override fun onRoleChangeRequest(request: HMSRoleChangeRequest) {

        }
    }

    /**
     * Handles preview before joining: it publishes the local peer, then asks
     * checkAudioMute/checkVideoMute to publish mute state. Those two post only when getRoom() is
     * non-null.
     */
    val onPreviewUpdateListener: HMSPreviewListener = object : HMSPreviewListener {
        override fun onPreview(room: HMSRoom, localTracks: Array<HMSTrack>) {
            localPeer.postValue(hmsSdk.getLocalPeer())
            checkAudioMute()
            checkVideoMute()
        }
        override fun onError(error: HMSException) {
            Log.d("check_preview_error","${error.description},$error")
        }


        override fun onPeerUpdate(type: HMSPeerUpdate, peer: HMSPeer) {

        }


        override fun onRoomUpdate(type: HMSRoomUpdate, hmsRoom: HMSRoom) {

        }
    }


    /**
     * The result comes only through liveJoinUpdatelistener callbacks. onJoin then opens the socket
     * and sets isJoined.
     */
    fun join() {
        if (authToken != null && name != null) {
            Log.d(TAG, "Joining room")
            hmsSdk.join(
                config = hmsconfig,
                update = liveJoinUpdatelistener
            )

        } else {
            Log.e(TAG, "Neither auth token nor name can be null.")
        }


    }

    /**
     * Clears UI flags and disconnects the socket only. It does not leave the SDK room, and socket
     * fields and message lists are left as they are.
     */
    fun reset(){
        if(mSocket?.isActive() == true){
            mSocket?.disconnect()
        }
        _videoCallParticipants.postValue(emptyList())
        pinnedSpeaker.postValue(null)
        isPinnedSpeaker.postValue(false)
        startToActivity.postValue(false)
        endRoomReason.postValue("")
        isJoined.postValue(false)
        showLiveTime.postValue(false)
    }

    /**
     * Preview uses the same hmsconfig as join, so name and token are those given at construction.
     */
    fun startPreview(){
        if (name != null && authToken != null){

            hmsSdk.preview(
                config = hmsconfig,
                listener = onPreviewUpdateListener
            )

        }
    }
    fun switchCamera(){
        // Runs on HMSCoroutineScope. With no local video track the safe calls make this do
        // nothing.
        HMSCoroutineScope.launch {
            hmsSdk.getLocalPeer()?.videoTrack?.switchCamera()
        }
    }
    /**
     * Switches camera once, only while isFrontFace is false. Both result callbacks are empty, so
     * isFrontFace is not updated here.
     */
    fun initSwitch(){
        HMSCoroutineScope.launch {
            if (!isFrontFace.value!!){
                hmsSdk.getLocalPeer()?.videoTrack?.switchCamera(
                    object : HMSActionResultListener {
                        override fun onSuccess() {
                        }

                        override fun onError(error: HMSException) {
                        }
                    }
                )
            }
        }
    }

    /**
     * Loop over all peers and add them to the list of Videos
     */
    private fun getCurrentParticipants(): List<TrackPeerMap> {
        // With no room there are no tiles, and participantsCount is not posted either.
        if (hmsSdk.getRoom() == null)
            return ArrayList()

        // Each peer gives its main video track (which may be null) plus its first auxiliary video
        // track if it has one. Three peers, one with an auxiliary video track, give four entries.
        val peersMap = hmsSdk.getPeers().flatMap {
            val auxilaryVideoTrack = it.auxiliaryTracks.find {  hmsTrack ->
                hmsTrack is HMSVideoTrack
            }

            if (auxilaryVideoTrack is HMSVideoTrack)
                listOf(TrackPeerMap(it.videoTrack, it ),TrackPeerMap(auxilaryVideoTrack, it))
            else
                listOf(TrackPeerMap(it.videoTrack, it ))
        }
        // Counts peers, not tiles: in the example above that is 3, minus any "beam" peers.
        if(hmsSdk.getRoom() != null && hmsSdk.getPeers() != null){
            participantsCount.postValue(hmsSdk.getPeers()?.filterNot { it.hmsRole.name == "beam" }?.size)
        }
        return peersMap
    }

    fun setActiveSpeakerBinded(value: Boolean) {
        // Uses setValue, so it must be called on the main thread, unlike the posting setters.
        isActiveSpeakerBinded.value =value

    }
    fun setHostSpeakerBinded(value: Boolean) {
        isPinnedSpeaker.value =value

    }

    fun setHostSpeaker(track: TrackPeerMap) {
        pinnedSpeaker.postValue(track)
    }

    //socket
    fun connectSocket() {
        // Requires a joined room: before onJoin, getRoom() is null and !! throws.
        val roomId = hmsSdk.getRoom()?.roomId!!
        // Platform default trust managers, so server certificates are validated
        val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        trustManagerFactory.init(null as KeyStore?)
        val trustManagers: Array<TrustManager> = trustManagerFactory.trustManagers
        try {
            // This client becomes the default for both the WebSocket and HTTP call factories, so
            // IO.socket below uses its TLS setup.
            val okHttpClient = OkHttpClient.Builder()
                .sslSocketFactory(TLSSocketFactory(), trustManagers[0] as X509TrustManager)
                .addInterceptor(HttpLoggingInterceptor())
                .build()
            // Equal min and max delay means a fixed 10-second wait between reconnects, at most 3
            // attempts, over WebSocket only.
            val options = IO.Options()
            options.path = webSocketPath
            options.reconnectionDelayMax = 10000L
            options.reconnectionDelay = 10000L
            options.reconnectionAttempts = 3
            options.reconnection = true
            options.secure = true
            options.transports = arrayOf(WebSocket.NAME)
            // Identifies the app, room, domain and user token to the socket server. The values are
            // concatenated as they stand.
            options.query = ("&appkey=" + webSocketAppkey
                    + "&roomID=" + roomId
                    + "&domainID=" + webSocketDomainId
                    + "&token=" + appAuthToken)
            IO.setDefaultOkHttpWebSocketFactory(okHttpClient)
            IO.setDefaultOkHttpCallFactory(okHttpClient)
            // Only builds the socket. connect() is called at the end, after all handlers are
            // attached, so no event arrives before a handler exists.
            mSocket = IO.socket(websokcetUrl, options)
            Log.e("socket_error", "Onconnection")
        } catch (e: URISyntaxException) {
            // On a bad URL mSocket keeps its earlier value, which is null on a first call, so the
            // ?. calls below then do nothing.
            e.printStackTrace()
            Log.e("socket_error", e.localizedMessage!!)
        }
        // Runs on every connect, including automatic reconnects. It asks for the newest 30
        // comments (page 0) and for the member count, and skips both once the room is gone.
        mSocket?.on(Socket.EVENT_CONNECT) {
            if (hmsSdk.getRoom() == null) return@on
            Log.d("Check_connection", "Connected")
            val jsonObject = JSONObject()
            jsonObject.put("type", "GET_COMMENTS")
            jsonObject.put("groupID", hmsSdk.getRoom()?.roomId)
            jsonObject.put("senderID", userId?.toInt())
            val jsonPage = JSONObject()
            jsonPage.put("pageNumber", 0)
            jsonPage.put("limit", 30)
            jsonObject.put("data", jsonPage)
            mSocket?.emit("broadcast", jsonObject)

            val jsonObjectMemberCount = JSONObject()
            jsonObjectMemberCount.put("type", "MEMBER_COUNT")
            jsonObjectMemberCount.put("groupID", hmsSdk.getRoom()?.roomId!!)
            jsonObjectMemberCount.put("senderID", userId?.toInt())
            jsonObjectMemberCount.put("data", JSONObject())
            mSocket?.emit("broadcast", jsonObjectMemberCount)
        }


        mSocket?.on(Socket.EVENT_CONNECT_ERROR) { Log.d("Check_connection", "connectError") }
        mSocket?.on(Socket.EVENT_DISCONNECT) { Log.d("Check_connection", "Disconnect") }
        // Routes every server notification by its "type" string. Unknown types are ignored.
        mSocket?.on("notification") { args ->

            val data: JSONObject = (args[0] as JSONObject)
            Log.d("check_socket", data.toString())
            // The whole notification is mapped by Gson onto Message and appended to the held list.
            if (data.getString("type") == "COMMENT") {
                val gson = Gson()
                val msg = gson.fromJson(data.toString(), Message::class.java)
                messages.value!!.add(msg)
                messages.postValue(messages.value)
            } else if (data.getString("type") == "PARTICIPANT_JOIN_REQUEST"){
                val gson = Gson()
                // Only the latest request is kept, and each new request replaces the one before.
                val msg = gson.fromJson(data.toString(), RequestJoinModel::class.java)
                joinRequestJoinModel.postValue(msg)
            } else if (data.getString("type") == "GET_COMMENTS") {
                val messageList = messages.value!!
                val jsonData: JSONArray =
                    (data.get("data") as JSONObject).getJSONArray("records")
                // The records are the newest page, asked for again on every connect, so they
                // replace the messages held and a reconnect shows no comment twice. An empty records
                // array leaves the messages and still re-posts the list.
                if (jsonData.length() > 0) {
                    // Each record's "from" becomes senderID, and its "payload" supplies text,
                    // resourceID, picture and display name. A missing key throws JSONException.
                    val records = ArrayList<Message>()
                    for (i in 0 until jsonData.length()) {
                        val jsonAboveRecord = jsonData.get(i) as JSONObject
                        val jsonRecord = jsonAboveRecord.get("payload") as JSONObject
                        val msg = Message()
                        msg.senderID = jsonAboveRecord.getInt("from")
                        val msgData = MessageData()
                        msgData.text = jsonRecord.getString("text")
                        msgData.resourceID = jsonRecord.getInt("resourceID")
                        msgData.userProfilePic = jsonRecord.getString("userProfilePic")
                        msgData.userDisplayName = jsonRecord.getString("userDisplayName")
                        msg.data = msgData
                        records.add(msg)
                    }
                    messageList.clear()
                    messageList.addAll(records)
                }
                messages.postValue(messageList)
            } else if (data.getString("type") == "MEMBER_JOINED") {
                // A join does not change viewersCount directly. It only asks for a fresh count,
                // which the MEMBER_COUNT branch applies.
                if (hmsSdk.getRoom() == null) return@on
                val jsonObjectMemberCount = JSONObject()
                jsonObjectMemberCount.put("type", "MEMBER_COUNT")
                jsonObjectMemberCount.put("groupID", hmsSdk.getRoom()?.roomId!!)
                jsonObjectMemberCount.put("senderID", userId?.toInt())
                jsonObjectMemberCount.put("data", JSONObject())

                mSocket?.emit(
                    "broadcast",
                    jsonObjectMemberCount,
                    object : Ack {
                        override fun call(vararg args: Any?) {
                            Log.d("check_ack_data", args[0].toString())
                            Log.d("check_ack_data", args[1].toString())

                        }
                    })
            } else if (data.getString("type") == "MEMBER_LEFT"){
                // Like MEMBER_JOINED, this only asks for a new count.
                if (hmsSdk.getRoom() == null) return@on
                val jsonObjectMemberCount = JSONObject()
                jsonObjectMemberCount.put("type", "MEMBER_COUNT")
                jsonObjectMemberCount.put("groupID", hmsSdk.getRoom()?.roomId!!)
                jsonObjectMemberCount.put("senderID", userId?.toInt())
                jsonObjectMemberCount.put("data", JSONObject())
                mSocket?.emit(
                    "broadcast",
                    jsonObjectMemberCount,
                    object : Ack {
                        override fun call(vararg args: Any?) {
                            Log.d("check_ack_data", args[0].toString())
                        }
                    })
            }
            else if (data.getString("type") == "MEMBER_COUNT"){
                // Counts are applied only while a room exists.
                if (hmsSdk.getRoom() == null) return@on
                Log.d("check_socket", data.toString())
                if (args[0] != null){
                    val gson = Gson()
                    val msg = gson.fromJson(data.toString(), MemberSocket::class.java)
                    if (msg != null && msg.memberSocketData != null){
                        // Viewers are socket members minus non-"beam" SDK peers, floored at 0. A
                        // count of 12 with 3 peers gives 9, and 2 with 3 peers gives 0.
                        val totalMember = msg.memberSocketData?.count!! - (hmsSdk.getPeers()?.filterNot { it.hmsRole.name == "beam" }?.size!!)
                        viewersCount.postValue(if (totalMember >= 0) totalMember else 0)
                    }
                }
            }
        }
        // Connecting comes last so the handlers above are already attached.
        mSocket?.connect()
    }

    /**
     * The comment is only emitted. messages is not changed here and changes only through
     * notifications.
     */
    fun sendMessageToSocket(messageText: String) {
        if (hmsSdk.getRoom() == null) return
        val jsonObject = JSONObject()
        jsonObject.put("type", "COMMENT")
        jsonObject.put("groupID", hmsSdk.getRoom()?.roomId!!)
        jsonObject.put("senderID", userId?.toInt())

        val jsonPayload = JSONObject()
        // resourceID is recordID parsed as an Int, and the display name is the local peer's SDK
        // name, which must be non-null.
        jsonPayload.put("resourceID", recordID?.toInt())
        jsonPayload.put("text", messageText)
        jsonPayload.put("userProfilePic", userProfilePicture)
        jsonPayload.put("userDisplayName", hmsSdk.getLocalPeer()?.name!!)
        jsonObject.put("data", jsonPayload)
        mSocket?.emit("broadcast", jsonObject)

        if (hmsSdk.getRoom()?.hlsStreamingState?.running!!){
            Log.d("check_hls_stream",hmsSdk.getRoom()?.hlsStreamingState?.variants?.get(0)?.hlsStreamUrl!!)
        }

    }

    /**
     * A peer whose role is named "host" ends the room for everyone, and any other peer just
     * leaves. The screen closes only on success, because both error callbacks are empty.
     */
    fun leave() {
        if (hmsSdk.getLocalPeer()?.hmsRole?.name == "host") {
            hmsSdk.endRoom("",false,object: HMSActionResultListener{
                override fun onError(error: HMSException) {

                }

                override fun onSuccess() {
                    startToActivity.postValue(true)
                }

            })

        } else{
            hmsSdk.leave(object : HMSActionResultListener{
                override fun onError(error: HMSException) {

                }

                override fun onSuccess() {
                    startToActivity.postValue(true)
                }

            })
        }
    }

    /**
     * Leaves the room whatever the local role is.
     */
    fun justLeave(){
        hmsSdk.leave(object : HMSActionResultListener{
            // A failed leave still closes the screen, as endRoom does, so the user is never stuck.
            override fun onError(error: HMSException) {
                startToActivity.postValue(true)
            }

            override fun onSuccess() {
                startToActivity.postValue(true)
            }

        })
    }

    /**
     * null when there is no room or no HLS state.
     */
    fun getStreamingStatus(): Boolean?{
        return hmsSdk.getRoom()?.hlsStreamingState?.running
    }
    /**
     * If ending fails, it falls back to a plain leave and still closes the screen.
     */
    fun endRoom(){
        hmsSdk.endRoom("", false, object : HMSActionResultListener{
            override fun onError(error: HMSException) {
                Log.d("exception",error.description)
                // Called without a listener, so its outcome is not observed.
                hmsSdk.leave()
                startToActivity.postValue(true)
            }

            override fun onSuccess() {
                startToActivity.postValue(true)
            }

        })
    }
    /**
     * Sent as a broadcast of type "chat". The local copy is appended only on success.
     */
    fun sendMessage(message: String){
        hmsSdk.sendBroadcastMessage(message,"chat",object : HMSMessageResultListener{
            override fun onError(error: HMSException) {

            }

            override fun onSuccess(hmsMessage: HMSMessage) {
                messages100ms.value!!.add(hmsMessage)
                messages100ms.postValue(messages100ms.value)
            }

        })
    }
    /**
     * Leaves only when no leave or end path has already set startToActivity, so a finished session
     * is not left twice.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        if (!startToActivity.value!!){
            justLeave()
        }
        super.onDestroy(owner)
    }


    /**
     * Reads the current mute state and sets the opposite, remembering the new choice. Unlike
     * toggleLocalVideo it has no room check, but checkAudioMute still posts nothing without a
     * room.
     */
    fun toggleLocalAudioToggle() {
        if (hmsSdk.getLocalPeer()?.audioTrack != null) {
            userLocalAudioMute = if (hmsSdk.getLocalPeer()?.audioTrack?.isMute!!) {
                hmsSdk.getLocalPeer()?.audioTrack?.setMute(false)
                false
            } else {
                hmsSdk.getLocalPeer()?.audioTrack?.setMute(true)
                true
            }
        }
        checkAudioMute()
    }

    /**
     * Returns before touching the track when there is no room.
     */
    fun toggleLocalVideo() {
        if (hmsSdk.getRoom() == null)
            return
        if (hmsSdk.getLocalPeer()?.videoTrack != null) {
            userLocalVideoMute = if (hmsSdk.getLocalPeer()?.videoTrack?.isMute!!) {
                hmsSdk.getLocalPeer()?.videoTrack?.setMute(false)
                false
            } else {
                hmsSdk.getLocalPeer()?.videoTrack?.setMute(true)
                true
            }
        }
        checkVideoMute()
    }

    /**
     * Forces video on without changing userLocalVideoMute, so the last toggle choice is kept.
     */
    fun switchOnVideo() {
        if (hmsSdk.getRoom() == null)
            return
        if (hmsSdk.getLocalPeer()?.videoTrack != null) {
            hmsSdk.getLocalPeer()?.videoTrack?.setMute(false)
        }
        checkVideoMute()
    }
    fun switchOffVideo() {
        if (hmsSdk.getRoom() == null)
            return
        if (hmsSdk.getLocalPeer()?.videoTrack != null) {
            hmsSdk.getLocalPeer()?.videoTrack?.setMute(true)
        }
        checkVideoMute()
    }

    fun switchOnAudio() {
        if (hmsSdk.getRoom() == null)
            return
        if (hmsSdk.getLocalPeer()?.audioTrack != null) {
            hmsSdk.getLocalPeer()?.audioTrack?.setMute(false)
        }
        checkAudioMute()
    }
    fun switchOffAudio() {
        if (hmsSdk.getRoom() == null)
            return
        if (hmsSdk.getLocalPeer()?.audioTrack != null) {
            hmsSdk.getLocalPeer()?.audioTrack?.setMute(true)
        }
        checkAudioMute()
    }

    /**
     * A missing video track is reported as muted.
     */
    fun checkVideoMute(){
        if (hmsSdk.getRoom() == null)
            return
        if (hmsSdk.getLocalPeer()?.videoTrack != null) {
            isLocalVideoMute.postValue(hmsSdk.getLocalPeer()?.videoTrack?.isMute!!)
        } else {
            isLocalVideoMute.postValue(true)
        }
    }
    /**
     * A missing audio track is reported as muted.
     */
    fun checkAudioMute(){
        if (hmsSdk.getRoom() == null)
            return
        if (hmsSdk.getLocalPeer()?.audioTrack != null) {
            isLocalAudioMute.postValue(hmsSdk.getLocalPeer()?.audioTrack?.isMute!!)
        } else {
            isLocalAudioMute.postValue(true)
        }
    }
    fun setHMSSdk(adapter: MessagesAdapter){
        adapter.hmsSdk = hmsSdk
    }
    /**
     * Same rebuild as the SDK callbacks, started by the caller.
     */
    fun triggerPeerDiscoveringManually(){
        _videoCallParticipants.postValue(getCurrentParticipants())
    }

    /**
     * Shortens a count to at most MAX_LENGTH characters with a suffix. The DecimalFormat pattern
     * gives an exponent that is a multiple of 3.
     */
    fun format(number: Double): String {
        var r:String = DecimalFormat("##0E0").format(number)
        // The exponent digit divided by 3 picks the suffix: "5.821E3" becomes "5.821k".
        r = (r.replace(Regex("E[0-9]"),suffix[Character.getNumericValue(r[r.length - 1])/3]))
        // Each pass drops the character just before the suffix. "5.821k" becomes "5.82k", then
        // "5.8k". "10.5k" becomes "10.k", which the regex catches, and then "10k".
        while (r.length > MAX_LENGTH || r.matches(Regex("[0-9]+\\.[a-z]"))){
            r = r.substring(0, r.length - 2) + r.substring(r.length -1)
        }
        return r
    }
    /**
     * Shows seconds only, minutes:seconds, or hours:minutes:seconds. 9,000 ms gives "09", 65,000
     * gives "01:05", and 3,725,000 gives "01:02:05". Hours are taken modulo 24.
     */
    private fun formatTime(millis: Long): String {
        val hours = TimeUnit.MILLISECONDS.toHours(millis) % 24;
        val minutes = TimeUnit.MILLISECONDS.toMinutes(millis) % 60;
        val seconds = TimeUnit.MILLISECONDS.toSeconds(millis) % 60;
        return if (hours == 0L && minutes == 0L) {
            String.format("%02d", seconds)
        } else if (hours == 0L && minutes > 0) {
            String.format("%02d:%02d", minutes, seconds)
        } else {
            String.format("%02d:%02d:%02d", hours, minutes, seconds)
        }
    }

    /**
     * Holds the config of the last start request made by hlsStreaming.
     */
    var hlsConfig: HMSHLSConfig? = null

    /**
     * Starts HLS only when the room's stream is not already running. running!! requires HLS state
     * on the room.
     */
    fun hlsStreaming(meetingUrl: String) {
        if (hmsSdk.getRoom() == null) return
        Log.d("check_hls_stream",hmsSdk.getRoom()?.hlsStreamingState?.running.toString())
        if (!hmsSdk.getRoom()?.hlsStreamingState?.running!!){
            val hlsConfigData = HMSHLSMeetingURLVariant(
                metadata = "sample testing",
                meetingURL = meetingUrl
            )
            val recording = HMSHlsRecordingConfig(
                singleFilePerLayer = true,
                videoOnDemand = false
            )
            // A single variant built from the given meeting URL, with recording of one file per
            // layer and no video on demand.
            val hlsConfig = HMSHLSConfig(
                listOf(
                    hlsConfigData
                ),
                recording
            )
            this.hlsConfig = hlsConfig
            hmsSdk.startHLSStreaming(hlsConfig, object : HMSActionResultListener {
                override fun onError(error: HMSException) {
                    Log.d("check_hls_stream","error")
                    Log.d("check_hls_stream",error.description)
                }

                override fun onSuccess() {
                    Log.d("check_hls_stream",hmsSdk.getRoom()?.hlsStreamingState?.running.toString())
                    // startHlsDiscovery true means the URL is not known yet. getStreamingUrl
                    // clears it once a running stream's first variant URL is posted.
                    startHlsDiscovery.postValue(true)
                }

            })
        }
    }
    fun updateHlsStreamingUrl(){

    }
    /**
     * Posts the first variant's URL and clears startHlsDiscovery while the stream runs. Otherwise
     * it leaves startHlsDiscovery true.
     */
    fun getStreamingUrl(){
        if (hmsSdk.getRoom() != null && hmsSdk.getRoom()?.hlsStreamingState?.running!!){
            hlsStreamingUrl.postValue(hmsSdk.getRoom()?.hlsStreamingState?.variants?.get(0)?.hlsStreamUrl!!)
            startHlsDiscovery.postValue(false)
        } else{
            startHlsDiscovery.postValue(true)
        }
    }


    /**
     * Elapsed time since the first variant's startedAt, treated as epoch milliseconds. 65 seconds
     * of streaming posts "01:05" and turns on showLiveTime.
     */
    fun getLiveTime(){
        if (hmsSdk.getRoom() == null || hmsSdk.getRoom()?.hlsStreamingState == null) return
        if (hmsSdk.getRoom()?.hlsStreamingState?.running!!
            && hmsSdk.getRoom()?.hlsStreamingState?.variants != null
            && hmsSdk.getRoom()?.hlsStreamingState?.variants!!.size > 0
            && hmsSdk.getRoom()?.hlsStreamingState?.variants!![0] != null){
            val millis = System.currentTimeMillis() - hmsSdk.getRoom()?.hlsStreamingState?.variants!![0].startedAt!!
            showLiveTime.postValue(true)
            liveHour.postValue(formatTime(millis))
        }
    }
    /**
     * With a room, every branch asks the SDK to stop HLS. On either outcome it posts "Live has
     * ended" and then ends the room, or closes and leaves if the room is already gone. Without a
     * room nothing happens. The branches differ only in their preconditions and log text.
     */
    fun stopHlsStreaming() {
        if (hmsSdk.getRoom() != null && hmsSdk.getLocalPeer()?.hmsRole?.name == "host"){
            if (hmsSdk.getRoom()?.hlsStreamingState != null && hmsSdk.getRoom()?.hlsStreamingState?.running!!){
                Log.d("check_hls","started")
                hmsSdk.stopHLSStreaming(HMSHLSConfig(emptyList()), object : HMSActionResultListener{
                    override fun onError(error: HMSException) {
                        Log.d("check_hls_error", "stoped hls"+error.description)
                        // Runs the follow-up on viewModelScope, so endRoom and justLeave start
                        // from the view model's coroutine scope.
                        viewModelScope.launch {
                            endRoomReason.postValue("Live has ended")
                            if (hmsSdk.getRoom() != null){
                                endRoom()
                            } else{
                                startToActivity.postValue(true)
                                justLeave()
                            }
                        }
                    }
                    override fun onSuccess() {
                        Log.d("check_hls", "stoped hls")
                        viewModelScope.launch {
                            endRoomReason.postValue("Live has ended")
                            if (hmsSdk.getRoom() != null){
                                endRoom()
                            } else{
                                startToActivity.postValue(true)
                                justLeave()
                            }
                        }
                    }

                })
            } else{
                // Host with no running stream: the stop is still requested, so the end-of-live
                // sequence runs the same way.
                if (hmsSdk.getRoom() != null){
                    Log.d("check_hls","not started")
                    hmsSdk.stopHLSStreaming(HMSHLSConfig(emptyList()), object : HMSActionResultListener{
                        override fun onError(error: HMSException) {
                            Log.d("check_hls_error", "stoped hls"+error.description)
                            viewModelScope.launch {
                                endRoomReason.postValue("Live has ended")
                                if (hmsSdk.getRoom() != null){
                                    endRoom()
                                } else{
                                    startToActivity.postValue(true)
                                    justLeave()
                                }
                            }
                        }
                        override fun onSuccess() {
                            Log.d("check_hls", "stoped hls")
                            viewModelScope.launch {
                                endRoomReason.postValue("Live has ended")
                                if (hmsSdk.getRoom() != null){
                                    endRoom()
                                } else{
                                    startToActivity.postValue(true)
                                    justLeave()
                                }
                            }
                        }

                    })
                }
            }
        } else{
            // Reached by any peer not in the "host" role, or when there is no room, in which case
            // this inner check skips everything.
            if (hmsSdk.getRoom() != null){
                Log.d("check_hls","not started")
                hmsSdk.stopHLSStreaming(HMSHLSConfig(emptyList()), object : HMSActionResultListener{
                    override fun onError(error: HMSException) {
                        Log.d("check_hls_error", "stoped hls"+error.description)
                        viewModelScope.launch {
                            endRoomReason.postValue("Live has ended")
                            if (hmsSdk.getRoom() != null){
                                endRoom()
                            } else{
                                startToActivity.postValue(true)
                                justLeave()
                            }
                        }
                    }
                    override fun onSuccess() {
                        Log.d("check_hls", "stoped hls")
                        viewModelScope.launch {
                            endRoomReason.postValue("Live has ended")
                            if (hmsSdk.getRoom() != null){
                                endRoom()
                            } else{
                                startToActivity.postValue(true)
                                justLeave()
                            }
                        }
                    }

                })
            }
        }
    }

    /**
     * Sends the decision in actionStr for a join request, using the request's role and requester
     * as the body and its resourceID in the path. A new Retrofit client is built on each call.
     */
    fun authorizeUser(
        requestJoinModel: RequestJoinModel,
        actionStr: String
    ) {
        val body = RequestJoinAuthorize()
        body.hmsRole = requestJoinModel.data?.hmsRole!!
        body.userID = requestJoinModel.data?.requester!!
        body.action = actionStr

        val apiInterface = AppApiClient().providesRetrofit(appBaseUrl).create(
            AppApiInterface::class.java
        )

        apiInterface.authorizeUser(
            requestJoinModel.data?.resourceID!!,
            appTokenStatic!!,
            appAuthToken!!,
            "en",
            body
        ).enqueue(object : Callback<ResponseAuthorization?> {
            override fun onResponse(
                call: Call<ResponseAuthorization?>,
                response: Response<ResponseAuthorization?>
            ) {
                // HTTP 200 with a body posts the body's statusCode. Another 2xx such as 201 posts
                // 201, and 404 posts 404. A 200 with no body posts nothing.
                if (response.isSuccessful) {
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            statusCodeAuthorize.postValue(response.body()?.statusCode)
                        }
                    } else {
                        statusCodeAuthorize.postValue(response.code())
                    }
                } else {
                    statusCodeAuthorize.postValue(response.code())
                }
            }

            // Network failures are only logged, so statusCodeAuthorize keeps its previous value.
            override fun onFailure(call: Call<ResponseAuthorization?>, t: Throwable) {
                Log.d("check_error", t.localizedMessage)
            }

        })
    }
}
