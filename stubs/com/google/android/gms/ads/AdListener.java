// Stand-in for the Google Mobile Ads SDK's AdListener: a plain ad stand-in that never loads an ad,
// so none of these callbacks is ever called.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
