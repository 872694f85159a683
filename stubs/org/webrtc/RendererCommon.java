// Stand-in for WebRTC's RendererCommon (not served by any registry): scaling types and renderer events.
package org.webrtc;

public class RendererCommon {
    public enum ScalingType { SCALE_ASPECT_FIT }

    public interface RendererEvents {}
}
