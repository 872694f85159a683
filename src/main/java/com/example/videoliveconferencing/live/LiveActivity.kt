/*
 * Hosts the live session screen. onCreate inflates the view binding, keeps the screen on and
 * copies the intent extras into LiveViewModel fields. It then registers the view model as a
 * lifecycle observer. The view model is built lazily through LiveViewModelFactory from the
 * userName and meetingToken extras.
 */
package com.example.videoliveconferencing.live

import android.os.Bundle
import android.util.Log
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.example.videoliveconferencing.databinding.ActivityLiveBinding

class LiveActivity : AppCompatActivity() {

    private var binding: ActivityLiveBinding? = null

    /**
     * This lambda runs on the first access to liveViewModel, which is the userId assignment in
     * onCreate. The !! operators and casts throw if the extras bundle is absent, or if either key
     * is missing or not a String.
     */
    private val liveViewModel: LiveViewModel by viewModels {
        LiveViewModelFactory(
            intent!!.extras!!.get("userName") as String,
            intent!!.extras!!.get("meetingToken") as String,
            application
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLiveBinding.inflate(layoutInflater)
        setContentView(binding?.root)
        // Keeps the display awake while this window is visible.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        intent?.extras?.getString("meetingToken")
        intent?.extras?.getString("userName")

        // Each read yields null when its extra is absent, which leaves the matching view model
        // field null. These fields are set before the view model is added as an observer.
        liveViewModel.userId = intent?.extras?.getString("userID")
        liveViewModel.appAuthToken = intent?.extras?.getString("userToken")

        liveViewModel.recordID = intent?.extras?.getString("recordID")
        liveViewModel.userProfilePicture = intent?.extras?.getString("userAvatar")
        liveViewModel.hlsMeetingUrl = intent?.getStringExtra("meetingURL")

        liveViewModel.appTokenStatic = intent?.getStringExtra("appToken")
        liveViewModel.appBaseUrl = intent?.getStringExtra("appURL")
        liveViewModel.websokcetUrl = intent?.getStringExtra("socketURL")
        liveViewModel.webSocketPath = intent?.getStringExtra("socketIoPath")
        liveViewModel.webSocketAppkey = intent?.getStringExtra("socketToken")
        liveViewModel.webSocketDomainId = intent?.getStringExtra("socketDomainID")
        liveViewModel.cookie = intent?.getStringExtra("cdnCookie")
        liveViewModel.hostName = intent?.getStringExtra("hostName")
        liveViewModel.hostAvatar = intent?.getStringExtra("hostAvatar")
        // Leaves the room when the activity goes without a leave or end having succeeded.
        lifecycle.addObserver(liveViewModel)

    }

    override fun onDestroy() {
        Log.d("check_destroy", "on destroyed")
        super.onDestroy()
    }

}
