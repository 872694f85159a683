// Stand-in for the HMS video SDK (not served by any registry): the local peer's camera track.
package live.hms.video.media.tracks;

import live.hms.video.sdk.HMSActionResultListener;

public class HMSLocalVideoTrack extends HMSVideoTrack {
    private volatile boolean frontCamera = true;

    public HMSLocalVideoTrack() {}

    public boolean isFrontCamera() { return frontCamera; }

    public synchronized void switchCamera() { frontCamera = !frontCamera; }

    public void switchCamera(HMSActionResultListener listener) {
        switchCamera();
        listener.onSuccess();
    }
}
