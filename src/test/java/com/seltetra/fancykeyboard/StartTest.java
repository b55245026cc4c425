/*
 * Runs two Robolectric checks of the app's entry points. The first starts the package's launcher
 * activity with a connected Wi-Fi network, storage permissions granted and an AdServer serving the
 * files under stubs/adserver/data, and expects it to start Start_Activity within ten seconds. The
 * second sends the characters of a phrase and then key code -5 to an ImeHarness, and expects the
 * phrase less its last character in the field.
 */
package com.seltetra.fancykeyboard;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.seltetra.fancykeyboard.localad.Start_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;

import adserver.AdServer;

/**
 * The README's start: the launcher activity, on Wi-Fi with storage granted, against the ad-server
 * stand-in, opens its next screen; the keyboard bound to a text field types what is tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensSplashThenStart() throws Exception {
        // The server is stopped in the finally block, so a failed assertion or a timeout does not
        // leave it running into later tests.
        AdServer server = AdServer.start(new File("stubs/adserver/data"));
        try {
            Application app = RuntimeEnvironment.getApplication();
            // A connected Wi-Fi NetworkInfo is set on the ConnectivityManager shadow, so any
            // connectivity check the launcher makes sees the device online.
            shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
            // The activity class comes from the package's launch intent, so the test follows
            // whichever activity the manifest marks as the launcher.
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity first = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
            Intent next = null;
            // Polls every 10 ms for up to 10 s, draining the main looper on each pass, because the
            // next activity may be started by work posted or delayed on that looper.
            for (long end = System.currentTimeMillis() + 10000; next == null && System.currentTimeMillis() < end; Thread.sleep(10)) {
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(first).getNextStartedActivity();
            }
            // On a timeout the value is "nothing", so the assertion reports what was opened
            // instead of failing on a null component.
            String opened = next == null ? "nothing" : next.getComponent().getClassName();
            System.out.println(first.getClass().getSimpleName() + " opened " + opened);
            assertEquals(Start_Activity.class.getName(), opened);
        } finally {
            server.stop();
        }
    }

    @Test
    public void keyboardTypesIntoField() throws Exception {
        ImeHarness kbd = new ImeHarness();
        for (char c : "hi there".toCharArray()) kbd.tap(c);
        // -5 acts as delete here: "hi there" loses its final e, which leaves "hi ther".
        kbd.tap(-5);
        System.out.println("SimpleIME typed into the field: \"" + kbd.text() + "\"");
        assertEquals("hi ther", kbd.text());
    }
}
