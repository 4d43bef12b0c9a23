// Stand-in for the Google Mobile Ads SDK's AdRequest: a plain ad stand-in that never loads an ad.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
