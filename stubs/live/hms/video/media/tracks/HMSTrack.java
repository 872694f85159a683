// Stand-in for the HMS video SDK (not served by any registry): a peer's media track with its mute state.
package live.hms.video.media.tracks;

import java.util.UUID;

public abstract class HMSTrack {
    private final String trackId;
    private volatile boolean mute;

    protected HMSTrack() { this(UUID.randomUUID().toString()); }
    protected HMSTrack(String trackId) { this.trackId = trackId; }

    public String getTrackId() { return trackId; }

    public boolean isMute() { return mute; }

    public void setMute(boolean mute) {
        boolean changed = this.mute != mute;
        this.mute = mute;
        if (changed) onMuteChanged();
    }

    /** Called after setMute changed the state; the SDK hooks its local tracks here. */
    protected void onMuteChanged() {}
}
