/*
 * Drives SimpleIME's extra panels through an ImeHarness with real clicks and touch events, and
 * advances the main looper's clock so that timed repeats and pager scrolls run. The emoji test
 * clicks each of the nine tabs and checks the page shown, the tab highlight and the emoji typed;
 * another test holds and cancels space, delete and enter on the emoji panel. The messages test
 * saves a text through AddStatusActivity and types it from the list, and the settings test checks
 * which activity each button starts and toggles soft input. The static helpers idle, touch, opened
 * and tabColor are also used from LookAndFeelTest.
 */
package com.seltetra.fancykeyboard.keyboard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.seltetra.fancykeyboard.ImeHarness;
import com.seltetra.fancykeyboard.R;
import com.seltetra.fancykeyboard.activities.AddStatusActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

/** The emoji, messages and settings panels of SimpleIME, clicked as a user clicks them. */
@RunWith(RobolectricTestRunner.class)
public class KeyboardPanelsTest {

    static void idle(long ms) {
        // Advances the main looper's clock by ms and runs the tasks due in that span; held-key
        // repeats and smooth pager scrolls below only progress through this.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void touch(View v, int action) {
        // Down time and event time are both now, so a DOWN and a later UP on the same view are
        // separated only by the time idled between them; the event lands at (1,1) inside the view.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 1, 1, 0));
    }

    static String opened() {
        // getNextStartedActivity consumes the intent it returns, so each call sees only the launch
        // since the previous call; the result is a short name such as ".activities.MainActivity",
        // or null if nothing was started.
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return i == null ? null : i.getComponent().getShortClassName();
    }

    static int tabColor(View tab) {
        // Assumes each emoji tab's background is a ColorDrawable; its colour is compared with
        // R.color.emoji_selected.
        return ((ColorDrawable) tab.getBackground()).getColor();
    }

    @Test
    public void emojiTabsShowTheirPageAndTapTypesTheEmoji() throws Exception {
        ImeHarness k = new ImeHarness();
        k.show();
        View v = k.inputView;
        // Opening the emoji panel must hide the letter keyboard.
        v.findViewById(R.id.iv_emoji).performClick();
        assertEquals(View.VISIBLE, v.findViewById(R.id.rel_emoji).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.ll_keyboard).getVisibility());

