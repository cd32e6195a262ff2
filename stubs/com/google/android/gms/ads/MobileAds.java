package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Stand-in for the Google Mobile Ads SDK class of the same name: no ad server is reachable here,
 * so initialization does nothing and reports completion right away.
 */
public final class MobileAds {

    private MobileAds() {
    }

    /** Calls the listener's completion callback immediately. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        if (listener != null) {
            // Runs before initialize returns, while the real SDK calls back later.
            listener.onInitializationComplete(new InitializationStatus() {
            });
        }
    }
}
