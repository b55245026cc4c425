/*
 * Robolectric tests that walk the local-ad screens (splash, start, tap-to-start, thank-you)
 * against an AdServer serving JSON from a folder, checking which screen each step launches and
 * what the static lists hold. The field server is the one running AdServer: serve() stops it
 * before starting another, and stopServer() stops it after each test. next() runs the main looper
 * until a start is recorded, and open() builds that intent's activity, so chaining them walks the
 * screens in order. wifiAndStorage() must run before a splash is built whenever a fetch is
 * expected, because without a Wi-Fi connection the splash skips the fetch and waits 2 s.
 */
package com.seltetra.fancykeyboard.localad;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seltetra.fancykeyboard.R;
import com.seltetra.fancykeyboard.activities.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import adserver.AdServer;

/** The ad screens from the splash to the exit screen, against the ad-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdScreensTest {
    /**
     * Package key under which the server counts impressions, and the id expected in the share and
     * rate links.
     */
    static final String PKG = "com.seltetra.fancykeyboard";
    /**
     * Relative path, so it resolves against the working directory of the test run; it holds the
     * default ads.json.
     */
    static final File DATA = new File("stubs/adserver/data");

    /**
     * Gives each serve() call a fresh folder, removed after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Stays null in tests that start no server; there every fetch fails, as
     * splashOpensStartWhenTheAdServerCannotBeReached relies on.
     */
    private AdServer server;

    /**
     * The screens store fetched data in static lists, which outlive one test in the same JVM;
     * without clearing, size checks such as "exactly one settings entry" would count earlier
     * tests' data.
     */
    @Before
    public void clearStaticLists() {
        SplashScreen.calldetail_data.clear();
        MyApplication.arrAdDataStart.clear();
        Start_Activity.arrAdDataMain.clear();
        Start_Activity.arrTrendingApps.clear();
    }

    @After
    public void stopServer() {
        // Null check because several tests never start a server.
        if (server != null) server.stop();
    }

    /** Serves the default ads.json with each "from" text replaced by the "to" after it. */
    private void serve(String... fromTo) throws Exception {
        // Stops the previous server so only one answers at a time.
        if (server != null) server.stop();
        String json = new String(Files.readAllBytes(new File(DATA, "ads.json").toPath()), "UTF-8");
        // Arguments are read as pairs, and String.replace changes every occurrence; e.g.
        // ("com.seltetra.fancykeyboard", "com.example.other") renames the package, so the server
        // has no settings for this app. An odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < fromTo.length; i += 2) json = json.replace(fromTo[i], fromTo[i + 1]);
        // New folder per call, so a second serve() in one test does not overwrite the first file.
        File dir = tmp.newFolder();
        Files.write(new File(dir, "ads.json").toPath(), json.getBytes("UTF-8"));
        server = AdServer.start(dir);
    }

    private void wifiAndStorage() {
        // Marks a connected Wi-Fi network as active; Robolectric's default network is EDGE, which
        // the splash treats as too slow to fetch.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // With both permissions granted, the splash skips its permission request.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
    }

    /** Runs the main looper (moving its clock only if asked) until cond holds; 10 s at most. */
    private static void await(boolean moveClock, BooleanSupplier cond) throws InterruptedException {
        // The condition is checked before each round, so a condition that already holds returns at
        // once; otherwise each round sleeps 10 ms of real time, letting background fetches finish,
        // until the 10 s wall-clock deadline.
        for (long end = System.currentTimeMillis() + 10000; !cond.getAsBoolean(); Thread.sleep(10)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // idleFor advances the looper clock by 100 ms per round, which delayed posts such as
            // the icon load 1800 ms after binding need; idle() runs only what is due now, so timed
            // transitions stay pending.
            if (moveClock) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            else shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The next screen a started without moving the clock. */
    private static Intent next(Activity a) throws InterruptedException {
        // peek leaves the intent queued; getNextStartedActivity then removes it, so the next call
        // sees the following start.
        await(false, () -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    private static String screen(Intent i) {
        // Intents without a component, such as permission requests or URL views, are named by
        // their action; others by the class name relative to the package, e.g.
        // ".localad.Start_Activity".
        return i.getComponent() == null ? i.getAction() : i.getComponent().getShortClassName();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Intent i) throws Exception {
        // Loads the class named in the intent and drives it through setup() (create, start,
        // resume); the caller's type decides the unchecked cast.
        return (T) Robolectric.buildActivity((Class<T>) Class.forName(i.getComponent().getClassName()), i).setup().get();
    }

    /** Splash, start and tap-to-start, as a user on Wi-Fi reaches it. */
    private Tap_To_Start_Activity tapToStart() throws Exception {
        wifiAndStorage();
        // Innermost first: the splash starts Start, Start starts Tap_To_Start, and each intent is
        // opened as a new activity.
        return open(next(open(next(Robolectric.buildActivity(SplashScreen.class).setup().get()))));
    }

    /**
     * Counts the attached rows whose image view with the given id holds a drawable; rows not laid
     * out are not children and are not counted.
     */
    private static int icons(RecyclerView list, int id) {
        int n = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((ImageView) list.getChildAt(i).findViewById(id)).getDrawable() != null) n++;
        }
        return n;
    }

    @Test
    public void splashFetchesSettingsAndOpensStart() throws Exception {
        server = AdServer.start(DATA);
        wifiAndStorage();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // The splash launches Start and finishes itself.
        assertEquals(".localad.Start_Activity", screen(next(splash)));
        assertTrue(splash.isFinishing());
        assertEquals(1, SplashScreen.calldetail_data.size());
        // The fetched settings are parsed into a single entry holding the games URL.
        assertEquals("https://games.example/", SplashScreen.calldetail_data.get(0).gamezop_url);
    }

    @Test
    public void everySplashAdChoiceReachesStart() throws Exception {
        wifiAndStorage();
        // Each round serves settings with a different splash ad choice; the list is cleared and
        // the toast count taken first, so each round's checks see only its own entry and toasts.
        for (String choice : new String[]{"admob", "fb", "appnext", "none"}) {
            serve("\"check_ad_splash\": \"off\"", "\"check_ad_splash\": \"" + choice + "\"");
            SplashScreen.calldetail_data.clear();
            int toasts = ShadowToast.shownToastCount();
            SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
            assertEquals(choice, ".localad.Start_Activity", screen(next(splash)));
            assertEquals(choice, choice, SplashScreen.calldetail_data.get(0).check_ad_splash);
            // Only the AdMob path shows the load error code (3: no fill).
            assertEquals(choice, choice.equals("admob") ? 1 : 0, ShadowToast.shownToastCount() - toasts);
        }
    }

    @Test
    public void splashOpensStartWhenTheAdServerCannotBeReached() throws Exception {
        wifiAndStorage();
        // No server was started, so the fetch fails and the list stays empty, yet Start still
        // opens.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertEquals(".localad.Start_Activity", screen(next(splash)));
        assertTrue(SplashScreen.calldetail_data.isEmpty());
    }

    @Test
    public void splashWithoutSettingsStillOpensStartOrCloses() throws Exception {
        server = AdServer.start(DATA);
        // Storage granted, no fast connection (Robolectric's EDGE): no fetch, Start after 2 s.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        SplashScreen slow = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // 1900 ms then 100 ms brackets the 2 s delay: nothing at 1.9 s, Start at 2.0 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(slow).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(".localad.Start_Activity", screen(shadowOf(slow).getNextStartedActivity()));
        assertTrue(SplashScreen.calldetail_data.isEmpty());

        // Wi-Fi but the server fails: Start at once, without the 2 s wait.
        wifiAndStorage();
        // Makes the server fail its answers; the splash then moves on without waiting.
        server.failing(true);
        SplashScreen failed = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertEquals(".localad.Start_Activity", screen(next(failed)));
        assertTrue(SplashScreen.calldetail_data.isEmpty());

        // No storage permission: it asks; refused closes the splash, granted goes on.
        server.failing(false);
        shadowOf(app).denyPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        String[] asked = {WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE};
        SplashScreen refused = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertArrayEquals(asked, shadowOf(refused).getLastRequestedPermission().requestedPermissions);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(refused).getNextStartedActivity().getAction());
        // Request code 1 and the two denials are fed in as the permission dialog would return
        // them.
        refused.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // Three seconds covers the 2 s delay, showing that no delayed Start follows a refusal.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(refused.isFinishing());
        assertNull(shadowOf(refused).getNextStartedActivity());
        SplashScreen granted = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Removes the queued permission-request intent so next() finds the Start intent.
        shadowOf(granted).getNextStartedActivity();
        granted.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(".localad.Start_Activity", screen(next(granted)));
        assertEquals(1, SplashScreen.calldetail_data.size());

        // The server holds no settings for this app ("success": 0), or they lack a key: Start all the same.
        wifiAndStorage();
        SplashScreen.calldetail_data.clear();
        // The first answer renames the package; the second deletes the games URL together with its
        // leading comma, so the JSON stays valid but lacks that key.
        for (String[] answer : new String[][]{{"com.seltetra.fancykeyboard", "com.example.other"},
                {",\n      \"gamezop_url\": \"https://games.example/\"", ""}}) {
            serve(answer);
            assertEquals(".localad.Start_Activity", screen(next(Robolectric.buildActivity(SplashScreen.class).setup().get())));
            assertTrue(SplashScreen.calldetail_data.isEmpty());
        }
    }

    @Test
    public void startFillsAppListsAndOpensTapToStartEvenWhenFetchFails() throws Exception {
        server = AdServer.start(DATA);
        // Start is built without a splash, so it fetches the app list on its own.
        Start_Activity start = Robolectric.buildActivity(Start_Activity.class).setup().get();
        assertEquals(".localad.Tap_To_Start_Activity", screen(next(start)));
        List<String> names = new ArrayList<>();
        for (MyApplication.AdDataStart a : Start_Activity.arrAdDataMain) names.add(a.getApp_name());
        assertEquals(List.of("Notes Pad", "Sky Weather", "Quick Torch"), names);
        // Index 2 is the third trending app, Quick Torch.
        Start_Activity.AdDataTrending torch = Start_Activity.arrTrendingApps.get(2);
        assertEquals("com.example.torch", torch.getPackage_name());
        assertEquals("https://localads.example/icons/torch.png", torch.getApp_icon());

        server.failing(true);
        Start_Activity failed = Robolectric.buildActivity(Start_Activity.class).setup().get();
        assertEquals(".localad.Tap_To_Start_Activity", screen(next(failed)));
        // The lists filled by the first Start are expected to be empty after the failing run.
        assertTrue(Start_Activity.arrAdDataMain.isEmpty());
        assertTrue(Start_Activity.arrTrendingApps.isEmpty());

        // No apps for this package ("success": 0) goes on too.
        serve("com.seltetra.fancykeyboard", "com.example.other");
        assertEquals(".localad.Tap_To_Start_Activity", screen(next(Robolectric.buildActivity(Start_Activity.class).setup().get())));
        assertTrue(Start_Activity.arrAdDataMain.isEmpty());
    }

    @Test
    public void fatchStartAppsStopsAtMalformedEntryAndReportsError() throws Exception {
        // Removes the "moreapps" field from the entry just before Quick Torch, i.e. the second
        // entry.
        serve(", \"moreapps\": \"https://apps.example/more\"},\n    {\"app_name\": \"Quick Torch\"",
                "},\n    {\"app_name\": \"Quick Torch\"");
        List<String> calls = new ArrayList<>();
        // The listener records each callback; the wait ends at the first one and the list must
        // hold only "error".
        MyApplication.getInstance().setStartAdListener(new MyApplication.StartAdListener() {
            public void onStartAdLoaded() { calls.add("loaded"); }
            public void onStartAdError() { calls.add("error"); }
        });
        await(false, () -> !calls.isEmpty());
        assertEquals(List.of("error"), calls);
        // The first entry was parsed; the second (no "moreapps") stopped the list.
        assertEquals(1, MyApplication.arrAdDataStart.size());
        MyApplication.AdDataStart notes = MyApplication.arrAdDataStart.get(0);
        assertEquals("https://privacy.example/policy.htm", notes.getPrivacy_policy());
        // The rating is expected in the range 4 (inclusive) to 5 (exclusive).
        assertTrue(notes.getRandom_rate() >= 4 && notes.getRandom_rate() < 5);
    }

    @Test
    public void splashAndTapToStartEachReportOneImpression() throws Exception {
        server = AdServer.start(DATA);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // updateImpression reports to the server and sets success_impression to 1 once answered;
        // the server counts per package, so the second screen raises the count to 2.
        splash.updateImpression();
        await(false, () -> splash.success_impression == 1);
        assertEquals(1, server.impressions(PKG));
        Tap_To_Start_Activity tap = Robolectric.buildActivity(Tap_To_Start_Activity.class).setup().get();
        tap.updateImpression();
        await(false, () -> tap.success_impression == 1);
        assertEquals(2, server.impressions(PKG));
    }

    @Test
    public void tapToStartShowsAppsAndEachButtonOpensItsPage() throws Exception {
        server = AdServer.start(DATA);
        Tap_To_Start_Activity tap = tapToStart();
        RecyclerView grid = tap.findViewById(R.id.ad_recycle_view_trending);
        // All three apps from the default data must be bound before rows are read.
        await(false, () -> grid.getChildCount() == 3);
        for (int i = 0; i < 3; i++) {
            AdViewHolderView h = (AdViewHolderView) grid.findViewHolderForAdapterPosition(i);
            String rate = h.random_rate.getText().toString();
            System.out.println("trending: " + h.appname.getText() + " " + rate);
            // Rows follow the order of Start_Activity.arrAdDataMain.
            assertEquals(Start_Activity.arrAdDataMain.get(i).getApp_name(), h.appname.getText().toString());
            assertTrue(rate, Float.parseFloat(rate) >= 4 && Float.parseFloat(rate) < 5);
        }
        // The icons come from the server 1800 ms after binding.
        await(true, () -> icons(grid, R.id.appicon) == 3);
        // Row 1 is Sky Weather, so its click opens the store details page for com.example.weather.
        grid.getChildAt(1).performClick();
        assertEquals("http://play.google.com/store/apps/details?id=com.example.weather", next(tap).getDataString());

        tap.findViewById(R.id.btntapstart).performClick();
        assertEquals(HomeActivity.class.getName(), next(tap).getComponent().getClassName());
        tap.findViewById(R.id.share).performClick();
        // Share starts a chooser; the send intent is wrapped in EXTRA_INTENT.
        Intent share = next(tap).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + PKG));
        tap.findViewById(R.id.rate).performClick();
        assertEquals("market://details?id=" + PKG, next(tap).getDataString());
        tap.findViewById(R.id.privacy).performClick();
        assertEquals("https://privacy.example/policy.htm", next(tap).getDataString());
        // The default data turns the games button on; tapToStartFollowsAdSettingsAndWorksWithout
        // serves it off.
        assertEquals(View.VISIBLE, tap.findViewById(R.id.gamzop).getVisibility());
        tap.findViewById(R.id.gamzop).performClick();
        Intent games = next(tap);
        assertEquals("https://games.example/", games.getDataString());
        // The games page is sent to one named browser package rather than any handler.
        assertEquals("com.android.chrome", games.getPackage());

        // Back opens the thank-you screen and finishes tap-to-start.
        tap.onBackPressed();
        assertEquals(".localad.ThankYou_Activity", screen(next(tap)));
        assertTrue(tap.isFinishing());
    }

    @Test
    public void tapToStartFollowsAdSettingsAndWorksWithout() throws Exception {
        // Each round switches both the interstitial and native settings to one network and turns
        // the games button off.
        for (String net : new String[]{"admob", "fb", "appnext"}) {
            serve("\"check_ad_taptostart_inter\": \"off\"", "\"check_ad_taptostart_inter\": \"" + net + "\"",
                    "\"check_ad_native\": \"off\"", "\"check_ad_native\": \"" + net + "\"",
                    "\"check_gamezop_btn\": \"on\"", "\"check_gamezop_btn\": \"off\"");
            // Cleared so the previous round's settings are not reused by the next splash.
            SplashScreen.calldetail_data.clear();
            Tap_To_Start_Activity tap = tapToStart();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(net, View.GONE, tap.findViewById(R.id.gamzop).getVisibility());
            // The native stand-ins answer "no ad": the slot stays hidden or empty.
            ViewGroup appnext = tap.findViewById(R.id.appnext_nativ_container);
            // Only the third choice adds a child to its container, and that container is hidden.
            assertEquals(net, net.equals("appnext") ? 1 : 0, appnext.getChildCount());
            if (net.equals("appnext")) assertEquals(View.GONE, appnext.getVisibility());
            assertEquals(net, 0, ((ViewGroup) tap.findViewById(R.id.native_ad_container)).getChildCount());
            assertEquals(net, View.GONE, tap.findViewById(R.id.admobnativetemplate).getVisibility());
            // The interstitial is never filled, so the tap goes straight to HomeActivity.
            tap.findViewById(R.id.btntapstart).performClick();
            assertEquals(net, HomeActivity.class.getName(), next(tap).getComponent().getClassName());
        }

        // No settings and no apps (the server is down): an empty grid, and privacy policy toasts.
        server.failing(true);
        SplashScreen.calldetail_data.clear();
        Tap_To_Start_Activity tap = tapToStart();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((RecyclerView) tap.findViewById(R.id.ad_recycle_view_trending)).getChildCount());
        tap.findViewById(R.id.privacy).performClick();
        // Without settings there is no privacy URL, so a toast replaces the browser start.
        assertEquals("please connect internet connection", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(tap).getNextStartedActivity());
        tap.findViewById(R.id.btntapstart).performClick();
        assertEquals(HomeActivity.class.getName(), next(tap).getComponent().getClassName());
    }

    @Test
    public void thankYouSlidesAppsAndYesClosesNoReturns() throws Exception {
        server = AdServer.start(DATA);
        Tap_To_Start_Activity tap = tapToStart();
        tap.onBackPressed();
        ThankYou_Activity bye = open(next(tap));
        RecyclerView slider = bye.findViewById(R.id.slider1);
        // Rows are bound only after the app list arrives.
        await(false, () -> slider.getChildCount() > 0);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < slider.getChildCount(); i++) {
            shown.add(((TextView) slider.getChildAt(i).findViewById(R.id.local_app_name)).getText().toString());
        }
        System.out.println("slider: " + shown);
        assertEquals(List.of("Notes Pad", "Sky Weather", "Quick Torch"), shown);
        // Advancing the clock lets the delayed icon loads run until every shown row has its icon.
        await(true, () -> icons(slider, R.id.local_img) == slider.getChildCount());
        slider.getChildAt(0).performClick();
        // Row 0 is Notes Pad, opened through a market link.
        assertEquals("market://details?id=com.example.notes", next(bye).getDataString());
        bye.findViewById(R.id.no).performClick();
        assertEquals(".localad.Tap_To_Start_Activity", screen(next(bye)));
        // "No" returns to tap-to-start without finishing the thank-you screen; "yes" finishes it.
        assertFalse(bye.isFinishing());
        bye.findViewById(R.id.yes).performClick();
        assertTrue(bye.isFinishing());
    }
}
