// Stand-in for WebRTC's VideoSink (not served by any registry): whatever a video track hands its frames to.
package org.webrtc;

public interface VideoSink {}
