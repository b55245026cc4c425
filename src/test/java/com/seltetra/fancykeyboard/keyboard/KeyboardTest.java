/*
 * Checks SimpleIME's layouts and typing through an ImeHarness, reading the layout on show through
 * SimpleIME.kv.getKeyboard() and comparing layouts by their key codes. CODES_50, CODES_60 and
 * SCRIPTS model where each switch code leads and which script a layout's letters use; target,
 * script, codes and letters turn these into strings that can be compared. press and type tap only
 * keys that the showing layout has. Settings are written to the photo_keyboard preferences, or
 * saved through HotKeysActivity and LanguagesActivity, before a harness is built, so the keyboard
 * reads them when it starts; everyLayout and languageToLayoutMap sweep every layout resource and
 * every database language against the tables.
 */
package com.seltetra.fancykeyboard.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.inputmethodservice.Keyboard;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.seltetra.fancykeyboard.ImeHarness;
import com.seltetra.fancykeyboard.R;
import com.seltetra.fancykeyboard.activities.HotKeysActivity;
import com.seltetra.fancykeyboard.activities.LanguagesActivity;
import com.seltetra.fancykeyboard.db.DatabaseHandler;
import com.seltetra.fancykeyboard.emoji_adapter.SelectedLanguageAdapter;
import com.seltetra.fancykeyboard.seltetra.SimpleIME;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** SimpleIME bound to a text field, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The tests steer the keyboard through this preferences file, using keys such as
     * selected_lang_id, ed7 and selected_language that the code under test reads or writes.
     */
    private final SharedPreferences pref = app.getSharedPreferences("photo_keyboard", Context.MODE_PRIVATE);
    /**
     * Assigned by each test that uses it; press, type, hold and click read it, so they must not
     * run before it is set.
     */
    private ImeHarness kbd;

    // Where SimpleIME's switch codes lead: 5001..5011 (5004 = the chosen language), then pairs from 6011.
    private static final String[] CODES_50 = {"eng_qwerty_captial", "qwerty", "sym_qwerty1", null, "sym_qwerty2",
            "sym_qwerty1", "hindi_qwerty1", "hindi_qwerty2", "guj_qwerty2", "guj_qwerty1", "eng_qwert_cap_lock"};
    private static final String[] CODES_60 = {"hindi", "gujarati", "urdu", "bulgarian", "georgian", "greek", "japanese",
            "korean", "norwegian", "russian", "serbian", "swedish", "thai", "turkish", "ukrainian", "azerty", "qwertzy"};
    // Script of a layout or language, by name prefix; anything else is Latin.
    private static final String[] SCRIPTS = {"serbian2", "LATIN", "arabic", "ARABIC", "parsian", "ARABIC", "urdu", "ARABIC",
            "bulgarian", "CYRILLIC", "rus", "CYRILLIC", "ukr", "CYRILLIC", "serbian", "CYRILLIC", "georgian", "GEORGIAN",
            "greek", "GREEK", "guj", "GUJARATI", "hindi", "DEVANAGARI", "hebrew", "HEBREW", "japanese", "HIRAGANA",
            "korean", "HANGUL", "thai", "THAI"};

    private static String target(int code, String chosen) {
        // 5004 returns to whatever layout is chosen, so the caller passes that name; CODES_50
        // holds null in that slot.
        if (code == 5004) return chosen;
        // 5001 to 5011 index CODES_50 from zero: 5003 gives sym_qwerty1 and 5011 gives
        // eng_qwert_cap_lock.
        if (code >= 5001 && code <= 5011) return CODES_50[code - 5001];
        // Two codes share each CODES_60 name, odd codes giving suffix 2 and even codes suffix 1:
        // 6011 gives (0)/2=0, so "hindi2"; 6012 gives "hindi1"; 6044 gives 33/2=16, so "qwertzy1".
        if (code >= 6011 && code <= 6044) return CODES_60[(code - 6011) / 2] + (code % 2 == 1 ? "2" : "1");
        // null marks a code that is not a switch key, which is how letters and everyLayout
        // separate typing keys from switch keys.
        return null;
    }

    private static Character.UnicodeScript script(String name) {
        // Prefixes are tried in table order, so serbian2 (Latin) must stay before serbian
        // (Cyrillic); the name is lowercased, so "Russian" becomes "russian", matches "rus" and
        // gives CYRILLIC.
        for (int i = 0; i < SCRIPTS.length; i += 2)
            if (name.toLowerCase().startsWith(SCRIPTS[i])) return Character.UnicodeScript.valueOf(SCRIPTS[i + 1]);
        return Character.UnicodeScript.LATIN;
    }

    private int xml(String name) {
        // Resolves a layout XML resource by name; 0 if no such resource exists.
        return app.getResources().getIdentifier(name, "xml", app.getPackageName());
    }

    private static String codes(Keyboard k) {
        StringBuilder s = new StringBuilder();
        // Only each key's first code is kept, each followed by a blank: keys q, w and space give
        // "113 119 32 ". The trailing blanks let everyLayout search for a whole code such as " 32
        // ".
        for (Keyboard.Key key : k.getKeys()) s.append(key.codes[0]).append(' ');
        return s.toString();
    }

    private String codesOf(String name) {
        return codes(new Keyboard(app, xml(name)));
    }

    private String showing() {
        // The codes of the layout the IME shows at this moment.
        return codes(SimpleIME.kv.getKeyboard());
    }

    private static String letters(Keyboard k) {
        StringBuilder s = new StringBuilder();
        // Keeps codes that are letters, not switch codes and not in the COMMON script, in key
        // order; that order is why an AZERTY layout gives a string starting "azerty".
        for (Keyboard.Key key : k.getKeys()) if (Character.isLetter(key.codes[0]) && target(key.codes[0], "") == null
                    && Character.UnicodeScript.of(key.codes[0]) != Character.UnicodeScript.COMMON) s.appendCodePoint(key.codes[0]);
        return s.toString();
    }

    /** Taps the key of the showing layout with this code; fails if the layout has none. */
    private void press(int code) {
        // The showing layout is checked first, so a test cannot pass by sending a code that no
        // visible key has.
        for (Keyboard.Key key : SimpleIME.kv.getKeyboard().getKeys())
            if (key.codes[0] == code) { kbd.tap(code); return; }
        fail("no key " + code + " on the showing layout");
    }

    /** Types by the labels the user sees (a blank is the space bar). */
    private void type(String labels) {
        labels.codePoints().forEach(c -> {
            // A blank is matched by the ␣ label the space bar shows; every other character is
            // matched by its own label, taken as a whole code point so labels outside the BMP
            // work.
            String label = c == ' ' ? "␣" : new String(Character.toChars(c));
            for (Keyboard.Key key : SimpleIME.kv.getKeyboard().getKeys())
                if (label.equals(String.valueOf(key.label))) { kbd.tap(key.codes[0]); return; }
            fail("no key " + label + " on the showing layout");
        });
    }

    private void hold(int code, long ms) {
        // Simulates a held key: press, advance the main looper by ms so any hold timer runs, then
        // key and release, in the order KeyboardView's listener receives them.
        kbd.ime.onPress(code);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        kbd.ime.onKey(code, new int[]{code});
        kbd.ime.onRelease(code);
    }

    private void click(int id) {
        kbd.inputView.findViewById(id).performClick();
    }

    // Letters, space, one-shot capital, caps lock and back, an emoji deleted whole, enter.
    @Test
    public void typing() throws Exception {
        kbd = new ImeHarness();
        kbd.show();
        type("hi ");
        // 5001 gives one-shot capitals: T comes from the capital page and "om" from qwerty, which
        // the layout returns to after one letter.
        press(5001);
        type("Tom ");
        press(5001);
        // 5001 followed by 5011 locks capitals, so O and K both come from the capital page until
        // 5002 returns to qwerty.
        press(5011);
        type("OK");
        press(5002);
        type("x");
        // The emoji is inserted directly; -5 must then delete the whole surrogate pair, and -4
        // adds the newline.
        SimpleIME.input_text(SimpleIME.getEmojiByUnicode(0x1F600));
        press(-5);
        press(-4);
        // Drains posted work before the field is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hi Tom OKx\n", kbd.text());
    }

    // Symbol pages, back to the chosen language, and the 123 button.
    @Test
    public void symbolsAndNumbers() throws Exception {
        // selected_lang_id is stored before the harness is built; 5004 and the second 123 click
        // are then expected to show russian1.
        pref.edit().putInt("selected_lang_id", xml("rusych_qwerty")).commit();
        kbd = new ImeHarness();
        // 5003 opens sym_qwerty1, 5005 opens sym_qwerty2 for €, 5006 returns to sym_qwerty1, and
        // 5004 returns to the chosen layout for я.
        press(5003);
        type("@");
        press(5005);
        type("€");
        press(5006);
        press(5004);
        type("я");
        ImageView icon = kbd.inputView.findViewById(R.id.iv_123);
        // iv_digit toggles between qwerty_123 and the chosen layout, switching iv_123's icon
        // between iv_km_123_2 and iv_km_123.
        click(R.id.iv_digit);
        assertEquals(codesOf("qwerty_123"), showing());
        assertEquals(R.mipmap.iv_km_123_2, shadowOf(icon.getDrawable()).getCreatedFromResId());
        type("5-");
        click(R.id.iv_digit);
        assertEquals(codesOf("russian1"), showing());
        assertEquals(R.mipmap.iv_km_123, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // Every character typed on the symbol, language and number pages ends up in the field, in
        // order.
        assertEquals("@€я5-", kbd.text());
    }

    // The 123 button still opens the numbers after the input view is rebuilt (as on rotation).
    @Test
    public void numberButtonAfterViewRebuilt() throws Exception {
        kbd = new ImeHarness();
        click(R.id.iv_digit);
        // onCreateInputView builds a new view after the first view's click; the new view's button
        // must still switch to qwerty_123.
        View rebuilt = kbd.ime.onCreateInputView();
        rebuilt.findViewById(R.id.iv_digit).performClick();
        assertEquals(codesOf("qwerty_123"), showing());
    }

    // The text saved in HotKeysActivity is typed by a digit held 2 s; a short press types the digit.
    @Test
    public void hotKeys() throws Exception {
        HotKeysActivity screen = Robolectric.buildActivity(HotKeysActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.ed1)).setText("See you soon");
        // Saving ed1 in HotKeysActivity attaches the text to digit 1.
        screen.findViewById(R.id.btn_save).performClick();
        kbd = new ImeHarness();
        // Held 2000 ms, digit 1 types the saved text; the following tap types '1'.
        hold('1', 2000);
        kbd.tap('1');
        assertEquals("See you soon1", kbd.text());
    }

    // The languages chosen in LanguagesActivity are listed by the keyboard; a tap makes one the layout.
    @Test
    public void languages() throws Exception {
        LanguagesActivity screen = Robolectric.buildActivity(LanguagesActivity.class).setup().get();
        ListView choices = screen.findViewById(R.id.lv_languages);
        // Rows are found by adapter item, and a row built with getView is clicked for each match.
        for (String name : new String[]{"English(QWERTZ)", "Russian"})
            for (int i = 0; i < choices.getAdapter().getCount(); i++)
                if (name.equals(choices.getAdapter().getItem(i))) choices.getAdapter().getView(i, null, choices).performClick();
        screen.findViewById(R.id.ll_save).performClick();

        kbd = new ImeHarness();
        click(R.id.iv_more_setting);
        click(R.id.iv_s_language);
        ListView list = kbd.inputView.findViewById(R.id.lv_selected_language);
        ListAdapter shown = list.getAdapter();
        ArrayList<Object> names = new ArrayList<>();
        for (int i = 0; i < shown.getCount(); i++) names.add(shown.getItem(i));
        // The expected lists here and in the next test show that row clicks toggle:
        // English(QWERTZ), listed there without being clicked, is absent here after its click,
        // while Russian is added.
        assertEquals(Arrays.asList("English", "English(AZERTY)", "Russian"), names);
        // Row 2 is Russian; tapping it must make russian1 the showing layout once the settings
        // panel is closed and reopened.
        shown.getView(2, null, list).performClick();
        click(R.id.iv_show_more_setting);
        click(R.id.iv_more_setting);
        assertEquals(codesOf("russian1"), showing());
        type("привет");
        assertEquals("привет", kbd.text());
    }

    // After "+" and a change in LanguagesActivity, the next field opens with the panel closed;
    // reopened, it lists the new choice and a tap stores the language tapped.
    @Test
    public void languageAddedThroughPlusIsListedAndStored() throws Exception {
        kbd = new ImeHarness();
        click(R.id.iv_more_setting);
        click(R.id.iv_s_language);
        click(R.id.iv_s_add_languages);
        LanguagesActivity screen = Robolectric.buildActivity(LanguagesActivity.class).setup().get();
        ListView choices = screen.findViewById(R.id.lv_languages);
        for (int i = 0; i < choices.getAdapter().getCount(); i++)
            if ("Greek".equals(choices.getAdapter().getItem(i))) choices.getAdapter().getView(i, null, choices).performClick();
        screen.findViewById(R.id.ll_save).performClick();

        // onStartInputView opens the next field; the language panel must be closed (GONE) after
        // it.
        kbd.ime.onStartInputView(new EditorInfo(), false);
        assertEquals(View.GONE, kbd.inputView.findViewById(R.id.ll_selected_language).getVisibility());
        click(R.id.iv_more_setting);
        click(R.id.iv_s_language);
        ListView list = kbd.inputView.findViewById(R.id.lv_selected_language);
        ArrayList<Object> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) names.add(list.getAdapter().getItem(i));
        assertEquals(Arrays.asList("English", "English(AZERTY)", "English(QWERTZ)", "Greek"), names);
        // Row 3 is Greek; the tap must store its name under selected_language.
        list.getAdapter().getView(3, null, list).performClick();
        assertEquals("Greek", pref.getString("selected_language", ""));
    }

    // Caps: one-shot capitals end after one letter, the lock keeps them until 5002; shift (-1) toggles,
    // and a layout change leaves letters small as shown.
    @Test
    public void capsModes() throws Exception {
        pref.edit().putInt("selected_lang_id", xml("key")).commit();
        kbd = new ImeHarness();
        // set_kbd_onpress shows qwerty directly, whichever layout selected_lang_id names.
        kbd.ime.set_kbd_onpress(R.xml.qwerty);
        // The capital page shows for one letter and then gives way to qwerty again.
        kbd.tap(5001);
        assertEquals(codesOf("eng_qwerty_captial"), showing());
        type("A");
        assertEquals(codesOf("qwerty"), showing());
        // Code 'A' sent while qwerty shows types nothing, since the expected text has a single A;
        // 'D' after 5002 is likewise absent.
        kbd.tap('A');
        kbd.tap(5011);
        type("BC");
        assertEquals(codesOf("eng_qwert_cap_lock"), showing());
        kbd.tap(5002);
        kbd.tap('D');
        type("d");
        kbd.ime.set_selected_keyboard();
        // Each -1 toggles shift: the first makes e a capital E, the second returns to small e, the
        // third shifts again.
        press(-1);
        type("e");
        press(-1);
        type("e");
        press(-1);
        // 5003 followed by 5004 changes layout, and the shift set before must not carry over, so f
        // stays small.
        press(5003);
        press(5004);
        type("f");
        assertEquals(false, SimpleIME.kv.getKeyboard().isShifted());
        assertEquals("ABCdEef", kbd.text());
    }

    // Hold timer: under 2 s (or no tick yet) the digit, from 2 s on (also after the timer ends) the text.
    @Test
    public void holdTimer() throws Exception {
        // ed7 holds the text that digit 7 types when held.
        pref.edit().putString("ed7", "<7>").commit();
        kbd = new ImeHarness();
        // Trace: 0 ms and 1999 ms each give "7"; 2000 ms and 5000 ms each give "<7>"; '8' held
        // 2500 ms with no ed8 saved adds nothing; the final tap gives "7", so the result is
        // "77<7><7>7".
        hold('7', 0);
        hold('7', 1999);
        hold('7', 2000);
        hold('7', 5000);
        hold('8', 2500);
        kbd.tap('7');
        assertEquals("77<7><7>7", kbd.text());
    }

    // Delete removes one character (also a blank, digit, mark or one-char symbol) or a whole emoji.
    @Test
    public void deleteRemovesOneCharacterOrWholeEmoji() throws Exception {
        kbd = new ImeHarness();
        // The text ends in U+270C, a single char, followed by U+1F600, a surrogate pair.
        SimpleIME.input_text("a 1.\u270C\uD83D\uDE00");
        // Each delete removes the pair as a unit, then ✌, '.', '1', the blank and 'a'; a further
        // delete on an empty field leaves it empty.
        String[] after = {"a 1.\u270C", "a 1.", "a 1", "a ", "a", "", ""};
        for (String expected : after) {
            kbd.tap(-5);
            assertEquals(expected, kbd.text());
        }
        // An editor that hands back styled text, and then null.
        kbd.startStyledEditor();
        SimpleIME.input_text("b\uD83D\uDE00");
        // Here too the pair goes in one delete, and a delete on an empty field keeps it empty.
        for (String expected : new String[]{"b", "", ""}) {
            kbd.tap(-5);
            assertEquals(expected, kbd.text());
        }
    }

    // Every language in the database maps to a layout in its script; an unknown name maps to 0.
    @Test
    public void languageToLayoutMap() {
        // The list passed in is empty; only selected_language(name) is used.
        SelectedLanguageAdapter adapter = new SelectedLanguageAdapter(app, new ArrayList<>());
        Cursor rows = new DatabaseHandler(app).getLanguagedata();
        // The database must hold 40 language rows.
        assertEquals(40, rows.getCount());
        while (rows.moveToNext()) {
            String name = rows.getString(1);
            // Each name must map to a nonzero layout with at least 20 script letters, all in the
            // script the SCRIPTS table gives for that name.
            int id = adapter.selected_language(name);
            assertNotEquals(name, 0, id);
            String letters = letters(new Keyboard(app, id));
            assertTrue(name, letters.length() >= 20);
            letters.codePoints().forEach(c -> assertEquals(name, script(name), Character.UnicodeScript.of(c)));
        }
        // letters keeps key order, so AZERTY and QWERTZ are told apart from QWERTY by their
        // opening letters.
        assertTrue(letters(new Keyboard(app, adapter.selected_language("English(AZERTY)"))).startsWith("azerty"));
        assertTrue(letters(new Keyboard(app, adapter.selected_language("English(QWERTZ)"))).startsWith("qwertz"));
        // An unknown name maps to 0.
        assertEquals(0, adapter.selected_language("Klingon"));
    }

    // All 61 layouts load within the screen, have space, delete and enter, type their keys in their script,
    // and each switch key types nothing, leads where its code says, and that layout has a key back.
    @Test
    public void everyLayout() throws Exception {
        kbd = new ImeHarness();
        int width = app.getResources().getDisplayMetrics().widthPixels;
        int count = 0;
        // Every R.xml field except "method" is taken as a layout, so a new layout resource is
        // tested automatically and raises the expected count of 61.
        for (Field f : R.xml.class.getFields()) {
            String name = f.getName();
            if (name.equals("method")) continue;
            count++;
            int id = f.getInt(null);
            // The layout under test is also stored as selected_lang_id, so 5004 returns to it.
            pref.edit().putInt("selected_lang_id", id).commit();
            kbd.ime.set_kbd_onpress(id);
            String all = showing();
            String home = name.startsWith("eng_") ? codesOf("qwerty") : all; // the capital pages go back to qwerty
            // Every layout needs space (32), delete (-5) and enter (-4).
            assertTrue(name, all.contains(" 32 ") && all.contains("-5 ") && all.contains("-4 "));
            letters(SimpleIME.kv.getKeyboard()).codePoints().forEach(c -> assertEquals(name, script(name), Character.UnicodeScript.of(c)));
            kbd.field.setText("");
            StringBuilder typed = new StringBuilder();
            for (Keyboard.Key key : SimpleIME.kv.getKeyboard().getKeys()) {
                int c = key.codes[0];
                // A key's centre must lie left of the screen width, so no key is placed off the
                // right edge.
                assertTrue(name + " " + key.label, key.x + key.width / 2 < width);
                // Skipped: codes of 0 or less, switch codes, and on eng_ pages the capitals A to Z
                // (codes 65 to 90).
                if (c <= 0 || target(c, name) != null) continue;
                if (name.startsWith("eng_") && c >= 65 && c <= 90) continue;
                kbd.tap(c);
                typed.appendCodePoint(c);
            }
            // Every other key must type exactly its own code point, in key order.
            assertEquals(name, typed.toString(), kbd.text());
            kbd.field.setText("");
            // Switch keys are read from a fresh Keyboard of the resource, and the layout under
            // test is reshown before each tap, so each switch starts from the same place.
            for (Keyboard.Key key : new Keyboard(app, id).getKeys()) {
                String to = target(key.codes[0], name);
                if (to == null) continue;
                kbd.ime.set_kbd_onpress(id);
                kbd.tap(key.codes[0]);
                assertEquals(name + " " + key.codes[0], codesOf(to), showing());
                // A way back exists if the target is home itself, or if the target has a switch
                // key leading to the layout under test or home; for example sym_qwerty1, reached
                // by 5003, counts because its 5004 maps to the name under test.
                boolean back = showing().equals(home);
                for (Keyboard.Key k2 : SimpleIME.kv.getKeyboard().getKeys()) {
                    String to2 = target(k2.codes[0], name);
                    back |= to2 != null && (codesOf(to2).equals(all) || codesOf(to2).equals(home));
                }
                assertTrue(name + " " + key.codes[0] + " has no way back", back);
            }
            // Switch taps must type nothing.
            assertEquals(name, "", kbd.text());
        }
        // 61 layouts are expected.
        assertEquals(61, count);
    }
}
