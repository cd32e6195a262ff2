package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Stand-in for the Google Mobile Ads SDK class of the same name: no ad server is reachable here,
 * so each load hands the listener one blank native ad, letting the app's placeholder code run.
 */
public class AdLoader {

    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;

    private AdLoader(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener) {
        this.nativeListener = nativeListener;
    }

    /** Posts one blank ad to the native ad listener, whatever the number asked for. */
    public void loadAds(AdRequest request, int maxNumberOfAds) {
        final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener target = nativeListener;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(
                () -> target.onUnifiedNativeAdLoaded(new UnifiedNativeAd()));
    }

    /** Builds an {@link AdLoader}. */
    public static class Builder {

        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;
        /**
         * Kept but never handed to the loader, so it gets no callbacks here; the real SDK reports
         * load failures and other ad events to it.
         */
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            this.nativeListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        /** Builds the loader. */
        public AdLoader a() {
            return new AdLoader(nativeListener);
        }

        /** Builds the loader. */
        public AdLoader build() {
            return a();
        }
    }
}
