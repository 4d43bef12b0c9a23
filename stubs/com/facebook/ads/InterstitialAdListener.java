// Stand-in for the Facebook Audience Network SDK's InterstitialAdListener: a plain ad stand-in
// that never loads an ad, so none of these callbacks is ever called.
package com.facebook.ads;

public interface InterstitialAdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
