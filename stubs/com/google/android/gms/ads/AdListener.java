package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK class of the same name: no ad server is reachable here,
 * so these callbacks are only called to report failures; app code overrides the ones it needs.
 */
public class AdListener {

    /** Callback; does nothing by default. */
    public void a() {
    }

    /** Callback; does nothing by default. */
    public void d() {
    }

    /** Callback; does nothing by default. */
    public void e() {
    }

    /** Called when an ad could not be loaded; does nothing by default. */
    public void onAdFailedToLoad(int errorCode) {
    }
}
