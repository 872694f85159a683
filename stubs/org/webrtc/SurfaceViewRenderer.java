// Stand-in for WebRTC's SurfaceViewRenderer (not served by any registry): a SurfaceView that a video track can
// take as its sink once initialised, but that draws nothing.
package org.webrtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class SurfaceViewRenderer extends SurfaceView implements VideoSink {
    public SurfaceViewRenderer(Context context) { super(context); }
    public SurfaceViewRenderer(Context context, AttributeSet attrs) { super(context, attrs); }

    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents events) {}

    public void release() {}

    // Nothing is drawn, so scaling settings have no effect.
    public void setEnableHardwareScaler(boolean enabled) {}
    public void setScalingType(RendererCommon.ScalingType scalingType) {}
}
