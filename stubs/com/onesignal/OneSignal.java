package com.onesignal;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the OneSignal SDK class of the same name: no push service is reachable here,
 * so the builder only keeps its options and starts nothing.
 */
public final class OneSignal {

    private static final String TAG = "OneSignal";

    private OneSignal() {
    }

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    /** How notifications are shown while the app is in focus. */
    public enum OSInFocusDisplayOption {
        None, InAppAlert, Notification
    }

    /** Collects the setup options. */
    public static class Builder {

        private final Context context;
        private OSInFocusDisplayOption displayOption;
        private boolean flag;

        Builder(Context context) {
            this.context = context;
        }

        public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
            this.displayOption = option;
            return this;
        }

        /** Sets a flag option. */
        public Builder a(boolean value) {
            this.flag = value;
            return this;
        }

        /** Ends the setup; starts nothing here. */
        public void a() {
            Log.i(TAG, "Push notifications are not available in this build.");
        }
    }
}
