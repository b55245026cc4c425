package com.seltetra.fancykeyboard.localad;

import android.content.Intent;
import android.os.Bundle;

/**
 * A custom-tab intent and the animation bundle to start it with.
 */
public class CustomTabsRequest {
    public Intent intent;
    public Bundle startAnimationBundle;

    public CustomTabsRequest(Intent intent, Bundle startAnimationBundle) {
        this.intent = intent;
        this.startAnimationBundle = startAnimationBundle;
    }
}
