// Stand-in for the Appnext SDK (not served here): a native ad whose every load answers "no ad".
package com.appnext.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.appnext.core.AppnextError;

public class NativeAd {
    private NativeAdListener listener;

    public NativeAd(Context context, String placementId) {
    }

    public void setPrivacyPolicyColor(int color) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    /** Reports "no ad" on the main looper to the listener set by then. */
    public void loadAd(NativeAdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.onError(NativeAd.this, new AppnextError(AppnextError.NO_ADS));
                }
            }
        });
    }

    public void downloadAndDisplayImage(ImageView view, String url) {
    }

    public String getIconURL() {
        return null;
    }

    public String getAdTitle() {
        return null;
    }

    public String getStoreRating() {
        return null;
    }

    public String getAdDescription() {
        return null;
    }

    public void setMediaView(MediaView view) {
    }

    public void registerClickableViews(View view) {
    }

    public void setNativeAdView(NativeAdView view) {
    }
}
