/*
 * Robolectric tests of LiveActivity's start. The first test checks that each extra of the intent
 * the React Native module builds lands in the matching LiveViewModel field, and that the preview
 * screen shows first. The second checks that a launch with the user name or the meeting token
 * removed throws NullPointerException.
 */
package com.example.videoliveconferencing.live

import androidx.lifecycle.ViewModelProvider
import backend.Backend
import com.example.videoliveconferencing.LiveTestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LiveActivityTest {
    @Test
    fun startExtrasBecomeSettingsAndPreviewShowsFirst() = Backend("s=la").use { b ->
        val room = "la-${System.nanoTime()}"
        val activity = LiveTestSupport.launch(LiveTestSupport.startIntent(b, room = room)).get()
        val vm = ViewModelProvider(activity)[LiveViewModel::class.java]
        // "/io" is the only expected value that is not passed to start.
        assertEquals(
            listOf("Alice", LiveTestSupport.token("host", room), "7", "user-token-1", "42", b.avatarUrl, "https://meet.example/live",
                "app-token-1", b.appUrl, b.chatUrl, "/io", "socket-key", b.cookie, "Host Henry", b.avatarUrl),
            with(vm) { listOf(name, authToken, userId, appAuthToken, recordID, userProfilePicture, hlsMeetingUrl, appTokenStatic,
                appBaseUrl, websokcetUrl, webSocketPath, webSocketAppkey, cookie, hostName, hostAvatar) })
        assertTrue(LiveTestSupport.screen(activity) is PreviewFragment)
    }

    @Test
    fun launchWithoutUserNameOrMeetingTokenFails() = Backend("s=la").use { b ->
        for (key in listOf("userName", "meetingToken")) {
            // Each key is removed from a fresh intent in a fresh room, so the two failures are
            // checked apart.
            val intent = LiveTestSupport.startIntent(b, room = "la-${System.nanoTime()}").apply { removeExtra(key) }
            assertThrows(key, NullPointerException::class.java) { LiveTestSupport.launch(intent) }
        }
    }
}