        ViewPager pager = v.findViewById(R.id.pager);
        int selected = k.ime.getColor(R.color.emoji_selected);
        // Tab i is expected to select pager page i, from 0 to 8.
        int[] tabs = {R.id.ll_e1, R.id.ll_e2, R.id.ll_e3, R.id.ll_e4, R.id.ll_e5, R.id.ll_e6, R.id.ll_e7, R.id.ll_e8, R.id.ll_e9};
        Set<String> firsts = new HashSet<>();
        StringBuilder typed = new StringBuilder();
        for (int i = 0; i < tabs.length; i++) {
            v.findViewById(tabs[i]).performClick();
            // The tab click may scroll the pager smoothly, so half a second is idled before the
            // current item is read.
            idle(500);
            assertEquals(i, pager.getCurrentItem());
            // Exactly the clicked tab carries the selected colour; every other tab must show a
            // different colour.
            for (int t = 0; t < tabs.length; t++) assertEquals(t == i, tabColor(v.findViewById(tabs[t])) == selected);

            View page = null;
            // Child order need not match page order, so the visible page is found by its left
            // edge: page i sits at i times the pager width, for example page 2 at twice the width.
            for (int c = 0; c < pager.getChildCount(); c++) {
                if (pager.getChildAt(c).getLeft() == i * pager.getWidth()) page = pager.getChildAt(c);
            }
            View cell = ((GridView) page).getChildAt(0);
            String emoji = ((TextView) cell.findViewById(R.id.tv_title)).getText().toString();
            // The first cell must hold one code point, so an emoji written as a surrogate pair
            // still counts as one.
            assertEquals(1, emoji.codePointCount(0, emoji.length()));
            firsts.add(emoji);
            cell.performClick();
            typed.append(emoji);
            // Each cell click appends at the end, so after tab i the field holds the first emoji
            // of tabs 0 to i in order.
            assertEquals(typed.toString(), k.text());
        }
        // Nine distinct first emoji show that every tab leads to a different page.
        assertEquals(9, firsts.size());
    }

    @Test
    public void emojiPanelSpaceDeleteEnterRepeatWhileHeldAndAbcReturns() throws Exception {
        ImeHarness k = new ImeHarness();
        k.show();
        View v = k.inputView;
        v.findViewById(R.id.iv_emoji).performClick();
        // A letter followed by U+1F600 as a surrogate pair, so that delete can be checked to
        // remove the pair as a unit.
        k.field.append("a\uD83D\uDE00");
        View space = v.findViewById(R.id.iv_space), delete = v.findViewById(R.id.iv_delete), enter = v.findViewById(R.id.iv_enter);

        // Space is held 250 ms; the three expected blanks come from the press and its repeats
        // during the hold, and the 500 ms idle after release checks that the repeat stopped.
        touch(space, MotionEvent.ACTION_DOWN);
        idle(250);
        touch(space, MotionEvent.ACTION_UP);
        idle(500);
        assertEquals("a\uD83D\uDE00   ", k.text());

        // one char per tap, an emoji whole
        touch(delete, MotionEvent.ACTION_DOWN);
        // A quick tap removes one blank, leaving two.
        touch(delete, MotionEvent.ACTION_UP);
        assertEquals("a\uD83D\uDE00  ", k.text());
        // Held for 250 ms, delete removes the last two blanks and then the surrogate pair as one
        // unit, leaving only "a".
        touch(delete, MotionEvent.ACTION_DOWN);
        idle(250);
        touch(delete, MotionEvent.ACTION_UP);
        assertEquals("a", k.text());

        // Enter held 150 ms gives two newlines, and the idle after release again checks that no
        // repeat remains.
        touch(enter, MotionEvent.ACTION_DOWN);
        idle(150);
        touch(enter, MotionEvent.ACTION_UP);
        idle(500);
        assertEquals("a\n\n", k.text());

        // iv_kbd leaves the emoji panel and brings back the custom keyboard.
        v.findViewById(R.id.iv_kbd).performClick();
        assertEquals(View.GONE, v.findViewById(R.id.rel_emoji).getVisibility());
        assertEquals(View.VISIBLE, v.findViewById(R.id.ll_custom_kbd).getVisibility());

        // A cancelled touch stops its repeat, and a second key touched meanwhile stops the first one's.
        touch(space, MotionEvent.ACTION_DOWN);
        // Only the single blank from the DOWN is expected, so the CANCEL must end the repeat
        // before the 500 ms idle.
        touch(space, MotionEvent.ACTION_CANCEL);
        idle(500);
        assertEquals("a\n\n ", k.text());
        // Space down adds one blank and enter adds one newline; nothing follows the release, so
        // enter's touch must also have stopped the space repeat, giving "a\n\n  \n".
        touch(space, MotionEvent.ACTION_DOWN);
        touch(enter, MotionEvent.ACTION_DOWN);
        touch(enter, MotionEvent.ACTION_UP);
        idle(500);
        assertEquals("a\n\n  \n", k.text());

        // Delete held in an editor that hands back styled text, and then null.
        k.startStyledEditor();
        // The emoji panel is opened again because a new editor was started.
        v.findViewById(R.id.iv_emoji).performClick();
        touch(delete, MotionEvent.ACTION_DOWN);
        // Holding delete for 550 ms must empty the field and keep running on an empty field
        // without breaking the test.
        idle(550);
        touch(delete, MotionEvent.ACTION_UP);
        assertEquals("", k.text());
    }

    @Test
    public void messagesPanelListsSavedMessagesAndTypesTheTappedOne() throws Exception {
        // Saves "See you at 5" through AddStatusActivity before the keyboard is built, so the
        // messages list has it.
        Activity add = Robolectric.buildActivity(AddStatusActivity.class).setup().get();
        ((TextView) add.findViewById(R.id.ed_status)).setText("See you at 5");
        add.findViewById(R.id.iv_add_status).performClick();

        ImeHarness k = new ImeHarness();
        k.show();
        View v = k.inputView;
        v.findViewById(R.id.iv_status).performClick();
        // idle(0) runs tasks already posted, so the list rows exist before they are read.
        idle(0);
        assertEquals(View.VISIBLE, v.findViewById(R.id.ll_default_msg).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.ll_custom_kbd).getVisibility());
        ListView list = v.findViewById(R.id.lv_default_msg);
        // Nine rows are expected, with the saved message at row 0 and "Good Morning" at row 2.
        assertEquals(9, list.getAdapter().getCount());
        assertEquals("See you at 5", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Good Morning", ((TextView) list.getChildAt(2).findViewById(R.id.tv_title)).getText().toString());

        list.getChildAt(0).performClick();
        list.getChildAt(2).performClick();
        // Clicked rows are typed back to back, with no separator.
        assertEquals("See you at 5Good Morning", k.text());

        v.findViewById(R.id.iv_add_msg).performClick();
        // The plus button must start AddStatusActivity.
        assertEquals(".activities.AddStatusActivity", opened());

        // A second click on iv_status closes the messages panel and shows the keyboard again.
        v.findViewById(R.id.iv_status).performClick();
        assertEquals(View.GONE, v.findViewById(R.id.ll_default_msg).getVisibility());
        assertEquals(View.VISIBLE, v.findViewById(R.id.ll_custom_kbd).getVisibility());
    }

    @Test
    public void settingsPanelOpensScreensShowsLanguagesAndTogglesSoftInput() throws Exception {
        ImeHarness k = new ImeHarness();
        k.show();
        View v = k.inputView;
        v.findViewById(R.id.iv_more_setting).performClick();
        assertEquals(View.VISIBLE, v.findViewById(R.id.ll_more_setting).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.ll_custom_kbd).getVisibility());

        // Parallel arrays: buttons[i] must start screens[i]; both ll_themes and iv_theme lead to
        // ThemeActivity, and "KeyIconctivity" is the class name exactly as spelled.
        int[] buttons = {R.id.iv_s_setting, R.id.ll_themes, R.id.ll_hot_keys, R.id.ll_set_image, R.id.ll_set_icon, R.id.iv_theme};
        String[] screens = {"MainActivity", "ThemeActivity", "HotKeysActivity", "PhotoActivity", "KeyIconctivity", "ThemeActivity"};
        for (int i = 0; i < buttons.length; i++) {
            v.findViewById(buttons[i]).performClick();
            // Each click is checked before the next one, because opened() consumes one started
            // intent per call.
            assertEquals(".activities." + screens[i], opened());
        }

        v.findViewById(R.id.iv_more_setting).performClick();
        v.findViewById(R.id.iv_s_language).performClick();
        idle(0);
        // The language list replaces the settings panel.
        assertEquals(View.VISIBLE, v.findViewById(R.id.ll_selected_language).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.ll_more_setting).getVisibility());
        ListView languages = v.findViewById(R.id.lv_selected_language);
        // With no language chosen in this test, three rows are listed and English(AZERTY) is the
        // second.
        assertEquals(3, languages.getChildCount());
        assertEquals("English(AZERTY)", ((TextView) languages.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());
        v.findViewById(R.id.iv_s_add_languages).performClick();
        assertEquals(".activities.LanguagesActivity", opened());
        // iv_show_more_setting leads back from the language list to the settings panel.
        v.findViewById(R.id.iv_show_more_setting).performClick();
        assertEquals(View.GONE, v.findViewById(R.id.ll_selected_language).getVisibility());
        assertEquals(View.VISIBLE, v.findViewById(R.id.ll_more_setting).getVisibility());

        InputMethodManager imm = (InputMethodManager) RuntimeEnvironment.getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The toggle is checked against the starting state, so the test holds whichever way the
        // shadow starts.
        boolean before = shadowOf(imm).isSoftInputVisible();
        v.findViewById(R.id.iv_keyboard).performClick();
        assertEquals(!before, shadowOf(imm).isSoftInputVisible());
        // A second click must restore the starting state.
        v.findViewById(R.id.iv_keyboard).performClick();
        assertEquals(before, shadowOf(imm).isSoftInputVisible());
    }
}
