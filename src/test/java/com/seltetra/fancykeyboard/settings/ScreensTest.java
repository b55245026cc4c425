/*
 * Drives each settings screen under Robolectric, then builds a fresh keyboard with ImeHarness and
 * checks that what the screen stored shows up in the keyboard's panels, its drawing or its typed
 * text. Every interaction goes through click, which idles the main looper so work posted by a
 * listener has run before the next assertion. Rows are read through row, which forces a measure
 * and layout first, because a list that was never laid out holds no child views. Stored state is
 * read back from the "photo_keyboard" preferences or from DatabaseHandler cursors, so most tests
 * check the screen, the store and the keyboard in turn.
 */
package com.seltetra.fancykeyboard.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.seltetra.fancykeyboard.ImeHarness;
import com.seltetra.fancykeyboard.R;
import com.seltetra.fancykeyboard.activities.AddStatusActivity;
import com.seltetra.fancykeyboard.activities.HotKeysActivity;
import com.seltetra.fancykeyboard.activities.KeyIconctivity;
import com.seltetra.fancykeyboard.activities.LanguagesActivity;
import com.seltetra.fancykeyboard.activities.ThemeActivity;
import com.seltetra.fancykeyboard.db.DatabaseHandler;
import com.seltetra.fancykeyboard.seltetra.SimpleIME;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Languages, key icon, themes, messages and hot keys, read back through SimpleIME. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Same preferences file name the screens write to; tests read key_bg, theme_pos and theme_bg
     * from it.
     */
    private final SharedPreferences pref = app.getSharedPreferences("photo_keyboard", Context.MODE_PRIVATE);

    /**
     * Runs everything queued on the main looper; without it, handler posts made by a click would
     * not have run when the assertions look.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setup() takes the activity through create, start and resume, so its views are attached and
     * findViewById works.
     */
    private static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    private static void click(View v) {
        v.performClick();
        idle();
    }

    /** The row a list shows at a position, after laying the list out as the screen would. */
    private static View row(AbsListView list, int position) {
        // A list that has not been laid out reports 0 for width and height, so these floors of 480
        // by 2000 pixels give it room to create its top rows.
        int w = Math.max(list.getWidth(), 480), h = Math.max(list.getHeight(), 2000);
        list.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getLeft() + w, list.getTop() + h);
        // getChildAt takes an index among the children on screen, so the first visible position is
        // subtracted; right after this layout that is 0 and the index equals the position. A row
        // past the laid-out height yields null.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /**
     * Reads the adapter, not the views, so entries count even when their rows were never laid out.
     */
    private static List<Object> items(AbsListView list) {
        List<Object> items = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) items.add(adapter.getItem(i));
        return items;
    }

    /**
     * Gives the resource id the drawable was created from, so tests compare against R.mipmap ids
     * instead of pixels.
     */
    private static int resOf(ImageView v) {
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    private static ImeHarness keyboard() throws Exception {
        return new ImeHarness();
    }

    /** The keyboard's language panel, opened from its settings panel. */
    private static List<Object> keyboardLanguages(ImeHarness kbd) {
        // Two clicks, the settings icon and then the language icon, each followed by an idle
        // through click.
        click(kbd.inputView.findViewById(R.id.iv_more_setting));
        click(kbd.inputView.findViewById(R.id.iv_s_language));
        return items(kbd.inputView.findViewById(R.id.lv_selected_language));
    }

    /** The keyboard's message panel. */
    private static AbsListView keyboardMessages(ImeHarness kbd) {
        click(kbd.inputView.findViewById(R.id.iv_status));
        return kbd.inputView.findViewById(R.id.lv_default_msg);
    }

    private List<String> stored(Cursor c) {
        List<String> rows = new ArrayList<>();
        while (c.moveToNext()) rows.add(c.getString(c.getColumnCount() == 1 ? 0 : 1));
        c.close();
        return rows;
    }

    @Test
    public void chosenLanguageShowsInTheKeyboardsLanguagePanel() throws Exception {
        LanguagesActivity screen = open(LanguagesActivity.class);
        AbsListView list = screen.findViewById(R.id.lv_languages);
        // 40 languages, with Arabic at position 3; after saving, the keyboard lists the three
        // English layouts first and Arabic after them.
        assertEquals(40, list.getCount());
        assertEquals("Arabic", ((TextView) row(list, 3).findViewById(R.id.tv_title)).getText().toString());
        click(row(list, 3));
        click(screen.findViewById(R.id.ll_save));
        assertEquals("Save Language Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("English", "English(AZERTY)", "English(QWERTZ)", "Arabic"), keyboardLanguages(keyboard()));
    }

    @Test
    public void languagesToggleAndSavingNoneSelectsEnglish() throws Exception {
        LanguagesActivity screen = open(LanguagesActivity.class);
        AbsListView list = screen.findViewById(R.id.lv_languages);
        // Position 2 starts checked and position 3 unchecked.
        assertEquals(R.mipmap.iv_c_check, resOf(row(list, 2).findViewById(R.id.iv_lang_selected)));
        assertEquals(R.mipmap.iv_c_uncheck, resOf(row(list, 3).findViewById(R.id.iv_lang_selected)));
        // Tapping positions 0 to 2 unchecks them and the double tap on 4 checks and unchecks it,
        // so nothing is selected when save runs; save then falls back to English alone, in the row
        // icon, the database and the keyboard.
        for (int i = 0; i < 3; i++) click(row(list, i));
        click(row(list, 4));
        click(row(list, 4));
        assertEquals(R.mipmap.iv_c_uncheck, resOf(row(list, 0).findViewById(R.id.iv_lang_selected)));
        assertEquals(R.mipmap.iv_c_uncheck, resOf(row(list, 4).findViewById(R.id.iv_lang_selected)));
        click(screen.findViewById(R.id.ll_save));
        assertEquals(R.mipmap.iv_c_check, resOf(row(list, 0).findViewById(R.id.iv_lang_selected)));
        assertEquals(Arrays.asList("English"), stored(new DatabaseHandler(app).getSelectedLangaugae()));
        assertEquals(Arrays.asList("English"), keyboardLanguages(keyboard()));
    }

    @Test
    public void keyIconTapStoresTheBackgroundTheKeyboardDraws() throws Exception {
        // Builds the keyboard first so SimpleIME.kv exists to draw; the default key background is
        // drawable key_b1.
        keyboard();
        assertTrue(keyDrawing().contains("drawable/key_b1"));
        KeyIconctivity screen = open(KeyIconctivity.class);
        AbsListView grid = screen.findViewById(R.id.grid_key_bg);
        assertEquals(69, grid.getCount());
        // Grid position 5 stores R.mipmap.k06.
        click(row(grid, 5));
        assertEquals(R.mipmap.k06, pref.getInt("key_bg", 0));
        assertEquals("Key Set Successfully", ShadowToast.getTextOfLatestToast());
        // No new keyboard is built between the two drawings, so the new background is read from
        // SimpleIME.kv as it stands.
        String drawn = keyDrawing();
        assertTrue(drawn.contains("mipmap/k06"));
        assertFalse(drawn.contains("key_b1"));
    }

    private static String keyDrawing() {
        // The shadow canvas records draw calls as text, so the checks search that text for
        // resource names.
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        SimpleIME.kv.draw(canvas);
        return shadowOf(canvas).getDescription();
    }

    @Test
    public void themeTapStoresMovesTheMarkerAndTheKeyboardShowsIt() throws Exception {
        ThemeActivity screen = open(ThemeActivity.class);
        AbsListView grid = screen.findViewById(R.id.grid_theme);
        assertEquals(10, grid.getCount());
        // Position 0 carries the marker before any tap.
        assertEquals(View.VISIBLE, row(grid, 0).findViewById(R.id.iv_theme_selected).getVisibility());
        click(row(grid, 3));
        // Tapping position 3 stores 3 as theme_pos and R.mipmap.bg4 as theme_bg, and row() lays
        // the grid out again so the marker shows on row 3 and is gone from row 0.
        assertEquals(3, pref.getInt("theme_pos", 0));
        assertEquals(R.mipmap.bg4, pref.getInt("theme_bg", 0));
        assertEquals(View.GONE, row(grid, 0).findViewById(R.id.iv_theme_selected).getVisibility());
        assertEquals(View.VISIBLE, row(grid, 3).findViewById(R.id.iv_theme_selected).getVisibility());
        ImeHarness kbd = keyboard();
        // Lets work posted while the keyboard starts run before the background image is checked.
        idle();
        assertEquals(R.mipmap.bg4, resOf(kbd.inputView.findViewById(R.id.iv_bg_image)));
    }

    @Test
    public void addedMessageShowsInTheKeyboardAndTypes() throws Exception {
        AddStatusActivity screen = open(AddStatusActivity.class);
        AbsListView list = screen.findViewById(R.id.lv_status);
        // Eight default messages; the added text goes to position 0, the edit box is emptied and
        // the count becomes 9.
        assertEquals(8, list.getCount());
        EditText text = screen.findViewById(R.id.ed_status);
        text.setText("On my way");
        click(screen.findViewById(R.id.iv_add_status));
        assertEquals("", text.getText().toString());
        assertEquals("On my way", list.getAdapter().getItem(0));
        assertEquals(9, list.getCount());

        ImeHarness kbd = keyboard();
        AbsListView messages = keyboardMessages(kbd);
        // The keyboard lists the same messages in the same order, and tapping its first row types
        // that text.
        assertEquals(items(list), items(messages));
        click(row(messages, 0));
        assertEquals("On my way", kbd.text());
    }

    @Test
    public void messagesRefuseEmptyTextAndEditsAndDeletesReachTheKeyboard() throws Exception {
        AddStatusActivity screen = open(AddStatusActivity.class);
        AbsListView list = screen.findViewById(R.id.lv_status);
        // Adding with an empty box only shows the toast; the database still holds eight rows.
        click(screen.findViewById(R.id.iv_add_status));
        assertEquals("Please Enter Text into Edit box.", ShadowToast.getTextOfLatestToast());
        assertEquals(8, stored(new DatabaseHandler(app).getdata()).size());

        // Both the empty edit and "Bye" close the dialog; afterwards row 1 holds "Bye".
        for (String edit : new String[]{"", "Bye"}) {
            click(row(list, 1).findViewById(R.id.iv_update));
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.edt_status)).setText(edit);
            click(dialog.findViewById(R.id.yes));
            assertFalse(dialog.isShowing());
        }
        List<String> expected = new ArrayList<>(Arrays.asList("Good Night,Have a sweat dream.", "Bye", "whats up bro",
                "How r you dear?", "I am busy", "Call you later", "I Love You", "I Miss You"));
        assertEquals(expected, stored(new DatabaseHandler(app).getdata()));

        // Each delete shifts the rest up, so two deletes at position 0 drop the first two
        // messages, matched by clearing the first two entries of expected.
        click(row(list, 0).findViewById(R.id.iv_delete));
        click(row(list, 0).findViewById(R.id.iv_delete));
        expected.subList(0, 2).clear();
        assertEquals(expected, stored(new DatabaseHandler(app).getdata()));
        assertEquals(expected, items(list));
        // Editing the new first row to "Later" reaches both the database and a freshly built
        // keyboard's message panel.
        click(row(list, 0).findViewById(R.id.iv_update));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_status)).setText("Later");
        click(dialog.findViewById(R.id.yes));
        expected.set(0, "Later");
        assertEquals(expected, stored(new DatabaseHandler(app).getdata()));
        assertEquals(expected, items(keyboardMessages(keyboard())));
    }

    @Test
    public void hotKeyTextIsTypedOnALongDigitHold() throws Exception {
        HotKeysActivity screen = open(HotKeysActivity.class);
        ((EditText) screen.findViewById(R.id.ed1)).setText("On my way");
        ((EditText) screen.findViewById(R.id.ed0)).setText("See you");
        click(screen.findViewById(R.id.btn_save));
        assertEquals("Hot Keys Saved", ShadowToast.getTextOfLatestToast());
        // A freshly opened screen shows the saved ed0 text again.
        assertEquals("See you", ((EditText) open(HotKeysActivity.class).findViewById(R.id.ed0)).getText().toString());

        ImeHarness kbd = keyboard();
        // Key codes are the digit characters, so '1' is 49.
        for (int digit : new int[]{'1', '0'}) {
            kbd.ime.onPress(digit);
            // Advances the clock two seconds between press and key, which makes the hold a long
            // one.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            kbd.ime.onKey(digit, new int[]{digit});
            kbd.ime.onRelease(digit);
        }
        kbd.tap('1');
        // Held 1 typed "On my way", held 0 typed "See you", and only the plain tap typed a digit,
        // giving "On my waySee you1".
        assertEquals("On my waySee you1", kbd.text());
    }
}
