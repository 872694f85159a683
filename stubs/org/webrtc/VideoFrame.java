// Stand-in for WebRTC's VideoFrame (not served by any registry): the size and time of one frame, no pixels.
package org.webrtc;

public class VideoFrame {
    private final int width;
    private final int height;
    private final long timestampNs;

    public VideoFrame(int width, int height, long timestampNs) {
        this.width = width;
        this.height = height;
        this.timestampNs = timestampNs;
    }

    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public long getTimestampNs() { return timestampNs; }
}
