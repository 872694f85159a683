// Stand-in for the HMS video SDK (not served by any registry): the callbacks the SDK reports through.
package live.hms.video.sdk

import live.hms.video.error.HMSException
import live.hms.video.media.tracks.HMSTrack
import live.hms.video.sdk.models.HMSMessage
import live.hms.video.sdk.models.HMSPeer
import live.hms.video.sdk.models.HMSRemovedFromRoom
import live.hms.video.sdk.models.HMSRoleChangeRequest
import live.hms.video.sdk.models.HMSRoom
import live.hms.video.sdk.models.enums.HMSPeerUpdate
import live.hms.video.sdk.models.enums.HMSRoomUpdate
import live.hms.video.sdk.models.enums.HMSTrackUpdate
import live.hms.video.sdk.models.trackchangerequest.HMSChangeTrackStateRequest

interface HMSActionResultListener {
    fun onSuccess()
    fun onError(error: HMSException)
}

interface HMSMessageResultListener {
    fun onSuccess(hmsMessage: HMSMessage)
    fun onError(error: HMSException)
}

interface HMSPreviewListener {
    fun onPreview(room: HMSRoom, localTracks: Array<HMSTrack>)
    fun onError(error: HMSException)
    fun onPeerUpdate(type: HMSPeerUpdate, peer: HMSPeer)
    fun onRoomUpdate(type: HMSRoomUpdate, hmsRoom: HMSRoom)
}

interface HMSUpdateListener {
    fun onJoin(room: HMSRoom)
    fun onPeerUpdate(type: HMSPeerUpdate, peer: HMSPeer)
    fun onTrackUpdate(type: HMSTrackUpdate, track: HMSTrack, peer: HMSPeer)
    fun onRoomUpdate(type: HMSRoomUpdate, hmsRoom: HMSRoom)
    fun onMessageReceived(message: HMSMessage)
    fun onError(error: HMSException)
    fun onChangeTrackStateRequest(details: HMSChangeTrackStateRequest)
    fun onRoleChangeRequest(request: HMSRoleChangeRequest)
    fun onRemovedFromRoom(notification: HMSRemovedFromRoom)
    fun onReconnecting(error: HMSException) {}
    fun onReconnected()
}
