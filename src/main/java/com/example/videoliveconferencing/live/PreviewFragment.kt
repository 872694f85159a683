/*
 * Shows the local camera preview before a live session and lets the user toggle mic and video,
 * switch camera, and go on to the live screen. When the view is created, observers on the
 * activity-scoped LiveViewModel update icons, button text and visibility, and attach the local
 * video track to the surface renderer. Then the camera and microphone permissions are checked, and
 * the preview starts either at once or after EasyPermissions reports a grant. The
 * isFaceVideoBinded flag is shared by the localPeer observer and onDestroyView, so the sink is
 * attached once per view and removed when the view goes away.
 */
package com.example.videoliveconferencing.live

import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.example.videoliveconferencing.R
import com.example.videoliveconferencing.databinding.FragmentPreviewBinding
import com.example.videoliveconferencing.utils.viewLifecycle
import live.hms.video.utils.SharedEglContext
import org.webrtc.RendererCommon
import org.webrtc.SurfaceViewRenderer
import pub.devrel.easypermissions.EasyPermissions

class PreviewFragment : Fragment() ,
    EasyPermissions.PermissionCallbacks {
    private var binding:FragmentPreviewBinding by viewLifecycle()
    /**
     * Scoped to the activity, so the live screen reached by navigation gets this same instance; on
     * first access the factory reads both strings from the launching intent's extras, which must
     * be present.
     */
    private val liveViewModel: LiveViewModel by activityViewModels {
        LiveViewModelFactory(
            requireActivity().intent.extras!!.get("userName") as String,
            requireActivity().intent.extras!!.get("meetingToken") as String,
            requireActivity().application,

        )
    }
    private var mLastClickTime : Long = 0

    /**
     * Both must be held at once before the preview starts.
     */
    private val permissions = arrayOf(
        android.Manifest.permission.CAMERA,
        android.Manifest.permission.RECORD_AUDIO
    )
    /**
     * Request code handed to EasyPermissions; the callbacks below do not branch on it.
     */
    private val RC_CALL = 111
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentPreviewBinding.inflate(inflater, container, false)
        return binding.root
    }
    /**
     * True once the local video track has a sink on the current surface, so later localPeer
     * emissions do not add the same sink again.
     */
    private var isFaceVideoBinded = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewmodels()
        initListeners()
    }


    override fun onResume() {
        super.onResume()

    }

    override fun onPause() {
        super.onPause()

    }

    // The binding is already cleared here, so the surface is taken from the view. The flag goes
    // back to false, so a new view binds its own surface.
    override fun onDestroyView() {
        if (isFaceVideoBinded) {
            val peerTrackNode = requireView().findViewById<SurfaceViewRenderer>(R.id.pre_video_surface_view)
            liveViewModel.localPeer.value?.videoTrack?.removeSink(peerTrackNode)
            peerTrackNode.release()
            isFaceVideoBinded = false
        }
        super.onDestroyView()
    }

    private fun initListeners() {
        // Leaves the session through the view model before closing the whole activity.
        binding.imgBack.setOnClickListener {
            liveViewModel.leave()
            requireActivity().finish()
        }
        binding.preVideoSurfaceView.apply {
            // Aspect-fit scaling keeps the whole camera frame visible, letterboxed when the view's
            // ratio differs.
            setEnableHardwareScaler(true)
            setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT)
        }
        binding.imgMic.setOnClickListener{
            liveViewModel.toggleLocalAudioToggle()
        }
        binding.imgVideo.setOnClickListener{
            liveViewModel.toggleLocalVideo()
        }
        binding.imgRotate.setOnClickListener{
            liveViewModel.switchCamera()

        }
        binding.btnJoin.setOnClickListener {
            // Ignore repeated taps within one second
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return@setOnClickListener
            }
            // Example: a tap at 5000 ms is accepted; one at 5600 gives 600 < 1000 and is ignored;
            // one at 6100 gives 1100 and navigates.
            mLastClickTime = SystemClock.elapsedRealtime()
            findNavController().navigate(
                PreviewFragmentDirections.actionPreviewFragmentLiveScreen()
            )
        }
    }

    private fun initViewmodels() {
        // Tied to viewLifecycleOwner, so the observers stop with the view that the binding belongs
        // to.
        liveViewModel.isLocalAudioMute.observe(viewLifecycleOwner) { isMute ->
            binding.imgMic.setImageResource(
                if (isMute) R.drawable.ic_muted_mic else R.drawable.ic_toggle_mic
            )
        }
        liveViewModel.isLocalVideoMute.observe(viewLifecycleOwner) { isMute ->
            binding.imgVideo.setImageResource(
                if (isMute) R.drawable.ic_muted_video else R.drawable.ic_toggle_video
            )

        }
        liveViewModel.localPeer.observe(viewLifecycleOwner) { localPeer ->
            val peerTrackNode = binding.preVideoSurfaceView
            // Binding happens on the first emission that carries a video track; an earlier
            // emission without a track releases the renderer and leaves the flag false.
            if (!isFaceVideoBinded) {
                if (localPeer.videoTrack != null) {
                    peerTrackNode.init(SharedEglContext.context, null)
                    localPeer.videoTrack?.addSink(peerTrackNode)
                    isFaceVideoBinded = true
                } else {
                    peerTrackNode.release()
                    isFaceVideoBinded = false
                }
            }
            binding.llMicVideo.visibility = View.VISIBLE
            // Only the "host" role gets the go-live label; every other role gets the join label.
            if (localPeer.hmsRole.name == "host") {
                binding.btnJoin.text = "Go Live"
            } else {
                binding.btnJoin.text = "Join Live"
            }
            // The "request" role hides the mic and video toggles, while the camera switch stays
            // visible.
            if (localPeer.hmsRole.name == "request") {
                binding.imgMic.visibility = View.GONE
                binding.imgVideo.visibility = View.GONE
            } else {
                binding.imgMic.visibility = View.VISIBLE
                binding.imgVideo.visibility = View.VISIBLE
            }
        }
        // A non-empty avatar URL is loaded with the view model's cookie sent as a Cookie header;
        // otherwise the bundled drawable is shown.
        if(!liveViewModel.hostAvatar.isNullOrEmpty()) {
            val cookie = liveViewModel.cookie!!

            val glideUrl = GlideUrl(
                liveViewModel.hostAvatar, LazyHeaders.Builder()
                    .addHeader("Cookie", cookie)
                    .build()
            )
            Glide.with(requireContext()).load(glideUrl)
                .into(binding.imgRcb)
        }else{
            Glide.with(requireContext()).load(R.drawable.ic_rcb)
                .into(binding.imgRcb)
        }
        binding.txtName.text = if (liveViewModel.hostName.isNullOrEmpty()) "RCB" else liveViewModel.hostName
        // Runs only after every observer above has been registered.
        permissionCheck()

    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // A grant from the request dialog starts the preview, the same step permissionCheck takes
        // when permission is already held.
        liveViewModel.startPreview()
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // Denial runs the check again, requesting the permissions anew, unless one was denied for
        // good: the system would refuse it again at once.
        if (!EasyPermissions.somePermissionPermanentlyDenied(this, perms)) permissionCheck()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding the raw result lets EasyPermissions call onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    private fun permissionCheck() {
        if (EasyPermissions.hasPermissions(
                requireContext(),
                *permissions
            )
        ) {
            // Already have permission, do the thing
            liveViewModel.startPreview()
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(
                this, "Camera and Record Audio are needed for the app to work.",
                RC_CALL,
                *permissions
            )
        }
    }

}
