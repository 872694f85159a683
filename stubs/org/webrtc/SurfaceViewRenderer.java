// Stand-in for WebRTC's SurfaceViewRenderer (not served by any registry): a SurfaceView that takes frames as a
// VideoSink once initialised and reports the first one to its events, but draws nothing.
package org.webrtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class SurfaceViewRenderer extends SurfaceView implements VideoSink {
    private RendererCommon.RendererEvents events;
    private boolean initialized;
    private boolean firstFrameRendered;

    public SurfaceViewRenderer(Context context) { super(context); }
    public SurfaceViewRenderer(Context context, AttributeSet attrs) { super(context, attrs); }

    public synchronized void init(EglBase.Context sharedContext, RendererCommon.RendererEvents events) {
        this.events = events;
        initialized = true;
        firstFrameRendered = false;
    }

    public synchronized void release() {
        events = null;
        initialized = false;
    }

    // Nothing is drawn, so scaling settings have no effect.
    public void setEnableHardwareScaler(boolean enabled) {}
    public void setScalingType(RendererCommon.ScalingType scalingType) {}

    @Override
    public synchronized void onFrame(VideoFrame frame) {
        if (!initialized || firstFrameRendered) return;
        firstFrameRendered = true;
        if (events != null) events.onFirstFrameRendered();
    }
}
