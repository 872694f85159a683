/*
 * Drives the live-session screen. It inflates the layout, wires the buttons to a LiveViewModel
 * shared at activity scope, and turns that view model's LiveData into visibility, text, chat rows
 * and video. onViewCreated fixes the order of setup: chat adapter first, then observers, then
 * listeners, then join, so every screen reaction is registered before joining starts. The host's
 * video is drawn on one pinned surface while other peers go to the peer list. Three Handlers run
 * delayed or repeating jobs for the live clock, the streaming-URL lookup and streaming-status
 * polling. Leaving goes through dialogs and ends with a teardown that cancels those jobs before
 * finishing the activity, and join requests and the network-removal error also open blocking
 * dialogs.
 */
package com.example.videoliveconferencing.live

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.example.videoliveconferencing.MessagesAdapter
import com.example.videoliveconferencing.NewMessagesAdapter
import com.example.videoliveconferencing.PeerAdapter
import com.example.videoliveconferencing.R
import com.example.videoliveconferencing.SurfaceViewRendererUtil
import com.example.videoliveconferencing.TrackPeerMap
import com.example.videoliveconferencing.databinding.DlgErrorMessageBinding
import com.example.videoliveconferencing.databinding.DlgLeaveBinding
import com.example.videoliveconferencing.databinding.DlgPeerJoinRequestBinding
import com.example.videoliveconferencing.databinding.FragmentLiveScreenBinding
import com.example.videoliveconferencing.model.JoinRequestData
import com.example.videoliveconferencing.model.RequestJoinModel
import com.example.videoliveconferencing.utils.ShareUtils
import com.example.videoliveconferencing.utils.viewLifecycle
import live.hms.video.media.tracks.HMSLocalVideoTrack
import live.hms.video.media.tracks.HMSVideoTrack
import live.hms.video.sdk.models.HMSPeer
import live.hms.video.utils.SharedEglContext
import org.webrtc.RendererCommon

class LiveScreen : Fragment() {

    /**
     * Assigned in onCreateView and read by every other member, so nothing that touches views may
     * run before the view exists.
     */
    private var binding by viewLifecycle<FragmentLiveScreenBinding>()

    // peers
    private val peerAdapter by lazy { PeerAdapter() }

    /**
     * Set once, from the peer list's first measured layout, just before the list is hidden; it
     * stays zero until that layout pass happens.
     */
    var heightOfVideoTiles = 0

    // Messages Adapter
    private var messageAdapter: NewMessagesAdapter? = null
    /**
     * The last host entry handed to changePinViewVideo; unbindPinVideo and the visibility handler
     * read it to detach that same track from the surface.
     */
    private var pinnedTrack: TrackPeerMap? = null

    private var isViewVisible = false
    private val messageAdapter100ms = MessagesAdapter()

    /**
     * A no-argument Handler binds to the Looper of the thread that first touches it; all three
     * handlers are first used from main-thread callbacks, so their runnables run on the main
     * thread.
     */
    private val timeHandler: Handler by lazy { Handler() }
    private val liveHandler: Handler by lazy { Handler() }

