/*
 * Stand-in for Google Mobile Ads, an ad service that can't be had here: a request carries nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {
    /** The code an ad load fails with when no ad is served. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
