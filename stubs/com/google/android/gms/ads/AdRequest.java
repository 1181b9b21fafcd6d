/*
 * Stand-in for Google Mobile Ads' AdRequest: no ad service is reachable here. A request carries
 * nothing; the stand-in ads answer every request the same way.
 */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
