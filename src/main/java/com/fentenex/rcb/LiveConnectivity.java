/*
 * Exposes a React Native module whose two methods copy their string arguments into Intent extras
 * and start LiveActivity from the current activity. start also carries the host's name and avatar,
 * while join omits them. Both methods fix socketIoPath to "/io" rather than taking it from
 * JavaScript. Each call needs a foreground activity, because the launch goes through
 * getCurrentActivity.
 */
package com.fentenex.rcb;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.example.videoliveconferencing.live.LiveActivity;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class LiveConnectivity extends ReactContextBaseJavaModule {
    public LiveConnectivity(ReactApplicationContext context) {
        super(context);
    }

    @ReactMethod
    public void start(
            String appURL,
            String appToken,
            String socketURL,
            String socketToken,
            String recordID,
            String meetingURL,
            String meetingRoomID,
            String meetingToken,
            String userToken,
            String userID,
            String userName,
            String userAvatar,
            String hostName,
            String hostAvatar,
            String cdnCookie
    ) {
        ReactApplicationContext context = getReactApplicationContext();
        // The application context only resolves the target class. The launch itself goes through
        // the activity, so no FLAG_ACTIVITY_NEW_TASK is set.
        Intent intent = new Intent(context, LiveActivity.class);
        intent.putExtra("appURL", appURL);
        intent.putExtra("appToken", appToken);
        intent.putExtra("socketURL", socketURL);
        intent.putExtra("socketToken", socketToken);
        // The socket path is constant, so JavaScript callers cannot change it through this method.
        intent.putExtra("socketIoPath", "/io");
        intent.putExtra("recordID", recordID);
        intent.putExtra("meetingURL", meetingURL);
        intent.putExtra("meetingRoomID", meetingRoomID);
        intent.putExtra("meetingToken", meetingToken);
        intent.putExtra("userToken", userToken);
        intent.putExtra("userID", userID);
        intent.putExtra("userName", userName);
        intent.putExtra("userAvatar", userAvatar);
        intent.putExtra("hostName", hostName);
        intent.putExtra("hostAvatar", hostAvatar);
        intent.putExtra("cdnCookie", cdnCookie);

        // Starting from the current activity places LiveActivity on that activity's task, above
        // the React Native screen.
        getCurrentActivity().startActivity(intent);
    }

    /**
     * Takes thirteen positional strings in this order, with no host name or avatar, so the
     * JavaScript call must match this shorter signature.
     */
    @ReactMethod
    public void join(
            String appURL,
            String appToken,
            String socketURL,
            String socketToken,
            String recordID,
            String meetingURL,
            String meetingRoomID,
            String meetingToken,
            String userToken,
            String userID,
            String userName,
            String userAvatar,
            String cdnCookie
    ) {
        ReactApplicationContext context = getReactApplicationContext();
        Intent intent = new Intent(context, LiveActivity.class);
        intent.putExtra("appURL", appURL);
        intent.putExtra("appToken", appToken);
        intent.putExtra("socketURL", socketURL);
        intent.putExtra("socketToken", socketToken);
        intent.putExtra("socketIoPath", "/io");
        intent.putExtra("recordID", recordID);
        intent.putExtra("meetingURL", meetingURL);
        intent.putExtra("meetingRoomID", meetingRoomID);
        intent.putExtra("meetingToken", meetingToken);
        intent.putExtra("userToken", userToken);
        intent.putExtra("userID", userID);
        intent.putExtra("userName", userName);
        intent.putExtra("userAvatar", userAvatar);
        intent.putExtra("cdnCookie", cdnCookie);
        intent.putExtra("socketDomainID", cdnCookie);

        getCurrentActivity().startActivity(intent);
    }

    @NonNull
    @Override
    public String getName() {
        // JavaScript reaches this module in NativeModules under this returned name, so changing it
        // breaks every JavaScript caller.
        return "LiveConnectivity";
    }
}
