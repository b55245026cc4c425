// Stand-in for the Facebook Audience Network SDK (not served here): a native banner ad that never loads.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeBannerAd extends NativeAdBase {
    public NativeBannerAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void registerViewForInteraction(View view, AdIconView icon, List<View> clickable) {
    }
}
