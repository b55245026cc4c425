/*
 * Checks how SimpleIME looks and reacts by writing settings into the photo_keyboard preferences,
 * then building an ImeHarness or calling onStartInputView or onConfigurationChanged so the
 * keyboard rereads them. In portrait the keyboard reads keys such as bg_color and text_color, in
 * landscape the same keys ending in 2, and it saves the orientation so that a new harness starts
 * with it. One test draws the keys into bitmaps with native graphics and compares pixel colours
 * with the stored key images; the others read the overlay's alpha, the background drawable, and
 * the MediaPlayer and Vibrator shadows after a key press.
 */
package com.seltetra.fancykeyboard.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.inputmethodservice.Keyboard;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Vibrator;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;

import com.seltetra.fancykeyboard.ImeHarness;
import com.seltetra.fancykeyboard.R;
import com.seltetra.fancykeyboard.activities.MainActivity;
import com.seltetra.fancykeyboard.activities.PhotoActivity;
import com.seltetra.fancykeyboard.seltetra.SimpleIME;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;

/** Background, dark overlay, orientation, key drawing, click sound, vibration and preview. */
@RunWith(RobolectricTestRunner.class)
public class LookAndFeelTest {

    final SharedPreferences pref = RuntimeEnvironment.getApplication().getSharedPreferences("photo_keyboard", Context.MODE_PRIVATE);

    static void rotate(ImeHarness k, int orientation) {
        // Copies the current configuration and changes only its orientation, then passes it to the
        // IME as a rotation would.
        Configuration c = new Configuration(k.ime.getResources().getConfiguration());
        c.orientation = orientation;
        k.ime.onConfigurationChanged(c);
    }

    @Test
    public void backgroundIsThemeThenColourThenPhotoThenDefault() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.png");
        // A real PNG from the app's resources is copied into the files directory, so the photo can
        // be decoded from a file URI.
        Files.copy(Paths.get("src/main/res/mipmap/bg7.png"), photo.toPath());
        // A theme is stored with an empty bg_uri, as ThemeAdapter does, so no photo load races the check.
        pref.edit().putInt("theme_bg", R.mipmap.bg3).putInt("bg_color", 0xffff0000)
                .putString("bg_uri", "").putInt("dark_bg_transparancy", 40).commit();
        ImeHarness k = new ImeHarness();
        k.show();
        ImageView bg = k.inputView.findViewById(R.id.iv_bg_image);
        // A theme takes precedence over a colour; the stored transparency 40 shows as alpha 0.4 on
        // the dark overlay, that is value/100.
        assertEquals(R.mipmap.bg3, shadowOf(bg.getDrawable()).getCreatedFromResId());
        assertEquals(0.4f, k.inputView.findViewById(R.id.iv_dark_image).getAlpha(), 0.001f);

        // With no theme the colour is used: no image drawable and a red ColorDrawable background.
        pref.edit().putInt("theme_bg", 0).commit();
        k.ime.onStartInputView(new EditorInfo(), false);
        assertNull(bg.getDrawable());
        assertEquals(0xffff0000, ((ColorDrawable) bg.getBackground()).getColor());

        pref.edit().putInt("bg_color", 0).putString("bg_uri", Uri.fromFile(photo).toString()).commit();
        k.ime.onStartInputView(new EditorInfo(), false);
        // With no colour and a photo URI, the image arrives as a fading TransitionDrawable that
        // needs real time as well as looper time; the test polls up to 100 times, sleeping 50 ms
        // and idling 50 ms on each pass.
        for (int i = 0; i < 100 && !(bg.getDrawable() instanceof TransitionDrawable); i++) {
            Thread.sleep(50);
            KeyboardPanelsTest.idle(50);
        }
        assertTrue(bg.getDrawable() instanceof TransitionDrawable);
        assertNull(bg.getBackground());

