/*
 * Covers HomeActivity and MainActivity, checking the intents they start, the ad slots they show
 * and the preferences the keyboard reads back. Ad behaviour depends on the static
 * SplashScreen.calldetail_data list, which adSettings fills with one Snaptube_Model and
 * noAdSettings empties around every test. Started screens are read from the application shadow's
 * queue through nextScreen, and keyboard output is read from SimpleIME.kv drawn onto a bitmap
 * canvas or from its sound and vibrator. find walks a dialog's view tree to reach the colour
 * picker.
 */
package com.seltetra.fancykeyboard.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.flask.colorpicker.ColorPickerView;
import com.seltetra.fancykeyboard.ImeHarness;
import com.seltetra.fancykeyboard.R;
import com.seltetra.fancykeyboard.activities.AddStatusActivity;
import com.seltetra.fancykeyboard.activities.HomeActivity;
import com.seltetra.fancykeyboard.activities.HotKeysActivity;
import com.seltetra.fancykeyboard.activities.KeyIconctivity;
import com.seltetra.fancykeyboard.activities.LanguagesActivity;
import com.seltetra.fancykeyboard.activities.MainActivity;
import com.seltetra.fancykeyboard.activities.PhotoActivity;
import com.seltetra.fancykeyboard.activities.ThemeActivity;
import com.seltetra.fancykeyboard.localad.SplashScreen;
import com.seltetra.fancykeyboard.localad.Snaptube_Model;
import com.seltetra.fancykeyboard.seltetra.SimpleIME;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Home and Settings (MainActivity), checked where the keyboard reads what they store. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences pref = app.getSharedPreferences("photo_keyboard", Context.MODE_PRIVATE);

    /**
     * Runs before and after each test; the list is static, so a test starts with no ad record and
     * leaves none behind.
     */
    @Before
    @After
    public void noAdSettings() {
        SplashScreen.calldetail_data.clear();
    }

    /** The ad settings record as SplashScreen keeps it after a fetch, every slot on one network. */
    static void adSettings(String network) {
        Snaptube_Model model = new Snaptube_Model();
        model.setCheck_ad_banner(network);
        model.setCheck_ad_native(network);
        model.setCheck_ad_main_inter(network);
        model.setAdmob_appid("app");
        model.setAdmob_interid("inter");
        model.setAdmob_nativeid("native");
        model.setAppnext_inter_id("inter");
        model.setAppnext_banner_id("banner");
        model.setFb_inter("inter");
        model.setFb_native("native");
        SplashScreen.calldetail_data.add(model);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    private Class<?> nextScreen() {
        // Polling takes the intent off the queue, so each call returns the next activity started
        // from anywhere in the app, or null when none was.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : classOf(next);
    }

    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // Turned into an AssertionError so callers fail the test without declaring a checked
            // exception.
            throw new AssertionError(e);
        }
    }

    private static int resOf(ImageView v) {
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    /** Colours of the key labels the keyboard view draws. */
    private static List<Integer> labelColours() {
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        // Draws the keyboard onto a 100 by 100 bitmap; the shadow canvas keeps the paint of each
        // text draw, so colours come out in draw order and the list is empty if no label was
        // drawn.
        SimpleIME.kv.draw(canvas);
        List<Integer> colours = new ArrayList<>();
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
            colours.add(shadowOf(canvas).getDrawnTextEvent(i).paint.getColor());
        }
        return colours;
    }

    /**
     * Depth-first search that returns the first match, the starting view itself included, or null
     * when none is found.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void homeEnablesChoosesAndOpensSettings() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home, R.id.btn_enable_keyboard);
        // Enable starts the system input method settings, choose starts no activity, and settings
        // starts MainActivity showing the language row.
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
        click(home, R.id.btn_choose_keyboard);
        assertNull("the picker is the system's own window", shadowOf(home).getNextStartedActivity());
        click(home, R.id.btn_settings);
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(MainActivity.class, classOf(settings));
        assertTrue(Robolectric.buildActivity(MainActivity.class, settings).setup().get().findViewById(R.id.rl_language).isShown());
    }

    @Test
    public void settingsRowsOpenTheirScreens() {
        adSettings("admob");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] rows = {R.id.rl_language, R.id.rl_change_photo, R.id.rl_key_icon, R.id.rl_themes, R.id.rl_add_msg, R.id.rl_hot_keys};
        List<Class<?>> opened = new ArrayList<>();
        // nextScreen is read after each click, so each started class pairs with the row that
        // started it.
        for (int row : rows) {
            click(main, row);
            opened.add(nextScreen());
        }
        assertEquals(Arrays.asList(LanguagesActivity.class, PhotoActivity.class, KeyIconctivity.class, ThemeActivity.class,
                AddStatusActivity.class, HotKeysActivity.class), opened);
    }

    @Test
    public void adSlotsFollowTheSettingsRecordAndRowsStillOpen() {
        // null means no ad record at all; the other values set every slot to that network.
        for (String network : new String[]{null, "admob", "fb", "appnext", "off"}) {
            SplashScreen.calldetail_data.clear();
            if (network != null) adSettings(network);
            // Clears the toast count so that, per network, only toasts from these three screens
            // are counted.
            ShadowToast.reset();
            boolean appnext = "appnext".equals(network);
            for (Class<? extends Activity> screen : Arrays.asList(MainActivity.class, AddStatusActivity.class, KeyIconctivity.class)) {
                Activity a = Robolectric.buildActivity(screen).setup().get();
                idle();
                // The message names the network and screen so a failure shows which case broke;
                // only appnext shows banner1.
                assertEquals(network + " " + screen, appnext, a.findViewById(R.id.banner1).getVisibility() == View.VISIBLE);
                assertEquals(View.GONE, a.findViewById(R.id.admobnativetemplate).getVisibility());
                assertEquals(0, ((ViewGroup) a.findViewById(R.id.native_banner_ad_container)).getChildCount());
            }
            // Three, one for each screen built in the loop above, when the network is appnext.
            assertEquals(appnext ? 3 : 0, ShadowToast.shownToastCount());
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            click(main, R.id.rl_themes);
            // Whatever the ad settings, the themes row still opens ThemeActivity.
            assertEquals(network, ThemeActivity.class, nextScreen());
        }
    }

    @Test
    public void keyColourPickerStoresTextColourTheKeyboardDraws() {
        // Builds the keyboard first so SimpleIME.kv exists; the swatch and all labels start white.
        newKeyboard();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ImageView swatch = main.findViewById(R.id.iv_key_color);
        assertEquals(Color.WHITE, ((ColorDrawable) swatch.getBackground()).getColor());
        assertTrue(labelColours().stream().allMatch(c -> c == Color.WHITE));

        click(main, R.id.rl_key_color);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ColorPickerView picker = find(dialog.getWindow().getDecorView(), ColorPickerView.class);
        int colour = (Integer) picker.getAdapter().getItem(3);
        // Clicking picker item 3 must store its colour as text_color, repaint the swatch and the
        // keyboard labels, and show again in a fresh MainActivity.
        picker.performItemClick(null, 3, 3);

        assertEquals(colour, pref.getInt("text_color", 0));
        assertEquals(colour, ((ColorDrawable) swatch.getBackground()).getColor());
        List<Integer> drawn = labelColours();
        // allMatch is true on an empty list, so this makes sure labels were drawn before their
        // colour is checked.
        assertFalse(drawn.isEmpty());
        assertTrue(drawn.stream().allMatch(c -> c == colour));
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(colour, ((ColorDrawable) again.findViewById(R.id.iv_key_color).getBackground()).getColor());
    }

    @Test
    public void togglesStartOnFlipAndTheKeyboardFollows() throws Exception {
        ImeHarness kbd = newKeyboard();
        // Reads the private mp field by reflection to learn whether a key sound is playing.
        MediaPlayer sound = (MediaPlayer) field(kbd.ime, "mp");
        Vibrator vibrator = (Vibrator) kbd.ime.getSystemService(Context.VIBRATOR_SERVICE);
        int[] rows = {R.id.rl_key_viberation, R.id.rl_key_sound, R.id.rl_key_preview, R.id.rl_dark_bg};
        int[] icons = {R.id.iv_t_key_viberation, R.id.iv_t_key_sound, R.id.iv_t_key_preview, R.id.iv_t_dark_bg};
        String[] keys = {"viberation", "sound", "preview", "dark_bg"};
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        boolean on = true;
        // on runs true, false, true: round 0 clicks nothing, round 1 turns all four rows off and
        // round 2 turns them back on.
        for (int round = 0; round < 3; round++, on = !on) {
            if (round > 0) for (int row : rows) click(main, row);
            MainActivity reopened = Robolectric.buildActivity(MainActivity.class).setup().get();
            for (int i = 0; i < keys.length; i++) {
                // Nothing is stored before the first click, so round 0 passes only because
                // getBoolean defaults to true here.
                assertEquals(keys[i], round > 0, pref.contains(keys[i]));
                assertEquals(keys[i], on, pref.getBoolean(keys[i], true));
                assertEquals(keys[i], on ? R.mipmap.iv_t_on : R.mipmap.iv_t_off, resOf(main.findViewById(icons[i])));
                assertEquals(keys[i], on ? R.mipmap.iv_t_on : R.mipmap.iv_t_off, resOf(reopened.findViewById(icons[i])));
            }
            // One tap on 'a' must follow every toggle: key preview, sound and vibration are on
            // exactly when on is true.
            kbd.tap('a');
            assertEquals(on, SimpleIME.kv.isPreviewEnabled());
            assertEquals(on, sound.isPlaying());
            assertEquals(on, shadowOf(vibrator).isVibrating());
            // Moves the clock one second on before the next round.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    @Test
    public void inputMethodInfoReportsThisKeyboardOnlyWhenEnabled() throws Exception {
        PackageManager pm = app.getPackageManager();
        // Built from this package's own service that answers the input method action, read with
        // its meta data; the other entry names no real package.
        InputMethodInfo ours = new InputMethodInfo(app, pm.queryIntentServices(
                new Intent("android.view.InputMethod").setPackage(app.getPackageName()), PackageManager.GET_META_DATA).get(0));
        InputMethodInfo other = new InputMethodInfo("com.example.other", "com.example.other.Ime", "Other", null);
        InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        shadowOf(imm).setEnabledInputMethodInfoList(Arrays.asList(other));
        // With only the other keyboard enabled, no toast is shown.
        main.input_method_info();
        assertNull(ShadowToast.getTextOfLatestToast());

        shadowOf(imm).setEnabledInputMethodInfoList(Arrays.asList(other, ours));
        main.input_method_info();
        // The toast shows the keyboard's id, then "   :   ", then its class name.
        assertEquals("com.seltetra.fancykeyboard/.seltetra.SimpleIME   :   " + SimpleIME.class.getName(),
                ShadowToast.getTextOfLatestToast());
    }

    /**
     * Wraps ImeHarness's checked exception so tests without a throws clause can call it.
     */
    private static ImeHarness newKeyboard() {
        try {
            return new ImeHarness();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static Object field(Object o, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, not its superclasses.
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
