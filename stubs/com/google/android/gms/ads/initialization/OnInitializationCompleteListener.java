package com.google.android.gms.ads.initialization;

/**
 * Stand-in for the Google Mobile Ads SDK interface of the same name: no ad server is reachable
 * here, so this is called right away by {@code MobileAds.initialize}.
 */
public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
