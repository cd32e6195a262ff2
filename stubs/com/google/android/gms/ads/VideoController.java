package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK class of the same name: no ad server is reachable here,
 * so there is never any video and the callbacks are only kept.
 */
public class VideoController {

    private VideoLifecycleCallbacks callbacks;

    /** Whether there is video content: never. */
    public boolean a() {
        return false;
    }

    /** Whether there is video content: never. */
    public boolean hasVideoContent() {
        return a();
    }

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    /** Video lifecycle callbacks; default bodies do nothing. */
    public abstract static class VideoLifecycleCallbacks {

        /** Called when the video ends; does nothing by default. */
        public void a() {
        }

        /** Called when the video ends; does nothing by default. */
        public void onVideoEnd() {
        }
    }
}
