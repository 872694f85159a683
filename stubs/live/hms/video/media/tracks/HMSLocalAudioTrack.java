// Stand-in for the HMS video SDK (not served by any registry): the local peer's microphone track.
package live.hms.video.media.tracks;

public class HMSLocalAudioTrack extends HMSAudioTrack {
    public HMSLocalAudioTrack() {}
}
