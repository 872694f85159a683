// Stand-in for WebRTC's EglBase (not served by any registry): only the shared-context type renderers are given.
package org.webrtc;

public interface EglBase {
    interface Context {}
}