        pref.edit().putString("bg_uri", "").commit();
        k.ime.onStartInputView(new EditorInfo(), false);
        assertNull(bg.getDrawable());
        // With no theme, colour or photo, bg5 is the default background.
        assertEquals(R.mipmap.bg5, shadowOf(bg.getBackground()).getCreatedFromResId());
    }

    @Test
    public void landscapeUsesTheKeysEndingIn2AndIsRemembered() throws Exception {
        // bg_color is the portrait colour and bg_color2 the landscape colour.
        pref.edit().putInt("bg_color", 0xffff0000).putInt("bg_color2", 0xff00ff00).commit();
        ImeHarness k = new ImeHarness();
        ImageView bg = k.inputView.findViewById(R.id.iv_bg_image);
        View dark = k.inputView.findViewById(R.id.iv_dark_image);
        assertEquals(0xffff0000, ((ColorDrawable) bg.getBackground()).getColor());
        // With no dark_bg_transparancy saved, the overlay's alpha is 0 in portrait.
        assertEquals(0f, dark.getAlpha(), 0.001f);

        rotate(k, Configuration.ORIENTATION_LANDSCAPE);
        // Landscape is saved as orientation 1 and portrait as 0; a new harness reads the value and
        // uses the matching keys.
        assertEquals(1, pref.getInt("orientation", 0));
        assertEquals(0xff00ff00, ((ColorDrawable) bg.getBackground()).getColor());
        // With no dark_bg_transparancy2 saved, the landscape overlay's alpha is expected to be
        // 0.02.
        assertEquals(0.02f, dark.getAlpha(), 0.001f);

        ImeHarness again = new ImeHarness();
        assertEquals(0xff00ff00, ((ColorDrawable) again.inputView.findViewById(R.id.iv_bg_image).getBackground()).getColor());

        rotate(again, Configuration.ORIENTATION_PORTRAIT);
        assertEquals(0, pref.getInt("orientation", 1));
        assertEquals(0xffff0000, ((ColorDrawable) again.inputView.findViewById(R.id.iv_bg_image).getBackground()).getColor());
    }

    // MainActivity's dark background row shows or hides the overlay, at its stored transparency, on
    // the keyboard in both orientations and on the photo screen's landscape page.
    @Test
    public void darkOverlayFollowsTheDarkBackgroundRow() throws Exception {
        // first_time_permission is set before MainActivity starts; the transparencies 40 and 30
        // should give alphas 0.4 in portrait and 0.3 in landscape.
        pref.edit().putBoolean("first_time_permission", true).putInt("dark_bg_transparancy", 40).putInt("dark_bg_transparancy2", 30).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (boolean on : new boolean[]{false, true}) {
            // Each click toggles the dark background setting: the first pass expects the overlay
            // hidden, the second shows it.
            main.findViewById(R.id.rl_dark_bg).performClick();
            ImeHarness k = new ImeHarness();
            View dark = k.inputView.findViewById(R.id.iv_dark_image);
            assertEquals(on ? View.VISIBLE : View.GONE, dark.getVisibility());
            assertEquals(0.4f, dark.getAlpha(), 0.001f);
            rotate(k, Configuration.ORIENTATION_LANDSCAPE);
            assertEquals(on ? View.VISIBLE : View.GONE, dark.getVisibility());
            assertEquals(0.3f, dark.getAlpha(), 0.001f);
            // Rotating back saves portrait again, so the next pass's harness starts in portrait.
            rotate(k, Configuration.ORIENTATION_PORTRAIT);

            PhotoActivity photo = Robolectric.buildActivity(PhotoActivity.class).setup().get();
            // The photo screen's landscape page must follow the same setting, using the landscape
            // alpha.
            photo.findViewById(R.id.btn_landscape).performClick();
            KeyboardPanelsTest.idle(0);
            View page = photo.findViewById(R.id.iv_kbd_dark_bg);
            assertEquals(on ? View.VISIBLE : View.GONE, page.getVisibility());
            assertEquals(0.3f, page.getAlpha(), 0.001f);
        }
    }

    /** The first key's background colour at its left edge and whether its label is in textColor. */
    static String drawnKey(int textColor) {
        // Draws the keyboard view into a fresh bitmap and scans the first key's rectangle for any
        // pixel equal to textColor; the background is sampled 4 px in from the left edge at
        // mid-height, for a result such as "ffrrggbb label".
        Bitmap b = Bitmap.createBitmap(SimpleIME.kv.getWidth(), SimpleIME.kv.getHeight(), Bitmap.Config.ARGB_8888);
        SimpleIME.kv.draw(new Canvas(b));
        Keyboard.Key key = SimpleIME.kv.getKeyboard().getKeys().get(0);
        boolean label = false;
        for (int x = key.x; x < key.x + key.width; x++) {
            for (int y = key.y; y < key.y + key.height; y++) label |= b.getPixel(x, y) == textColor;
        }
        return Integer.toHexString(b.getPixel(key.x + 4, key.y + key.height / 2)) + (label ? " label" : " no label");
    }

    static String center(int drawable) {
        // Pixel (24,24) of the decoded image is the colour a key drawn from it should show, so
        // each key image must be larger than 24 px in both directions.
        return Integer.toHexString(BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawable).getPixel(24, 24));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void keysAreDrawnWithStoredBackgroundAndTextColour() throws Exception {
        ImeHarness k = new ImeHarness();
        View root = k.inputView;
        // Lays the root out 320 px wide with free height and draws it once, so the keyboard has a
        // size and has completed its first draw.
        root.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        // Before any setting is stored, keys use key_b1 with white labels.
        assertEquals(center(R.drawable.key_b1) + " label", drawnKey(0xffffffff));

        pref.edit().putInt("key_bg", R.mipmap.k5).putInt("text_color", 0xffff0000)
                .putInt("key_bg2", R.mipmap.k9).putInt("text_color2", 0xff0000ff).commit();
        // The view is clean after drawing; refresh_keyboar must invalidate it so the new key_bg
        // and text_color take effect.
        assertFalse(SimpleIME.kv.isDirty());
        SimpleIME.refresh_keyboar();
        assertTrue(SimpleIME.kv.isDirty());
        assertEquals(center(R.mipmap.k5) + " label", drawnKey(0xffff0000));

        // Landscape uses key_bg2 and text_color2.
        rotate(k, Configuration.ORIENTATION_LANDSCAPE);
        assertEquals(center(R.mipmap.k9) + " label", drawnKey(0xff0000ff));
    }

    @Test
    public void clickSoundVibrationAndPreviewFollowTheirSettings() throws Exception {
        pref.edit().putBoolean("sound", false).putBoolean("viberation", false).putBoolean("preview", false).commit();
        ImeHarness k = new ImeHarness();
        // mp is private, so it is read by reflection in order to inspect its shadow's state.
        Field field = SimpleIME.class.getDeclaredField("mp");
        field.setAccessible(true);
        MediaPlayer mp = (MediaPlayer) field.get(k.ime);
        Vibrator vibrator = (Vibrator) k.ime.getSystemService(Context.VIBRATOR_SERVICE);

        // With sound, vibration and preview saved as false, the press shows no preview and the key
        // neither plays nor vibrates.
        k.ime.onPress('a');
        assertFalse(SimpleIME.kv.isPreviewEnabled());
        k.ime.onKey('a', new int[]{'a'});
        assertFalse(shadowOf(mp).getState() == ShadowMediaPlayer.State.STARTED);
        assertFalse(shadowOf(vibrator).isVibrating());

        // never saved means on
        pref.edit().clear().commit();
        // With the settings cleared, the preview is on, the player has started and the vibrator
        // runs for 50 ms.
        k.ime.onPress('b');
        assertTrue(SimpleIME.kv.isPreviewEnabled());
        k.ime.onKey('b', new int[]{'b'});
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(mp).getState());
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(50, shadowOf(vibrator).getMilliseconds());

        // delete shows no preview, whatever the setting
        k.ime.onPress(-5);
        assertFalse(SimpleIME.kv.isPreviewEnabled());
        // onPress(-5) deletes nothing by itself; the text is the a and b sent through onKey.
        assertEquals("ab", k.text());
    }
}
