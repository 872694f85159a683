/*
 * Hands the React Native host exactly one native module, LiveConnectivity built on the given React
 * context, and no view managers.
 */
package com.fentenex.rcb;

import androidx.annotation.NonNull;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/**
 * Registers LiveConnectivity with the React Native host.
 */
public class LiveConnectivityPackage implements ReactPackage {

    @NonNull
    @Override
    public List<NativeModule> createNativeModules(@NonNull ReactApplicationContext reactContext) {
        // The host picks the module out by its name; the tests look it up as "LiveConnectivity".
        return Collections.singletonList(new LiveConnectivity(reactContext));
    }

    @NonNull
    @Override
    public List<ViewManager> createViewManagers(@NonNull ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
