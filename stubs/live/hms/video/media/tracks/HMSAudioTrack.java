// Stand-in for the HMS video SDK (not served by any registry): an audio track.
package live.hms.video.media.tracks;

public class HMSAudioTrack extends HMSTrack {
    public HMSAudioTrack() {}
    public HMSAudioTrack(String trackId) { super(trackId); }
}
