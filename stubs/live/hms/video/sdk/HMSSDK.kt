// Stand-in for the HMS video SDK (not served by any registry): an in-process conference. Joined rooms live in a
// process-wide registry keyed by room id, so every HMSSDK in the process that joins the same room sees the
// others. Callbacks run synchronously on the calling thread.
package live.hms.video.sdk

import android.app.Application
import java.util.Base64
import java.util.UUID
import live.hms.video.error.HMSException
import live.hms.video.media.tracks.HMSLocalAudioTrack
import live.hms.video.media.tracks.HMSLocalVideoTrack
import live.hms.video.media.tracks.HMSTrack
import live.hms.video.sdk.models.HMSConfig
import live.hms.video.sdk.models.HMSHLSConfig
import live.hms.video.sdk.models.HMSHLSStreamingState
import live.hms.video.sdk.models.HMSHLSVariant
import live.hms.video.sdk.models.HMSLocalPeer
import live.hms.video.sdk.models.HMSMessage
import live.hms.video.sdk.models.HMSPeer
import live.hms.video.sdk.models.HMSRemovedFromRoom
import live.hms.video.sdk.models.HMSRole
import live.hms.video.sdk.models.HMSRoom
import live.hms.video.sdk.models.enums.HMSPeerUpdate
import live.hms.video.sdk.models.enums.HMSRoomUpdate
import live.hms.video.sdk.models.enums.HMSTrackUpdate
import org.json.JSONObject

/**
 * Keeps the whole conference in this process: rooms are entries in a static map keyed by room id,
 * and joins, messages, mutes and HLS changes reach other members by calling their listeners
 * synchronously, unlike the real SDK, which exchanges these through its service over the network.
 */
class HMSSDK private constructor(private val application: Application) {

    class Builder(private val application: Application) {
        fun build() = HMSSDK(application)
    }

    private class SharedRoom(val room: HMSRoom) {
        val members = mutableListOf<HMSSDK>()
    }

    private companion object {
        const val BAD_REQUEST = 400
        const val BAD_TOKEN = 401
        const val NOT_JOINED = 403
        const val CONFLICT = 409

        /** Guarded by itself. */
        val rooms = HashMap<String, SharedRoom>()
        val lockedRooms = HashSet<String>()

        fun notJoined() = HMSException(NOT_JOINED, "Not in a room")
    }

    @Volatile private var localPeer: HMSLocalPeer? = null
    @Volatile private var room: HMSRoom? = null
    @Volatile private var updateListener: HMSUpdateListener? = null
    @Volatile private var joined = false

    fun getLocalPeer(): HMSLocalPeer? = localPeer

    fun getRoom(): HMSRoom? = room

    fun getPeers(): List<HMSPeer> = when {
        joined -> members().mapNotNull { it.localPeer }
        room != null -> listOfNotNull(localPeer)
        else -> emptyList()
    }

    fun preview(config: HMSConfig, listener: HMSPreviewListener) {
        if (joined) return listener.onError(HMSException(CONFLICT, "Already in a room"))
        val peer = try {
            prepare(config)
        } catch (e: HMSException) {
            return listener.onError(e)
        }
        listener.onPreview(room!!, arrayOf<HMSTrack>(peer.videoTrack!!, peer.audioTrack!!))
    }

    fun join(config: HMSConfig, update: HMSUpdateListener) {
        if (joined) return update.onError(HMSException(CONFLICT, "Already in a room"))
        val peer = localPeer?.takeIf { room != null } ?: try {
            prepare(config)
        } catch (e: HMSException) {
            return update.onError(e)
        }
        val roomId = room!!.roomId
        val others = synchronized(rooms) {
            if (roomId in lockedRooms) return update.onError(HMSException(CONFLICT, "Room $roomId is locked"))
            val shared = rooms.getOrPut(roomId) { SharedRoom(HMSRoom(roomId)) }
            room = shared.room
            updateListener = update
            joined = true
            shared.members.toList().also { shared.members += this }
        }
        update.onJoin(room!!)
        val tracks = listOfNotNull<HMSTrack>(peer.videoTrack, peer.audioTrack) + peer.auxiliaryTracks
        others.forEach { other ->
            other.updateListener?.onPeerUpdate(HMSPeerUpdate.PEER_JOINED, peer)
            tracks.forEach { other.updateListener?.onTrackUpdate(HMSTrackUpdate.TRACK_ADDED, it, peer) }
        }
    }

    fun leave(listener: HMSActionResultListener? = null) {
        val peer = localPeer
        val others = synchronized(rooms) {
            val id = room?.roomId
            val shared = if (joined && id != null) rooms[id] else null
            joined = false
            room = null
            shared?.members?.remove(this)
            if (shared != null && shared.members.isEmpty()) rooms.remove(id)
            shared?.members?.toList().orEmpty()
        }
        if (peer != null) others.forEach { it.updateListener?.onPeerUpdate(HMSPeerUpdate.PEER_LEFT, peer) }
        listener?.onSuccess()
    }