    /**
     * Scoped to the activity, so the same instance outlives view recreation. The factory reads
     * userName and meetingToken from the activity's intent extras; missing extras or a non-String
     * value throw on first access, which happens in onViewCreated.
     */
    private val liveViewModel by activityViewModels<LiveViewModel> {
        LiveViewModelFactory(
            requireActivity().intent.extras!!["userName"] as String,
            requireActivity().intent.extras!!["meetingToken"] as String,
            requireActivity().application
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentLiveScreenBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.d("check_view_created", "view created")
        // userId must be non-null numeric text or this line throws. The adapter is built here
        // because initListener attaches it to the message list.
        messageAdapter = NewMessagesAdapter(liveViewModel.userId!!.toInt())
        messageAdapter!!.cookie = liveViewModel.cookie
        // Chat pictures get the cookie only from the host of the user's own avatar, the app's file host
        messageAdapter!!.cookieHost = Uri.parse(liveViewModel.userProfilePicture.orEmpty()).host

        // Observers are registered before join so every state change that join triggers reaches
        // the screen.
        initViewModels()
        initListener()
        liveViewModel.join()
    }

    private fun initListener() {
        // One-shot listener: on the first layout pass it removes itself, records the list's
        // measured height and then hides the list, so the tiles start hidden. The SDK check picks
        // the removal method that exists on the running platform.
        binding.rvPeers.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    binding.rvPeers.viewTreeObserver.removeGlobalOnLayoutListener(this)
                } else {
                    binding.rvPeers.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
                heightOfVideoTiles = binding.rvPeers.measuredHeight
                binding.rvPeers.visibility = View.GONE
            }
        })

        binding.imgHideChats.setOnClickListener {
            liveViewModel.isChatShow.postValue(false)
            binding.lytGradientBackground.visibility = View.GONE
        }
        // Hides the tiles: it detaches the adapter, shrinks the list to 1 px and hides the video
        // row, and a second one-shot listener makes the list GONE only after the next layout pass.
        // Because postValue is applied later, the toggle reads the value as it stood before this
        // tap.
        binding.imgShowVideoHideSett.setOnClickListener {
            liveViewModel.isUserSettings.postValue(false)
            liveViewModel.isVideoTilesShow.postValue(!liveViewModel.isVideoTilesShow.value!!)
            binding.rvPeers.adapter = null

            val params = binding.rvPeers.layoutParams as FrameLayout.LayoutParams
            params.height = 1

            binding.rvPeers.layoutParams = params
            binding.llVideos.visibility = View.GONE

            binding.rvPeers.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        binding.rvPeers.viewTreeObserver.removeGlobalOnLayoutListener(this)
                    } else {
                        binding.rvPeers.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                    binding.rvPeers.visibility = View.GONE
                }
            })
        }
        binding.imgChatToggle.setOnClickListener {
            liveViewModel.isChatShow.postValue(true)
            binding.lytGradientBackground.visibility = View.VISIBLE
        }
        // Reverses the hide path: it reattaches the shared adapter, restores the height from the
        // _150sdp dimension and reveals the list after the next layout pass.
        binding.imgCloseOptions.setOnClickListener {
            liveViewModel.isUserSettings.postValue(false)
            liveViewModel.isVideoTilesShow.postValue(true)
            binding.rvPeers.adapter = peerAdapter

            val params = binding.rvPeers.layoutParams as FrameLayout.LayoutParams
            params.height = resources.getDimension(R.dimen._150sdp).toInt()

            binding.rvPeers.layoutParams = params
            binding.llVideos.visibility = View.VISIBLE

            binding.rvPeers.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        binding.rvPeers.viewTreeObserver.removeGlobalOnLayoutListener(this)
                    } else {
                        binding.rvPeers.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                    binding.rvPeers.visibility = View.VISIBLE
                }
            })
        }
        binding.imgShare.setOnClickListener {
            ShareUtils.shareWithUrl(requireActivity())
        }

        // Uses the adapter created in onViewCreated, which is why that assignment has to come
        // before initListener.
        binding.rvMessages.adapter = messageAdapter

        val surfaceView = binding.liveVideoSurfaceView

        surfaceView.setEnableHardwareScaler(true)
        // Aspect-fit keeps the whole host frame visible, letterboxing it when its aspect ratio
        // differs from the view's.
        surfaceView.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT)

        // Blank input is ignored, and the keyboard still closes. The text is trimmed only for the
        // checks; the untrimmed text is what gets sent.
        binding.imgSendChat.setOnClickListener {
            if (binding.edtMessage.text.toString().trim().isNotEmpty()) {
                // check if it contains url
                if (Patterns.WEB_URL.matcher(binding.edtMessage.text.toString().trim())
                        .matches()
                ) {
                    Toast.makeText(
                        requireContext(),
                        "links not allowed",
                        Toast.LENGTH_SHORT
                    ).show()
                    return@setOnClickListener
                } else {
                    liveViewModel.sendMessageToSocket(binding.edtMessage.text.toString())
                    binding.edtMessage.setText("")
                }
            }
            hideKeyboard(binding.edtMessage)
        }

        binding.btnLeave.setOnClickListener {
            // Only a local peer whose role is named host gets the end-session wording; a null peer
            // counts as non-host.
            showLeaveDialog(liveViewModel.localPeer.value?.hmsRole?.name == "host", liveViewModel)
        }

        binding.imgBack.setOnClickListener {
            requireActivity().onBackPressed()
        }

        binding.imgMic.setOnClickListener {
            liveViewModel.toggleLocalAudioToggle()
        }
        binding.imgRotate.setOnClickListener {
            (liveViewModel.localPeer.value?.videoTrack as HMSLocalVideoTrack).switchCamera()
            liveViewModel.isFrontFace.postValue(!(liveViewModel.isFrontFace.value!!))
        }
        binding.imgVideo.setOnClickListener {
            liveViewModel.toggleLocalVideo()
        }
    }

    private fun initViewModels() {
        liveViewModel.reconnectingError.observe(viewLifecycleOwner) {
            binding.txtReconnect.visibility = if (it) View.VISIBLE else View.GONE
        }
        liveViewModel.isVideoTilesShow.observe(viewLifecycleOwner) {
            requireActivity().runOnUiThread {
                binding.rlPeerOperationLayout.visibility = if (it) View.GONE else View.VISIBLE
                binding.imgShowVideoHideSett.visibility =
                    if (it) View.VISIBLE else View.GONE

            }
        }

        // The host avatar is fetched with the session cookie as a request header; with no avatar
        // URL a bundled drawable is shown instead. A non-empty avatar with a null cookie throws.
        if (!liveViewModel.hostAvatar.isNullOrEmpty()) {
            val glideUrl = GlideUrl(
                liveViewModel.hostAvatar, LazyHeaders.Builder()
                    .addHeader("Cookie", liveViewModel.cookie!!)
                    .build()
            )
            Glide.with(requireContext()).load(glideUrl).into(binding.imgRcb)
        } else {
            Glide.with(requireContext()).load(R.drawable.ic_rcb).into(binding.imgRcb)
        }

        binding.txtName.text =
            if (!liveViewModel.hostName.isNullOrEmpty()) liveViewModel.hostName else "Acme"

        liveViewModel.isChatShow.observe(viewLifecycleOwner, Observer {
            binding.rvMessages.visibility = if (it) View.VISIBLE else View.GONE
            binding.imgHideChats.visibility = if (it) View.VISIBLE else View.GONE
            binding.imgChatToggle.visibility = if (it) View.GONE else View.VISIBLE
        })
        liveViewModel.isUserSettings.observe(viewLifecycleOwner, Observer {
            binding.rlPeerOperationLayout.visibility = if (it) View.VISIBLE else View.GONE
            binding.imgShowVideoHideSett.visibility = if (it) View.GONE else View.VISIBLE
        })

        // Teardown when the session ends: reset state, detach the pinned video and the peer
        // adapter, then cancel every pending handler job so none fires after the activity is gone,
        // and only then finish.
        liveViewModel.startToActivity.observe(viewLifecycleOwner) {
            if (it) {
                liveViewModel.reset()
                unbindPinVideo()
                binding.rvPeers.adapter = null
                handler.removeCallbacks(runnable)
                timeHandler.removeCallbacks(runnableTimer)
                handlerStreamingStatus.removeCallbacks(runnableHlsStatusCheck)
                requireActivity().finish()
            }
        }

        liveViewModel.viewersCount.observe(viewLifecycleOwner) {
            binding.txtViewsCount.text = liveViewModel.format(it.toDouble())
        }

        liveViewModel.participantsCount.observe(viewLifecycleOwner) {
            binding.txtParticipantsCount.text = liveViewModel.format(it.toDouble())
        }

        liveViewModel.liveHour.observe(viewLifecycleOwner) {
            binding.txtTime.text = "Live : $it"
        }

        liveViewModel.videoCallParticipants.observe(viewLifecycleOwner) {
            // Only the first entry whose role is named host is pinned, and not once teardown has
            // started; startToActivity must already hold a value when this runs.
            for (trackPeerMap in it) {
                if (trackPeerMap.peer.hmsRole.name == "host") {
                    if (!liveViewModel.startToActivity.value!!) {
                        changePinViewVideo(trackPeerMap)
                    }

                    break
                }
            }

            // Host and beam entries are left out of the tile list. Example: [host A, guest B, beam
            // C] pins A and shows only B. Copying into a new ArrayList hands the adapter a
            // distinct list instance on every emission.
            val newList: List<TrackPeerMap> =
                it.filter { it.peer.hmsRole.name != "host" }.filter { it.peer.hmsRole.name != "beam" }
            val list = ArrayList<TrackPeerMap>(newList)
            peerAdapter.submitList(list)
        }

        liveViewModel.trackUpdate.observe(viewLifecycleOwner) {

        }

        liveViewModel.isLocalAudioMute.observe(viewLifecycleOwner) {
            binding.imgMic.setImageResource(
                if (it) R.drawable.ic_muted_mic else R.drawable.ic_toggle_mic
            )
        }
        liveViewModel.isLocalVideoMute.observe(viewLifecycleOwner) {
            binding.imgVideo.setImageResource(
                if (it) R.drawable.ic_muted_video else R.drawable.ic_toggle_video
            )
        }

        liveViewModel.isPinnedSpeaker.observe(viewLifecycleOwner) {
            if (!it) {
                binding.llHostName.visibility = View.GONE
            }
        }
        liveViewModel.isActiveSpeakerBinded.observe(viewLifecycleOwner) {
            binding.llHostName.visibility = View.GONE
        }
        // When the active speaker changes, the previous speaker's track is detached and the
        // surface released before the binding flag is cleared, so no frames reach a released
        // surface.
        liveViewModel.isActiveSpeakerUpdate.observe(viewLifecycleOwner) {
            if (it) {
                val surfaceView = binding.liveVideoSurfaceView
                val hmsVideoTrack: HMSVideoTrack? =
                    liveViewModel.previousActiveSpeaker.value?.videoTrack
                hmsVideoTrack?.removeSink(surfaceView)

                surfaceView.release()
                liveViewModel.setActiveSpeakerBinded(false)
            }
        }

        liveViewModel.joinRequestJoinModel.observe(viewLifecycleOwner) {
            // Builds a fresh request model from the emitted one. requester, hmsRole and resourceID
            // are assigned even when null, while display name and picture are assigned only when
            // present, so JoinRequestData's defaults survive otherwise.
            it?.let { onPeerJoinRequestChange ->

                val requestModel = RequestJoinModel()
                requestModel.type = onPeerJoinRequestChange.type
                requestModel.senderID = onPeerJoinRequestChange.senderID

                val requestData = JoinRequestData()
                onPeerJoinRequestChange.data?.requester.also { requestData.requester = it }
                onPeerJoinRequestChange.data?.userDisplayName?.also {
                    requestData.userDisplayName = it
                }
                onPeerJoinRequestChange.data?.userDisplayPic?.also {
                    requestData.userDisplayPic = it
                }
                onPeerJoinRequestChange.data?.hmsRole.also { requestData.hmsRole = it }
                onPeerJoinRequestChange.data?.resourceID.also { requestData.resourceID = it }

                requestModel.data = requestData

                requestDialog(requestModel)
            }
        }

        liveViewModel.messages.observe(viewLifecycleOwner) {
            // An empty list is ignored, so the adapter keeps showing the previous messages.
            // Otherwise the whole list is replaced and the view scrolls to the last index; for
            // example, 5 messages scroll to position 4.
            if (it.size > 0) {
                messageAdapter?.listOfMessages = it
                messageAdapter?.notifyDataSetChanged()
                binding.rvMessages.smoothScrollToPosition(
                    if (messageAdapter!!.listOfMessages!!.size > 0) messageAdapter!!.listOfMessages!!.size - 1 else 0
                )
            }
        }

        liveViewModel.messages100ms.observe(viewLifecycleOwner) {
        }

        liveViewModel.endRoomReason.observe(viewLifecycleOwner) {
            if (it.isNotEmpty()) {
                Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show()
            }
        }
        liveViewModel.localPeer.observe(viewLifecycleOwner) {
            // A peer whose role is named request gets no mic, camera or flip controls.
            if (it.hmsRole.name == "request") {
                binding.llMicVideo.visibility = View.GONE
                binding.imgRotate.visibility = View.GONE
            } else {
                binding.llMicVideo.visibility = View.VISIBLE
                binding.imgRotate.visibility = View.VISIBLE
            }

            if (it.hmsRole.name == "host") {
                binding.btnLeave.text = "End Live"
            } else {
                binding.btnLeave.text = "Leave"
            }
        }

        // On each true value the HLS stream is started if a meeting URL exists, and the live clock
        // is posted 1 s later; runnableTimer then reposts itself every second.
        liveViewModel.isJoined.observe(viewLifecycleOwner) {
            if (it) {
                if (!liveViewModel.hlsMeetingUrl.isNullOrEmpty()) {
                    liveViewModel.hlsStreaming(liveViewModel.hlsMeetingUrl!!)
                }
                timeHandler.postDelayed(runnableTimer, 1000)
            }
        }

        // Once a streaming URL is known, a still-pending lookup is cancelled.
        liveViewModel.hlsStreamingUrl.observe(viewLifecycleOwner) {
            if (!it.isNullOrEmpty()) {
                handler.removeCallbacks(runnable)
            }
        }

        liveViewModel.showLiveTime.observe(viewLifecycleOwner) {
            if (it) {
                binding.lytLiveTime.visibility = View.VISIBLE
                binding.txtLiveConnect.text = "You are Live Now!"
                // runnableLiveView hides the banner again 5 s later.
                liveHandler.postDelayed(runnableLiveView, 5000)
            }
        }

        // After 2 s the runnable asks for the streaming URL if none has arrived; it runs once per
        // post and does not repeat.
        liveViewModel.startHlsDiscovery.observe(viewLifecycleOwner) {
            if (it) {
                binding.txtLiveConnect.visibility = View.VISIBLE
                handler.postDelayed(runnable, 2000)
            }
        }

        liveViewModel.startstreamingStatusCheck.observe(viewLifecycleOwner) {
            if (it) {
                // Starts status polling 2 s later; runnableHlsStatusCheck keeps itself going from
                // there.
                handlerStreamingStatus.postDelayed(runnableHlsStatusCheck, 2000)
            }
        }

        liveViewModel.peerTrackUpdate.observe(viewLifecycleOwner) {
            peerAdapter.itemTrackChanged(it)
        }

        liveViewModel.peerUpdate.observe(viewLifecycleOwner) {
            peerAdapter.itemPeerUpdate(it)
        }

        // Only code 1003 opens a dialog; other codes and null are ignored.
        liveViewModel.errorCode.observe(viewLifecycleOwner) {
            it?.let {
                if (it == 1003) {
                    showErrorAlert(
                        "Sorry! Due to a network failure, you have been removed from the session.",
                        it
                    )
                }
            }
        }

        // Registered against the fragment's lifecycle, this callback replaces the default back
        // handling with the leave dialog.
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    showLeaveDialog(
                        liveViewModel.localPeer.value?.hmsRole?.name == "host",
                        liveViewModel
                    )
                }
            })


    }

    val handler: Handler by lazy { Handler() }
    /**
     * Requests the streaming URL only if none is stored yet; it does not repost itself, so each
     * post yields at most one request.
     */
    val runnable: Runnable = object : Runnable {
        override fun run() {
            if (liveViewModel.hlsStreamingUrl.value.isNullOrEmpty()) {
                liveViewModel.getStreamingUrl()
            }
        }
    }

    val handlerStreamingStatus: Handler by lazy { Handler() }
    /**
     * Polls every 2000 ms while getStreamingStatus() reports true; the first false ends the room
     * and stops the polling. A null result throws.
     */
    val runnableHlsStatusCheck: Runnable = object : Runnable {
        override fun run() {
            if (liveViewModel.getStreamingStatus()!!) {
                handlerStreamingStatus.postDelayed(this, 2000);
            } else {
                liveViewModel.endRoom()
            }
        }
    }

    // refreshes the live time every second
    var runnableTimer: Runnable = object : Runnable {
        override fun run() {
            liveViewModel.getLiveTime()
            // Reposting from inside run keeps the loop alive until removeCallbacks cancels it,
            // which happens in onDestroyView and in both teardown paths.
            timeHandler.postDelayed(this, 1000)
        }
    }


    /**
     * Binds the given host track to the main surface only while isPinnedSpeaker is false, and that
     * value must be non-null. A peer without a video track is recorded but not drawn. The surface
     * is initialised with the shared EGL context before the sink is added.
     */
    private fun changePinViewVideo(trackPeerMap: TrackPeerMap) {
        this.pinnedTrack = trackPeerMap
        val surfaceView = binding.liveVideoSurfaceView

        if (!liveViewModel.isPinnedSpeaker.value!!) {
            trackPeerMap.peer.videoTrack?.let { videoTrack ->
                surfaceView.init(SharedEglContext.context, null)
                videoTrack.addSink(surfaceView)
                liveViewModel.setHostSpeakerBinded(true)
            }
        }
    }

    /**
     * Hides the banner. Any exception from touching the view is printed and swallowed instead of
     * propagating out of the main-thread callback.
     */
    val runnableLiveView: Runnable = object : Runnable {
        override fun run() {
            try {
                binding.txtLiveConnect.visibility = View.GONE
                liveHandler.removeCallbacks(this)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Undoes changePinViewVideo's binding, but only while isPinnedSpeaker is true and a pinned
     * track with video exists. The sink is removed before release so frames stop going to the
     * surface first.
     */
    fun unbindPinVideo() {
        val surfaceView = binding.liveVideoSurfaceView
        if (liveViewModel.isPinnedSpeaker.value!!) {
            pinnedTrack?.peer?.videoTrack?.let {
                it.removeSink(surfaceView)
                surfaceView.release()
            }
        }
    }

    // bind/unbind surface view on visibility change
    private fun handleOnPinVideoVisibilityChange() {
        val track = pinnedTrack ?: return
        val surfaceView = binding.liveVideoSurfaceView
        if (isViewVisible) {
            // Visibility changes only if the bind succeeds. A degraded track is made INVISIBLE so
            // it keeps its layout space, while the unbind path uses GONE.
            if (SurfaceViewRendererUtil.bind(surfaceView, track)) {
                surfaceView.visibility =
                    if (track.videoTrack?.isDegraded == true) View.INVISIBLE else View.VISIBLE
            }
        } else {
            SurfaceViewRendererUtil.unbind(surfaceView, track)
            surfaceView.visibility = View.GONE
        }
    }

    /**
     * Modal error dialog that back presses and outside touches can't dismiss. For code 1003,
     * pressing Ok resets state, cancels all three handler jobs and finishes the activity; for any
     * other code it only closes the dialog.
     */
    private fun showErrorAlert(message: String, code: Int) {
        val dialog = Dialog(requireContext())
        val bnd = DlgErrorMessageBinding.inflate(layoutInflater)
        dialog.setContentView(bnd.root)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        bnd.txtMessage.text = message

        bnd.btnOk.setOnClickListener {
            dialog.dismiss()

            if (code == 1003) {
                liveViewModel.reset()
                handler.removeCallbacks(runnable)
                timeHandler.removeCallbacks(runnableTimer)
                handlerStreamingStatus.removeCallbacks(runnableHlsStatusCheck)
                requireActivity().finish()
            }
        }
        dialog.show()
    }


    /**
     * The first resume only marks the session as resumed and leaves the initial media state alone.
     * Later resumes restore what onPause turned off, using the user's saved mute flags; for
     * example, audio muted and video on gives switchOffAudio then switchOnVideo. Both flags must
     * be non-null.
     */
    override fun onResume() {
        super.onResume()
        Log.d("check_resumed", "resumed")
        if (liveViewModel.isLiveResumed!!) {
            if (liveViewModel.userLocalAudioMute!!) {
                liveViewModel.switchOffAudio()
            } else {
                liveViewModel.switchOnAudio()
            }

            if (liveViewModel.userLocalVideoMute!!) {
                liveViewModel.switchOffVideo()
            } else {
                liveViewModel.switchOnVideo()
            }
        } else {
            liveViewModel.isLiveResumed = true
        }
        // Pairs with onPause, which detaches the adapter.
        binding.rvPeers.adapter = peerAdapter
    }


    override fun onPause() {

        // Audio and video are switched off and the tiles detached whenever the screen leaves the
        // foreground; onResume brings them back.
        liveViewModel.switchOffAudio()
        liveViewModel.switchOffVideo()
        binding.rvPeers.adapter = null
        super.onPause()

    }

    // The timer reposts itself; a new view posts it again once it sees isJoined.
    override fun onDestroyView() {
        timeHandler.removeCallbacks(runnableTimer)
        super.onDestroyView()
    }


    /**
     * Focus is cleared first. The keyboard is then hidden through the edit text's window token, so
     * the field must still be attached to a window.
     */
    private fun hideKeyboard(editText: EditText) {
        editText.clearFocus()
        val imm: InputMethodManager =
            binding.root.context
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(editText.windowToken, 0)
    }

    /**
     * Shows the muted icon when the peer has no audio track or its track is muted; the unmuted
     * icon appears only for a present, unmuted track.
     */
    fun checkPeerAudio(peer: HMSPeer, imgMic: ImageView) {
        if (peer.audioTrack != null) {
            // check if the track is mute
            if (peer.audioTrack!!.isMute) {
                // if true then audio is muted
                imgMic.setImageResource(R.drawable.ic_muted_mic)
            } else {
                imgMic.setImageResource(R.drawable.ic_toggle_mic)
            }
        } else {
            imgMic.setImageResource(R.drawable.ic_muted_mic)
        }
    }

    /**
     * Same rule as checkPeerAudio, applied to the peer's video track.
     */
    fun checkPeerVideo(peer: HMSPeer, imgVideo: ImageView) {
        if (peer.videoTrack != null) {
            // check if the track is mute
            if (peer.videoTrack!!.isMute) {
                // if true then video is muted
                imgVideo.setImageResource(R.drawable.ic_muted_video)
            } else {
                imgVideo.setImageResource(R.drawable.ic_toggle_video)
            }
        } else {
            imgVideo.setImageResource(R.drawable.ic_muted_video)
        }
    }

    /**
     * Same rule as checkPeerAudio, applied to the icon passed in.
     */
    fun toggleLocalAudioIcon(peer: HMSPeer, imgMic: ImageView) {
        if (peer.audioTrack != null) {
            // check if the track is mute
            if (peer.audioTrack!!.isMute) {
                // if true then audio is muted
                imgMic.setImageResource(R.drawable.ic_muted_mic)
            } else {
                imgMic.setImageResource(R.drawable.ic_toggle_mic)
            }
        } else {
            imgMic.setImageResource(R.drawable.ic_muted_mic)
        }
    }

    /**
     * Same rule as checkPeerVideo, applied to the icon passed in.
     */
    fun toggleLocalVideoIcon(peer: HMSPeer, imgVideo: ImageView) {
        if (peer.videoTrack != null) {
            // check if the track is mute
            if (peer.videoTrack!!.isMute) {
                // if true then video is muted
                imgVideo.setImageResource(R.drawable.ic_muted_video)
            } else {
                imgVideo.setImageResource(R.drawable.ic_toggle_video)
            }
        } else {
            imgVideo.setImageResource(R.drawable.ic_muted_video)
        }
    }

    /**
     * Both roles see No and Yes, and only the message differs. Yes calls stopHlsStreaming for a
     * host and justLeave for anyone else; No only closes the dialog.
     */
    fun showLeaveDialog(isHost: Boolean, vm: LiveViewModel) {
        val dialog = Dialog(requireContext())
        val bnd = DlgLeaveBinding.inflate(layoutInflater)
        dialog.setContentView(bnd.root)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        if (isHost) {
            bnd.txtMessage.text = "Are you sure you want to end the live session?"
            bnd.btnJustLeave.text = "No"
            bnd.btnEndRoom.text = "Yes"
        } else {
            bnd.txtMessage.text = "Are you sure you want to leave the live session?"
            bnd.btnJustLeave.text = "No"
            bnd.btnEndRoom.text = "Yes"
        }

        bnd.btnJustLeave.setOnClickListener {
            dialog.dismiss()
        }
        bnd.btnEndRoom.setOnClickListener {
            dialog.dismiss()
            if (isHost) {
                vm.stopHlsStreaming()
            } else {
                vm.justLeave()
            }
        }
        dialog.show()
    }

    /**
     * Full-screen, non-cancelable dialog, so a decision is required. The avatar loads with the
     * headers messageAdapter gives for that URL, which needs the adapter built in onViewCreated;
     * without a picture a placeholder icon is shown. Each button sends its decision string with
     * the model, then closes the dialog.
     */
    fun requestDialog(requestJoinModel: RequestJoinModel) {
        val dialog = Dialog(
            requireContext(),
            android.R.style.Theme_Black_NoTitleBar_Fullscreen
        )
        val bnd = DlgPeerJoinRequestBinding.inflate(layoutInflater)
        dialog.setContentView(bnd.root)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)

        if (!requestJoinModel.data?.userDisplayPic.isNullOrEmpty()) {
            val glideUrl = GlideUrl(
                requestJoinModel.data?.userDisplayPic,
                messageAdapter!!.headersFor(requestJoinModel.data?.userDisplayPic)
            )
            Glide.with(requireContext()).load(glideUrl).into(bnd.imgAvatar)
        } else {
            Glide.with(requireContext()).load(R.drawable.ic_person_24).into(bnd.imgAvatar)
        }

        bnd.txtJoinRequest.text =
            requestJoinModel.data?.userDisplayName + " requested to join live"

        bnd.btnAccept.setOnClickListener {
            liveViewModel.authorizeUser(requestJoinModel, "APPROVE")
            dialog.dismiss()
        }

        bnd.btnReject.setOnClickListener {
            liveViewModel.authorizeUser(requestJoinModel, "REJECT")
            dialog.dismiss()
        }


        dialog.show()
    }
}
