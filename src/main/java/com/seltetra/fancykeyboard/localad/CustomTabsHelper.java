package com.seltetra.fancykeyboard.localad;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

/**
 * Helpers for opening a URL in a custom tab built by hand.
 */
public class CustomTabsHelper {

    public static int getToolbarColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    /**
     * Starts the intent as given (pinned to a browser package); when no activity takes it, the
     * package is dropped and any browser may open the URL.
     */
    public static void launchUrl(Activity activity, Intent intent, Bundle startAnimationBundle) {
        try {
            activity.startActivity(intent, startAnimationBundle);
        } catch (ActivityNotFoundException e) {
            intent.setPackage(null);
            activity.startActivity(intent, startAnimationBundle);
        }
    }
}