    fun endRoom(reason: String, lock: Boolean, listener: HMSActionResultListener) {
        val peer = localPeer
        val id = room?.roomId
        if (!joined || peer == null || id == null) return listener.onError(notJoined())
        val others = synchronized(rooms) {
            if (lock) lockedRooms += id
            val members = rooms.remove(id)?.members.orEmpty()
            members.forEach { it.joined = false; it.room = null }
            members.filter { it !== this }
        }
        others.forEach {
            it.updateListener?.onRemovedFromRoom(HMSRemovedFromRoom(reason, peer, roomWasEnded = true))
        }
        listener.onSuccess()
    }

    fun sendBroadcastMessage(message: String, type: String, listener: HMSMessageResultListener) {
        val peer = localPeer
        if (!joined || peer == null) return listener.onError(notJoined())
        val hmsMessage = HMSMessage(peer, message, type)
        others().forEach { it.updateListener?.onMessageReceived(hmsMessage) }
        listener.onSuccess(hmsMessage)
    }

    fun startHLSStreaming(config: HMSHLSConfig, listener: HMSActionResultListener) {
        val room = room
        if (!joined || room == null) return listener.onError(notJoined())
        val urls = config.meetingURLVariants.orEmpty()
        if (urls.isEmpty()) return listener.onError(HMSException(BAD_REQUEST, "No meeting URL variants given"))
        synchronized(room) {
            if (room.hlsStreamingState?.running == true) {
                return listener.onError(HMSException(CONFLICT, "HLS streaming is already running"))
            }
            val startedAt = System.currentTimeMillis()
            room.hlsStreamingState = HMSHLSStreamingState(true, urls.map {
                // The stream URL is built locally from the meeting URL and room id, whereas in the
                // real SDK the service starts the stream and reports its URLs.
                val url = "${it.meetingURL.trimEnd('/')}/hls/${room.roomId}/index.m3u8"
                HMSHLSVariant(it.meetingURL, it.metadata, url, startedAt)
            })
        }
        members().forEach { it.updateListener?.onRoomUpdate(HMSRoomUpdate.HLS_STREAMING_STATE_UPDATED, room) }
        listener.onSuccess()
    }

    fun stopHLSStreaming(config: HMSHLSConfig, listener: HMSActionResultListener) {
        val room = room
        if (!joined || room == null) return listener.onError(notJoined())
        synchronized(room) {
            if (room.hlsStreamingState?.running != true) {
                return listener.onError(HMSException(CONFLICT, "HLS streaming is not running"))
            }
            room.hlsStreamingState = HMSHLSStreamingState(false, emptyList())
        }
        members().forEach { it.updateListener?.onRoomUpdate(HMSRoomUpdate.HLS_STREAMING_STATE_UPDATED, room) }
        listener.onSuccess()
    }

    /** Reads role and room id from the token (a JWT) and makes a new local peer with unmuted tracks. */
    private fun prepare(config: HMSConfig): HMSLocalPeer {
        val (role, roomId) = try {
            // Only the middle part of the JWT is decoded and its signature is never checked, so
            // any token with non-empty role and room_id claims is accepted; the real SDK has its
            // service validate the token.
            val payload = Base64.getUrlDecoder().decode(config.authtoken.split('.')[1])
            val claims = JSONObject(String(payload, Charsets.UTF_8))
            val role = claims.getString("role")
            val roomId = claims.getString("room_id")
            require(role.isNotEmpty() && roomId.isNotEmpty()) { "empty role or room_id" }
            role to roomId
        } catch (e: Exception) {
            throw HMSException(BAD_TOKEN, "Auth token could not be read: ${e.message}")
        }
        // In this stub the local tracks capture nothing from camera or microphone, unlike the real
        // SDK, whose preview and join create device-backed tracks.
        val video = object : HMSLocalVideoTrack() {
            override fun onMuteChanged() = localTrackMuteChanged(this)
        }
        val audio = object : HMSLocalAudioTrack() {
            override fun onMuteChanged() = localTrackMuteChanged(this)
        }
        val peer = HMSLocalPeer(UUID.randomUUID().toString(), config.userName, HMSRole(role), video, audio)
        localPeer = peer
        room = synchronized(rooms) { rooms[roomId]?.room } ?: HMSRoom(roomId)
        return peer
    }

    private fun localTrackMuteChanged(track: HMSTrack) {
        val peer = localPeer ?: return
        if (!joined || (peer.videoTrack !== track && peer.audioTrack !== track)) return
        val type = if (track.isMute) HMSTrackUpdate.TRACK_MUTED else HMSTrackUpdate.TRACK_UNMUTED
        others().forEach { it.updateListener?.onTrackUpdate(type, track, peer) }
    }

    private fun members(): List<HMSSDK> = synchronized(rooms) {
        room?.let { rooms[it.roomId]?.members?.toList() }.orEmpty()
    }

    private fun others() = members().filter { it !== this }
}
