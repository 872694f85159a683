// Stand-in for the HMS video SDK (not served by any registry): a video track, its renderer sinks and its
// degraded state.
package live.hms.video.media.tracks;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.webrtc.VideoSink;

public class HMSVideoTrack extends HMSTrack {
    private final List<VideoSink> sinks = new CopyOnWriteArrayList<>();
    private volatile boolean degraded;

    public HMSVideoTrack() {}
    public HMSVideoTrack(String trackId) { super(trackId); }

    public void addSink(VideoSink sink) {
        if (!sinks.contains(sink)) sinks.add(sink);
    }

    public void removeSink(VideoSink sink) { sinks.remove(sink); }

    public List<VideoSink> getSinks() { return Collections.unmodifiableList(sinks); }

    public boolean isDegraded() { return degraded; }
    public void setDegraded(boolean degraded) { this.degraded = degraded; }
}
