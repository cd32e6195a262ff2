package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the Google Mobile Ads SDK class of the same name: no ad server is reachable here,
 * so a size is only kept, never used to fetch an ad.
 */
public final class AdSize {

    /** Width in dp. */
    public final int width;

    /** Height in dp. */
    public final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Returns an adaptive banner size for the given width in dp. */
    public static AdSize b(Context context, int width) {
        int height = Math.max(50, Math.round(width / 6.4f));
        return new AdSize(width, height);
    }
}
