package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.VideoController;

/**
 * Stand-in for the Google Mobile Ads SDK class of the same name: no ad server is reachable here,
 * so this is always a blank ad: every asset is null and the video controller has no video.
 */
public class UnifiedNativeAd {

    private final VideoController videoController = new VideoController();

    /** Advertiser. */
    public String a() {
        return null;
    }

    /** Body. */
    public String b() {
        return null;
    }

    /** Call to action. */
    public String c() {
        return null;
    }

    /** Headline. */
    public String d() {
        return null;
    }

    /** Icon. */
    public Image e() {
        return null;
    }

    /** Price. */
    public String g() {
        return null;
    }

    /** Star rating. */
    public Double h() {
        return null;
    }

    /** Store. */
    public String i() {
        return null;
    }

    /** Video controller. */
    public VideoController j() {
        return videoController;
    }

    public String getHeadline() {
        return d();
    }

    public String getBody() {
        return b();
    }

    public String getCallToAction() {
        return c();
    }

    public Image getIcon() {
        return e();
    }

    public String getPrice() {
        return g();
    }

    public String getStore() {
        return i();
    }

    public Double getStarRating() {
        return h();
    }

    public String getAdvertiser() {
        return a();
    }

    public VideoController getVideoController() {
        return j();
    }

    /** An image asset of an ad. */
    public abstract static class Image {

        public abstract Drawable a();

        public abstract Drawable getDrawable();
    }

    /** Receives loaded native ads. */
    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
