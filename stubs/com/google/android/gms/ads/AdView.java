package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the Google Mobile Ads SDK class of the same name: no ad server is reachable here,
 * so the banner keeps its settings and request but shows nothing.
 */
public class AdView extends FrameLayout {

    private String adUnitId;
    private AdSize adSize;
    private AdRequest request;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /** Keeps the request; nothing is loaded. */
    public void loadAd(AdRequest request) {
        // Size and unit id are not checked here; the real view throws if they are unset when
        // loading.
        this.request = request;
    }

    /** Drops the request; the view shows nothing more. */
    public void destroy() {
        request = null;
    }
}
