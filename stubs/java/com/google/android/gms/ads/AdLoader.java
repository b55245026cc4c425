// Stand-in for the AdMob SDK (not served here): a native ad loader that never delivers an ad.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {
    public static class Builder {
        public Builder(Context context, String adUnitId) {
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader();
        }
    }

    /** No ad: the callers give only a loaded-ad listener, so nothing is called. */
    public void loadAd(AdRequest request) {
    }
}
