package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK class of the same name: no ad server is reachable here,
 * so a request carries no data; it only exists to be passed to the loaders.
 */
public final class AdRequest {

    private AdRequest() {
    }

    /** Builds an {@link AdRequest}. */
    public static final class Builder {

        /** Builds the request. */
        public AdRequest a() {
            return new AdRequest();
        }

        /** Builds the request. */
        public AdRequest build() {
            return a();
        }
    }
}
