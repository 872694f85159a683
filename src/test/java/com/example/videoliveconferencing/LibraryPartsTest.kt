/*
 * Robolectric tests that drive library-level pieces against a local Backend. They cover chat sent
 * through one view model and shown by MessagesAdapter for both sender and receiver, ShareUtils
 * asking for storage permissions and then sharing a screenshot through a content URI, share doing
 * nothing when PixelCopy refuses the window, and the Retrofit auth-token call. Each test opens its
 * own Backend and closes it through use. Room names get a nanoTime suffix, so runs do not share
 * chat state.
 */
package com.example.videoliveconferencing

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.view.PixelCopy
import android.view.Window
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import backend.Backend
import com.example.videoliveconferencing.client.AppApiClient
import com.example.videoliveconferencing.client.AppApiInterface
import com.example.videoliveconferencing.databinding.ItemMessageBinding
import com.example.videoliveconferencing.live.LiveViewModel
import com.example.videoliveconferencing.live.LiveViewModelFactory
import com.example.videoliveconferencing.model.RequestAppAuthToken
import com.example.videoliveconferencing.utils.ShareUtils
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@RunWith(RobolectricTestRunner::class)
class LibraryPartsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun messagesAdapterShowsSdkChat() = Backend("s=lp").use { b ->
        val room = "lp-${System.nanoTime()}"
        // Builds a view model the way the live screen does, pointing chat at the backend's socket
        // URL on path "/io", and joins; the role travels inside the token's claims.
        fun joined(name: String, role: String) = LiveViewModelFactory(name, LiveTestSupport.token(role, room), app)
            .create(LiveViewModel::class.java).apply { websokcetUrl = b.chatUrl; webSocketPath = "/io"; appAuthToken = "t"; userId = "1"; join() }
        val sender = joined("Ann", "host")
        // Waits for the sender's chat socket, so sendMessage has a connected socket to go through.
        LiveTestSupport.waitFor("sender's socket") { sender.mSocket?.connected() == true }
        val receiver = joined("Cid", "guest")
        sender.sendMessage("hi")
        fun row(vm: LiveViewModel): ItemMessageBinding {
            // Each adapter reads the message list held by its own view model, so the row shows
            // what that participant received.
            val adapter = MessagesAdapter().apply { vm.setHMSSdk(this); listOfMessages = vm.messages100ms.value }
            assertEquals(1, adapter.itemCount)
            val holder = adapter.onCreateViewHolder(FrameLayout(app), 0)
            adapter.onBindViewHolder(holder, 0)
            return ItemMessageBinding.bind(holder.itemView)
        }
        // The sender sees its own message labelled "You" and the receiver sees the sender's name;
        // both rows show the crown, matching the sender's host role.
        for ((vm, who) in listOf(sender to "You", receiver to "Ann")) {
            val item = row(vm)
            assertEquals(listOf("hi", who), listOf(item.txtMessage.text, item.txtPeerName.text))
            assertEquals(R.drawable.ic_crown, shadowOf(item.imgMessageRole.drawable).createdFromResId)
        }
    }

    @Test
    fun shareRequestsStoragePermissionsOrSharesAScreenshot() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val view = FrameLayout(activity).also { activity.setContentView(it) }
        // With no storage permission granted, the first call requests both permissions and starts
        // no chooser.
        ShareUtils.share(activity, view)
        assertEquals(listOf(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
        // Drains every started intent and checks that none of them is a chooser.
        assertTrue(generateSequence { shadowOf(activity).nextStartedActivity }.none { it.action == Intent.ACTION_CHOOSER })

        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
        // Waits until the view is laid out, so the captured view has a size.
        LiveTestSupport.waitFor("layout") { view.width > 0 }
        ShareUtils.share(activity, view)
        var chooser: Intent? = null
        LiveTestSupport.waitFor("chooser") { shadowOf(activity).nextStartedActivity?.also { chooser = it } != null }
        assertEquals(Intent.ACTION_CHOOSER, chooser!!.action)
        val uri = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals(listOf("content", "com.fentenex.rcb.provider"), listOf(uri.scheme, uri.authority))
        // The shared URI names a file in the app's external files directory by its last path
        // segment, and that file holds the written screenshot.
        assertTrue(File(activity.getExternalFilesDir(null), uri.lastPathSegment!!).length() > 0)
    }

    /** PixelCopy refusing the window, as Android does when it has no valid surface. */
    @Implements(PixelCopy::class)
    class RefusingPixelCopy {
        companion object {
            @JvmStatic @Implementation
            fun request(source: Window, dest: Bitmap, listener: PixelCopy.OnPixelCopyFinishedListener, handler: Handler): Unit =
                throw IllegalArgumentException("Window doesn't have a backing surface!")
        }
    }

    @Test
    @Config(shadows = [RefusingPixelCopy::class])
    fun refusedScreenCopySharesNothing() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val view = FrameLayout(activity).also { activity.setContentView(it) }
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
        LiveTestSupport.waitFor("layout") { view.width > 0 }
        ShareUtils.share(activity, view)
        // When the copy throws, share starts no activity at all.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun authTokenRequestReturnsTheIssuedToken() = Backend("s=lp").use { b ->
        val api = AppApiClient().providesRetrofit(b.appUrl).create(AppApiInterface::class.java)
        // Goes through the real Retrofit client and Gson converter; the expected token is whatever
        // the backend issued for "u-1".
        val body = api.authTokenRequest(RequestAppAuthToken("u-1", 1, 1234)).execute().body()!!
        assertEquals(listOf(200, b.tokens["u-1"]), listOf(body.statusCode, body.token))
    }
}
