// Stand-in for the Appnext SDK (not served here): native ad callbacks, empty by default.
package com.appnext.nativeads;

import com.appnext.core.AppnextAdCreativeType;
import com.appnext.core.AppnextError;

public class NativeAdListener {
    public void onAdLoaded(NativeAd ad, AppnextAdCreativeType creativeType) {
    }

    public void onAdClicked(NativeAd ad) {
    }

    public void onError(NativeAd ad, AppnextError error) {
    }

    public void adImpression(NativeAd ad) {
    }
}
