package com.google.android.gms.ads.initialization;

/**
 * Stand-in for the Google Mobile Ads SDK interface of the same name: no ad server is reachable
 * here, so the status carries nothing.
 */
public interface InitializationStatus {
}
