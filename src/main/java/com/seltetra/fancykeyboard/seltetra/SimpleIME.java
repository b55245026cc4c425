/*
 * Runs a soft keyboard as an input method service: key codes from the CustomKeyboardview become
 * text, deletions or Enter events sent through the current InputConnection, and custom codes swap
 * the shown Keyboard among XML layouts. For each tap the keyboard view calls onPress (layout
 * switches, key preview, starting the digit hold timer), then onKey (shift, delete, Enter,
 * committing characters), then onRelease, where cancelTimer commits either the digit or its saved
 * hot key text. onCreateInputView inflates the view and wires the top menu panels, the emoji pager
 * with its own repeating space, delete and Enter buttons, and the language list; onStartInputView
 * closes the panels and reapplies the background saved for the current orientation. Settings live
 * in the photo_keyboard preferences, and static fields (ic, kv, the panel flags, the language
 * adapter) plus static refresh methods let other classes reach this service's state.
 */
package com.seltetra.fancykeyboard.seltetra;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Typeface;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.flaviofaria.kenburnsview.KenBurnsView;
import com.flaviofaria.kenburnsview.RandomTransitionGenerator;
import com.flaviofaria.kenburnsview.Transition;
import com.seltetra.fancykeyboard.R;
import com.seltetra.fancykeyboard.activities.AddStatusActivity;
import com.seltetra.fancykeyboard.activities.HotKeysActivity;
import com.seltetra.fancykeyboard.activities.KeyIconctivity;
import com.seltetra.fancykeyboard.activities.LanguagesActivity;
import com.seltetra.fancykeyboard.activities.MainActivity;
import com.seltetra.fancykeyboard.activities.PhotoActivity;
import com.seltetra.fancykeyboard.activities.ThemeActivity;
import com.seltetra.fancykeyboard.db.DatabaseHandler;
import com.seltetra.fancykeyboard.emoji_adapter.CustomPagerAdapter;
import com.seltetra.fancykeyboard.emoji_adapter.Default_Msg_Adapter;
import com.seltetra.fancykeyboard.emoji_adapter.SelectedLanguageAdapter;
import com.seltetra.fancykeyboard.utils.Utils;

import java.util.ArrayList;

/**
 * Registers itself as the listener of its own keyboard view in onCreateInputView. KeyboardView
 * calls onPress on touch-down, then onKey and onRelease back to back on release, and the digit
 * hold logic depends on that order.
 */
public class SimpleIME extends InputMethodService implements KeyboardView.OnKeyboardActionListener {

    /**
     * Connection to the focused editor. It is refreshed in onStartInputView and at the start of
     * every onKey, and the static input_text uses it so other classes can commit text without
     * holding the service.
     */
    public static InputConnection ic;

    /**
     * Layout now shown in kv. Every layout switch builds a new Keyboard object rather than editing
     * this one, which is why each switch also resets caps.
     */
    public Keyboard keyboard;
    /**
     * Static so refresh_keyboar can redraw it from outside the service; it stays null until the
     * first onCreateInputView runs.
     */
    public static CustomKeyboardview kv;

    public static SimpleIME act;

    /**
     * Opened on the private file photo_keyboard in onCreateInputView. Keys read here include
     * selected_lang_id, preview, sound, viberation, dark_bg, orientation, the portrait and
     * landscape background keys, and ed0 to ed9 for digit hot keys.
     */
    SharedPreferences pref;
    /**
     * Single editor shared by the first-run flag write and the orientation writes in
     * onConfigurationChanged.
     */
    SharedPreferences.Editor edt;

    KenBurnsView iv_bg_image;
    ImageView iv_dark_image;


    /**
     * Root of the inflated layout; every findViewById in the init methods searches it, so it must
     * be set before they run.
     */
    View rel_keyboard;
    /**
     * Nine emoji category tabs. Tab ll_eN selects pager page N-1, and change_tab_color colors them
     * by that same index.
     */
    LinearLayout ll_e1,ll_e2,ll_e3,ll_e4,ll_e5,ll_e6,ll_e7,ll_e8,ll_e9;
    TextView tv_e1,tv_e2,tv_e3,tv_e4,tv_e5,tv_e6,tv_e7,tv_e8,tv_e9;

    CustomPagerAdapter mCustomPagerAdapter;
    ViewPager mViewPager;

    RelativeLayout rel_emoji;
    DatabaseHandler db_handler;

    LinearLayout iv_s_setting,iv_s_language,ll_hot_keys,ll_themes,ll_set_image,ll_set_key_icon;

    ListView lv_selected_language;
    LinearLayout ll_default_msg,ll_custom_kbd,ll_more_setting,ll_selected_language;
    ImageView iv_show_more_setting,iv_s_add_language,iv_add_status;

    MediaPlayer mp;

    /**
     * Panel toggle flags for the status list, the settings panel and the digit layout. When a
     * top-menu handler opens one of these panels it clears the other two, so a second press on the
     * same button closes that panel.
     */
    public static boolean bool_status_kbd=false;
    public static boolean bool_setting_kbd=false;

    public static boolean bool_digit_kbd=false;

    ListView lv_default_msg;

    ImageView  iv_123;

    LinearLayout ll_keyboard;

    /**
     * Rebuilt by show_selecte_langauge_dialog each time the language panel opens;
     * refresh_selected_language_adapter notifies it, and does nothing while it is still null.
     */
    public static SelectedLanguageAdapter selected_langauge_adapter;

    /**
     * Handles the release of a key. Code -1 toggles shift, -5 deletes one char or one surrogate
     * pair, -4 sends Enter, and any other code is cast to one char. Digits and layout-switch codes
     * commit nothing here. Sound and vibration run after every key, including those that commit
     * nothing.
     */
    @Override
    public void onKey(int primaryCode, int[] keyCodes) {

        // Hides the key preview for code 6001, Enter and delete before anything else; the -4 and
        // -5 branches below switch it off again.
        if(primaryCode==6001||primaryCode==-4||primaryCode==-5){

            handle_preview_disable(primaryCode);
        }
        // Re-fetched on every key so the text goes to whichever editor is focused at the moment of
        // the press.
        ic = this.getCurrentInputConnection();

       // Plays the system click sound matched to the code; set_sound below adds the keyboard's own
       // click on top of it.
       playClick(primaryCode);

        if(primaryCode==-1){

            handle_preview_disable(primaryCode);


            // caps is separate from caps_lock. It only marks the current Keyboard as shifted and
            // uppercases letters in the commit branch below. set_kbd_onpress and
            // set_selected_keyboard build a fresh, unshifted Keyboard and clear caps.
            caps=caps ? false:true ;
            keyboard.setShifted(caps);
            kv.invalidateAllKeys();

        }

        else if(primaryCode==-5){

            handle_preview_disable(primaryCode);

            // An empty result means nothing precedes the cursor, and then nothing is deleted. The
            // editor may hand back styled text, or null when it has none to give.
            CharSequence c =  ic.getTextBeforeCursor(1,0);
            String string = c == null ? "" : c.toString();
            if(!string.isEmpty()) {

                // an emoji above U+FFFF ends in a low surrogate and is deleted as two chars
                if(Character.isLowSurrogate(string.charAt(0))){

                    ic.deleteSurroundingText(2, 0);

                }else{

                    ic.deleteSurroundingText(1, 0);

                }

            }


        } else if(primaryCode==-4){

            handle_preview_disable(primaryCode);

            // Enter goes out as a down and up key event pair instead of a committed newline, so
            // the editor receives it as an Enter key press.
            ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_ENTER));
            ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_ENTER));

        }

        else{

            // Each remaining code becomes one UTF-16 char. For example code 97 becomes 'a', and
            // with caps set the letter check below turns it into 'A'.
            char code = (char)primaryCode;


            if(Character.isLetter(code) && caps){
                code = Character.toUpperCase(code);
            }

            if(primaryCode>=48 && primaryCode<=57){
                // digits are committed on release by cancelTimer

            }
            else if((primaryCode>=5001 && primaryCode<=5011)||(primaryCode>=6011 && primaryCode<=6044)){
                // layout switch keys act in onPress and type nothing
            }
            else if(primaryCode>=65 && primaryCode<=90){

                // Codes 65 to 90 come from the capital layouts and depend on caps_lock. With 1
                // (one-shot) the letter is committed, then plain qwerty is loaded and caps_lock
                // drops to 0. With 2 (locked) it is committed and the layout stays. With 0 nothing
                // is committed. Example: 5001 sets 1 and loads the capital layout; pressing 65
                // then commits "A" and returns to qwerty.
                if(caps_lock==1){
                    ic.commitText(String.valueOf(code), 1);
                    set_kbd_onpress(R.xml.qwerty);
                    caps_lock=0;
                }
                if(caps_lock==2){
                    ic.commitText(String.valueOf(code), 1);
                }

            }else{

                // Any other code, such as punctuation, space or a letter from a non-Latin layout,
                // is committed as the single char computed above.
                ic.commitText(String.valueOf(code), 1);
            }

        }

        // Both settings are read from preferences on every key, so a change made in the settings
        // screens takes effect on the next press.
        set_sound();
        set_viberation();
    }

    /**
     * Character.toChars returns a surrogate pair for code points above 0xFFFF and a single char
     * below that. For example 0x1F600 yields a two-char string, while 0x0270C yields one char.
     */
    public static String getEmojiByUnicode(int unicode){
        return new String(Character.toChars(unicode));
    }



    // custom key codes switch between keyboard layouts
    @Override
    public void onPress(int primaryCode) {

        // Runs on touch-down, before onKey. Codes 5001, 5002 and 5011 set caps_lock (1 one-shot, 0
        // off, 2 locked) and load the matching layout. 5004 returns to the layout saved under
        // selected_lang_id. Codes 6011 to 6044 come in pairs, each pair flipping between the two
        // pages of one language. Any other code shows the key preview unless the preview
        // preference is false.
        if(primaryCode==6001){


            handle_preview_disable(primaryCode);

        }
        else if(primaryCode==-4){

            handle_preview_disable(primaryCode);
        }
        else if(primaryCode==-5){

            handle_preview_disable(primaryCode);
        }


        else if(primaryCode==5001){

            // caps_lock is set before the layout swap because onKey reads it on release of the
            // next letter key.
            caps_lock=1;
            handle_preview_disable(primaryCode);
            set_kbd_onpress(R.xml.eng_qwerty_captial);
        }
        else if(primaryCode==5002){

            caps_lock=0;

            handle_preview_disable(primaryCode);
            set_kbd_onpress(R.xml.qwerty);
        }
        else if(primaryCode==5011){

            caps_lock=2;

            handle_preview_disable(primaryCode);
            set_kbd_onpress(R.xml.eng_qwert_cap_lock);
        }

        else if(primaryCode==5003){


            handle_preview_disable(primaryCode);
            set_kbd_onpress(R.xml.sym_qwerty1);
        }
        else if(primaryCode==5004){

            handle_preview_disable(primaryCode);
            // selected_lang_id stores an XML layout resource id as an int; qwerty is used when
            // nothing has been saved yet.
            set_kbd_onpress(pref.getInt("selected_lang_id",R.xml.qwerty));
        }
        else if(primaryCode==5005){

            handle_preview_disable(primaryCode);
            set_kbd_onpress(R.xml.sym_qwerty2);
        }
        else if(primaryCode==5006){

            handle_preview_disable(primaryCode);
            set_kbd_onpress(R.xml.sym_qwerty1);
        }

        else if(primaryCode==5007){

            handle_preview_disable(primaryCode);
            set_kbd_onpress(R.xml.hindi_qwerty1);
        }
        else if(primaryCode==5008){

            handle_preview_disable(primaryCode);
            set_kbd_onpress(R.xml.hindi_qwerty2);
        }

        else if(primaryCode==5009){

            handle_preview_disable(primaryCode);
            set_kbd_onpress(R.xml.guj_qwerty2);
        }
        else if(primaryCode==5010){

            handle_preview_disable(primaryCode);
            set_kbd_onpress(R.xml.guj_qwerty1);
        }


        else if(primaryCode==6011){

            handle_preview_disable(primaryCode);
            // Odd codes load page 2 and even codes load page 1 of the same language, so two keys
            // on each page move back and forth between them.
            set_kbd_onpress(R.xml.hindi2);
        }
        else if(primaryCode==6012){

            handle_preview_disable(primaryCode);
            set_kbd_onpress(R.xml.hindi1);
        }
        else if(primaryCode==6013){

            handle_preview_disable(primaryCode);
            set_kbd_onpress(R.xml.gujarati2);
        }
        else if(primaryCode==6014){

            handle_preview_disable(primaryCode);
            set_kbd_onpress(R.xml.gujarati1);
        }
        else if(primaryCode==6015){

            handle_preview_disable(primaryCode);
            set_kbd_onpress(R.xml.urdu2);
        }
        else if(primaryCode==6016){

            handle_preview_disable(primaryCode);
            set_kbd_onpress(R.xml.urdu1);
        }
        else if(primaryCode==6017){

            handle_preview_disable(primaryCode);
            set_kbd_onpress(R.xml.bulgarian2);
        }
        else if(primaryCode==6018){

            handle_preview_disable(primaryCode);
            set_kbd_onpress(R.xml.bulgarian1);
        }
        else if(primaryCode==6019){

            handle_preview_disable(primaryCode);
            set_kbd_onpress(R.xml.georgian2);
        }
        else if(primaryCode==6020){

            handle_preview_disable(primaryCode);
            set_kbd_onpress(R.xml.georgian1);
        }
        else if(primaryCode==6021){

            handle_preview_disable(primaryCode);
            set_kbd_onpress(R.xml.greek2);
        }
        else if(primaryCode==6022){

            handle_preview_disable(primaryCode);
            set_kbd_onpress(R.xml.greek1);
        }
        else if(primaryCode==6023){

            handle_preview_disable(primaryCode);
            set_kbd_onpress(R.xml.japanese2);
        }
        else if(primaryCode==6024){

            handle_preview_disable(primaryCode);
            set_kbd_onpress(R.xml.japanese1);
        }
        else if(primaryCode==6025){

            handle_preview_disable(primaryCode);
            set_kbd_onpress(R.xml.korean2);
        }
        else if(primaryCode==6026){

            handle_preview_disable(primaryCode);
            set_kbd_onpress(R.xml.korean1);
        }else if(primaryCode==6027){

        handle_preview_disable(primaryCode);
        set_kbd_onpress(R.xml.norwegian2);
    }
        else if(primaryCode==6028){

            handle_preview_disable(primaryCode);
            set_kbd_onpress(R.xml.norwegian1);
        }else if(primaryCode==6029){

        handle_preview_disable(primaryCode);
        set_kbd_onpress(R.xml.russian2);
    }
        else if(primaryCode==6030){

            handle_preview_disable(primaryCode);
            set_kbd_onpress(R.xml.russian1);
        }else if(primaryCode==6031){

        handle_preview_disable(primaryCode);
        set_kbd_onpress(R.xml.serbian2);
    }
        else if(primaryCode==6032){

            handle_preview_disable(primaryCode);
            set_kbd_onpress(R.xml.serbian1);
        }else if(primaryCode==6033){

        handle_preview_disable(primaryCode);
        set_kbd_onpress(R.xml.swedish2);
    }
        else if(primaryCode==6034){

            handle_preview_disable(primaryCode);
            set_kbd_onpress(R.xml.swedish1);
        }else if(primaryCode==6035){

        handle_preview_disable(primaryCode);
        set_kbd_onpress(R.xml.thai2);
    }
        else if(primaryCode==6036){

            handle_preview_disable(primaryCode);
            set_kbd_onpress(R.xml.thai1);
        }else if(primaryCode==6037){

        handle_preview_disable(primaryCode);
        set_kbd_onpress(R.xml.turkish2);
    }
        else if(primaryCode==6038){

            handle_preview_disable(primaryCode);
            set_kbd_onpress(R.xml.turkish1);
        }else if(primaryCode==6039){

        handle_preview_disable(primaryCode);
        set_kbd_onpress(R.xml.ukrainian2);
    }
        else if(primaryCode==6040){

            handle_preview_disable(primaryCode);
            set_kbd_onpress(R.xml.ukrainian1);
        }else if(primaryCode==6041){

        handle_preview_disable(primaryCode);
        set_kbd_onpress(R.xml.azerty2);
    }
        else if(primaryCode==6042){

            handle_preview_disable(primaryCode);
            set_kbd_onpress(R.xml.azerty1);
        }else if(primaryCode==6043){

        handle_preview_disable(primaryCode);
        set_kbd_onpress(R.xml.qwertzy2);
    }
        else if(primaryCode==6044){

            handle_preview_disable(primaryCode);
            set_kbd_onpress(R.xml.qwertzy1);
        }
        else{

            // Preview is on by default. It is set for the whole view on each press, so the
            // layout-switch and editing keys above, which turn it off, never leave it stuck on.
            if(pref.getBoolean("preview",true)==true) {
                handle_preview_enable(primaryCode);
            }else{

                handle_preview_disable(primaryCode);
            }}


        // Digits start the three-second hold timer here. onKey skips them, and the onRelease that
        // follows calls cancelTimer, which decides between the digit and its hot key text.
        if(primaryCode>=48 && primaryCode<=57){
            startTimer();
        }

    }

    /**
     * Loads the given layout resource into a new Keyboard and shows it. caps is cleared because a
     * freshly built Keyboard starts unshifted; caps_lock is left for the caller to set.
     */
    public  void set_kbd_onpress(int kbd_name){
        keyboard = new Keyboard(this,kbd_name);
        caps=false;
        kv.setKeyboard(keyboard);
        kv.invalidate();
    }

    /**
     * The key code is not consulted; the preview is switched on for the whole view.
     */
    public  void handle_preview_enable(int keyCode){

        kv.setPreviewEnabled(true);

    }

    /**
     * The key code is not consulted; the preview is switched off for the whole view.
     */
    public  void handle_preview_disable(int keyCode){

        kv.setPreviewEnabled(false);

    }

    /**
     * KeyboardView calls this right after onKey, so for digits the commit happens here, after
     * onKey has already skipped them.
     */
    @Override
    public void onRelease(int primaryCode) {

        if(primaryCode>=48 && primaryCode<=57){
            cancelTimer(primaryCode);
        }

    }

    @Override
    public void onText(CharSequence text) {

    }

    /**
     * Every long-pressed hardware key returns true and is reported as handled, so the service's
     * default long-press handling never runs. Keycode 117 also shows a short toast.
     */
    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        if(keyCode==117){
            Toast.makeText(getApplicationContext(),"taylor",Toast.LENGTH_SHORT).show();
        }
        return true;

    }



    @Override
    public void swipeLeft() {

    }

    @Override
    public void swipeRight() {

    }

    @Override
    public void swipeDown() {

    }

    @Override
    public void swipeUp() {

    }

    /**
     * Shift flag for the current Keyboard only. set_kbd_onpress and set_selected_keyboard clear it
     * whenever they load a new layout.
     */
    private boolean caps=false;

    /**
     * Whole seconds left on the digit timer as the last onTick reported them. 4 is the reset
     * value, meaning no tick since the last release. cancelTimer treats 2 or more as a short press
     * and 1 or less as a long hold.
     */
    int cTic=4;
    /**
     * Created by the first digit press and never set back to null, so after that the null check in
     * cancelTimer always passes.
     */
    CountDownTimer cTimer=null;
    /**
     * 0 lowercase, 1 one-shot capital, 2 capitals locked. Set by codes 5001, 5002 and 5011 and
     * reset by the 123 menu button; onKey reads it only for codes 65 to 90.
     */
    int caps_lock=0;


    /**
     * Builds the whole input view whenever the framework asks for one. It reloads the saved
     * language layout, rewires every button and recreates the click player. The ll_* lookups come
     * before the init calls because their listeners use those fields, and
     * Initialize_Emoji_Tab_Layout must run before change_tab_color(0), which colors the tabs it
     * finds.
     */
    @Override
    public View onCreateInputView() {






        pref= getSharedPreferences("photo_keyboard",Context.MODE_PRIVATE);
        edt = pref.edit();

        // Inflated with no parent; the root is returned at the end as the keyboard's view.
        rel_keyboard = this.getLayoutInflater().inflate(R.layout.keyboard,null);

         kv = (CustomKeyboardview) rel_keyboard.findViewById(R.id.keyboard);

         // A newly created view starts on the saved language layout, not on whatever layout was
         // showing before.
         keyboard = new Keyboard(this, pref.getInt("selected_lang_id",R.xml.qwerty));
         // The digit layout is not shown on a fresh view, so its flag is cleared to match the 123
         // button's next toggle.
         bool_digit_kbd=false;

        kv.setKeyboard(keyboard);
        kv.setOnKeyboardActionListener(this);

        kv.invalidate();

        // Both the saved message list and the selected language list read from this handler.
        db_handler = new DatabaseHandler(getApplicationContext());
        ll_keyboard = (LinearLayout)rel_keyboard.findViewById(R.id.ll_keyboard);
        ll_default_msg = (LinearLayout)rel_keyboard.findViewById(R.id.ll_default_msg);
        ll_custom_kbd = (LinearLayout)rel_keyboard.findViewById(R.id.ll_custom_kbd);
        ll_more_setting = (LinearLayout)rel_keyboard.findViewById(R.id.ll_more_setting);
        ll_selected_language = (LinearLayout)rel_keyboard.findViewById(R.id.ll_selected_language);

        init_emoji_buttons();
        init_top_menu_buttons();
        init_selected_language();


        // A rebuilt input view replaces the click player, so the previous one is released.
        if(mp!=null){
            mp.release();
        }
        // Raw kbd click played by set_sound on every key; it belongs to this view and is released
        // when the next view is built.
        mp = MediaPlayer.create(getApplicationContext(), R.raw.kbd);

        // Nine entries, one per emoji tab. The pager therefore has pages 0 to 8, matching the nine
        // tab listeners and the nine cases in change_tab_color.
        ArrayList<String> list = new ArrayList<String>();
        list.add("This is Status 1");
        list.add("This is Status 2");
        list.add("This is Status 3");
        list.add("This is Status 4");
        list.add("This is Status 5");
        list.add("This is Status 6");
        list.add("This is Status 7");
        list.add("This is Status 8");
        list.add("This is Status 9");


        Initialize_Emoji_Tab_Layout(rel_keyboard);

        mCustomPagerAdapter = new CustomPagerAdapter(SimpleIME.this,list);

        mViewPager = (ViewPager)rel_keyboard. findViewById(R.id.pager);
        mViewPager.setAdapter(mCustomPagerAdapter);
        mViewPager.setCurrentItem(0);
        // Highlights the first tab, since the pager was just put on page 0 and setCurrentItem(0)
        // does not reach the page listener attached below.
        change_tab_color(0);

        iv_bg_image = (KenBurnsView)rel_keyboard.findViewById(R.id.iv_bg_image);
        iv_dark_image = (ImageView)rel_keyboard.findViewById(R.id.iv_dark_image);




        // Only the very first view ever created sets bg5 as the image, and the flag is saved with
        // a synchronous commit. set_bg_image, called from onStartInputView, clears this image and
        // applies the saved background.
        if(pref.getBoolean("fitest_time_image_load",false)==false){

            iv_bg_image.setImageResource(R.mipmap.bg5);
            edt.putBoolean("fitest_time_image_load",true);
            edt.commit();

        }
        // Any exception from setting up the pan-and-zoom animation is caught and ignored, and the
        // view is still returned.
        try {

            iv_bg_image.setTransitionListener(new KenBurnsView.TransitionListener() {
                @Override
                public void onTransitionEnd(Transition transition) {

                }

                @Override
                public void onTransitionStart(Transition transition) {

                }
            });

            // Each random pan-and-zoom transition lasts 2500 ms with ease-in and ease-out timing.
            iv_bg_image.setTransitionGenerator(new RandomTransitionGenerator(2500, new AccelerateDecelerateInterpolator()));
            iv_bg_image.resume();

        }
        catch (Exception e){
        }


        // Keeps the tab highlight in step when the user swipes between emoji pages rather than
        // tapping a tab.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

                change_tab_color(i);

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

        });


        // Looked up last; the listeners set earlier only reference rel_emoji when clicked, by
        // which time this field is set.
        rel_emoji = (RelativeLayout)rel_keyboard.findViewById(R.id.rel_emoji);

        return rel_keyboard;

    }




    /**
     * Called each time the keyboard attaches to an editor. It puts the view back into its default
     * state: letter layout, keyboard area visible, status, settings, language and emoji panels
     * closed, and the background for the saved orientation.
     */
    @Override
    public void onStartInputView(EditorInfo attribute, boolean restarting) {
        super.onStartInputView(attribute, restarting);

        ic = this.getCurrentInputConnection();

        // Every new input session opens on the letter keyboard, with the status, settings,
        // language and emoji panels closed.
        bool_status_kbd=false;
        bool_setting_kbd=false;
        // If the digit layout was left showing, the 123 icon is reset and the saved language
        // layout is reloaded.
        if(bool_digit_kbd){
            iv_123.setImageResource(R.mipmap.iv_km_123);
            bool_digit_kbd=false;
            set_selected_keyboard();
        }

        ll_more_setting.setVisibility(View.GONE);
        ll_selected_language.setVisibility(View.GONE);
        ll_keyboard.setVisibility(View.VISIBLE);
        ll_custom_kbd.setVisibility(View.VISIBLE);
        ll_default_msg.setVisibility(View.GONE);
        rel_emoji.setVisibility(View.GONE);
        try {
            // orientation is written by onConfigurationChanged: 0 picks the portrait keys, whose
            // overlay default is 0, and any other value picks the landscape keys ending in 2,
            // whose overlay default is 2.
            if(pref.getInt("orientation",0)==0) {


                set_bg_image(pref.getString("bg_uri",""),pref.getInt("theme_bg",0),pref.getInt("bg_color",0));
                set_drak_image(pref.getInt("dark_bg_transparancy",0));

            }else{

                set_bg_image(pref.getString("bg_uri2",""),pref.getInt("theme_bg2",0),pref.getInt("bg_color2",0));
                set_drak_image(pref.getInt("dark_bg_transparancy2",2));
            }


            // Redraws every key so a theme or key icon changed elsewhere shows up on the next
            // session.
            refresh_keyboar();

        }catch (Exception e){

        }

    }

    /**
     * Saves the new orientation in preferences so the next onStartInputView picks the same
     * background set, then applies that set at once. Orientations other than portrait and
     * landscape change nothing. Any exception is caught and ignored.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        try {
            // Builds the editor from pref if a configuration change arrives before
            // onCreateInputView has created it.
            if (edt == null) {

                edt = pref.edit();

            }
            if (newConfig.orientation ==
                    android.content.res.Configuration.ORIENTATION_PORTRAIT) {

                // The value 0 here and 1 below are what onStartInputView compares against, where
                // anything other than 0 counts as landscape.
                edt.putInt("orientation", 0);
                edt.commit();
                set_bg_image(pref.getString("bg_uri", ""), pref.getInt("theme_bg", 0), pref.getInt("bg_color", 0));
                set_drak_image(pref.getInt("dark_bg_transparancy", 0));

            } else if (newConfig.orientation ==
                    android.content.res.Configuration.ORIENTATION_LANDSCAPE) {

                edt.putInt("orientation", 1);
                edt.commit();

                set_bg_image(pref.getString("bg_uri2",""),pref.getInt("theme_bg2",0),pref.getInt("bg_color2",0));
                set_drak_image(pref.getInt("dark_bg_transparancy2",2));
            }
        }catch (Exception e){

        }

    }

    /**
     * Static entry point for other classes to commit text into the focused editor; it uses
     * whatever ic was last set by onStartInputView or onKey.
     */
    public static void input_text(String value){

       ic.commitText(value, 1);

    }


    /**
     * Maps codes to system click sounds: 32 plays the space sound, KEYCODE_DONE (-4) and 10 the
     * return sound, KEYCODE_DELETE (-5) the delete sound, and every other code the standard sound.
     */
    private void playClick(int keyCode){
        AudioManager am = (AudioManager)getSystemService(AUDIO_SERVICE);
        switch(keyCode){
            case 32:
                am.playSoundEffect(AudioManager.FX_KEYPRESS_SPACEBAR);
                break;
            case Keyboard.KEYCODE_DONE:
            case 10:
                am.playSoundEffect(AudioManager.FX_KEYPRESS_RETURN);
                break;

            case Keyboard.KEYCODE_DELETE:
                am.playSoundEffect(AudioManager.FX_KEYPRESS_DELETE);
                break;

            default: am.playSoundEffect(AudioManager.FX_KEYPRESS_STANDARD);
        }
    }

    /**
     * Counts down 3000 ms in 1000 ms ticks and stores the whole seconds left in cTic by integer
     * division. For example a tick with 1500 ms left gives 1500 / 1000 = 1, and 1 % 60 stays 1, so
     * releasing after that tick counts as a long hold. onFinish leaves cTic as the last tick set
     * it.
     */
    public  void startTimer(){

        cTimer = new CountDownTimer(3000, 1000) {
            public void onTick(long millisUntilFinished) {

                int totalSecs = (int) (millisUntilFinished / 1000);
                int seconds = totalSecs % 60;
                cTic = seconds;


            }
            public void onFinish() {


            }
        };

        cTimer.start();

    }

    // a long-held digit commits its hot key text, a short press commits the digit
    public void cancelTimer(int pr_code) {


        // Does nothing if no digit timer has ever been started. The hot key text for digit d is
        // read from the key "ed" followed by d and is empty when unset. For example releasing 5
        // (code 53) after cTic reached 1 commits the text stored under ed5. A NullPointerException
        // anywhere in here is caught and ignored, which also skips the reset below.
        try{
        if(cTimer != null) {

            if(cTic<=1){

                if(pr_code==48){ic.commitText(pref.getString("ed0",""), 1);}
                if(pr_code==49){ic.commitText(pref.getString("ed1",""), 1);}
                if(pr_code==50){ic.commitText(pref.getString("ed2",""), 1);}
                if(pr_code==51){ic.commitText(pref.getString("ed3",""), 1);}
                if(pr_code==52){ic.commitText(pref.getString("ed4",""), 1);}
                if(pr_code==53){ic.commitText(pref.getString("ed5",""), 1);}
                if(pr_code==54){ic.commitText(pref.getString("ed6",""), 1);}
                if(pr_code==55){ic.commitText(pref.getString("ed7",""), 1);}
                if(pr_code==56){ic.commitText(pref.getString("ed8",""), 1);}
                if(pr_code==57){ic.commitText(pref.getString("ed9",""), 1);}

            }

            // cTic of 2, 3 or the reset value 4 means a short press, so the digit itself is
            // committed; 4 appears when the key is released before the first tick.
            if(cTic>=2){
                ic.commitText(String.valueOf((char)pr_code), 1);
            }

            // Resets for the next digit press and stops the countdown, so a late tick cannot
            // change cTic after release.
            cTic=4;
            cTimer.cancel();

        }}catch (NullPointerException e){

        }

    }



    /**
     * Wires the language panel. The add button opens LanguagesActivity, and the back button
     * reloads the layout and swaps the language panel for the settings panel.
     */
    public void init_selected_language(){

        lv_selected_language = (ListView)rel_keyboard.findViewById(R.id.lv_selected_language);
        iv_show_more_setting = (ImageView)rel_keyboard.findViewById(R.id.iv_show_more_setting);
        iv_s_add_language = (ImageView)rel_keyboard.findViewById(R.id.iv_s_add_languages);

        iv_s_add_language.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.next_activity(getApplicationContext(),LanguagesActivity.class);
            }
        });

        iv_show_more_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads the layout saved under selected_lang_id, so whatever it holds now is
                // what shows once the panel closes.
                set_selected_keyboard();
                ll_selected_language.setVisibility(View.GONE);
                ll_more_setting.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Shows the layout saved under selected_lang_id, or qwerty when none is saved, and clears
     * caps. caps_lock keeps whatever value it had.
     */
    public  void set_selected_keyboard(){

        keyboard = new Keyboard(getApplicationContext(), pref.getInt("selected_lang_id",R.xml.qwerty));
        caps=false;

        kv.setKeyboard(keyboard);
        kv.invalidate();
    }


    /**
     * Finds the top bar and settings panel views and attaches their listeners. The bar works as a
     * set of toggles over ll_keyboard, ll_custom_kbd, ll_default_msg, ll_more_setting and
     * rel_emoji. Pressing the button of a panel that is already open returns to the saved letter
     * layout.
     */
    public void init_top_menu_buttons(){


        Button iv_keyboard  = (Button)rel_keyboard.findViewById(R.id.iv_keyboard);
        LinearLayout iv_emoji  = (LinearLayout)rel_keyboard.findViewById(R.id.iv_emoji);
        LinearLayout iv_digit  = (LinearLayout)rel_keyboard.findViewById(R.id.iv_digit);
        LinearLayout iv_status  = (LinearLayout)rel_keyboard.findViewById(R.id.iv_status);
        LinearLayout iv_more_setting  = (LinearLayout)rel_keyboard.findViewById(R.id.iv_more_setting);
        LinearLayout iv_theme  = (LinearLayout)rel_keyboard.findViewById(R.id.iv_theme);
        // Stored in a field because onStartInputView and several handlers swap its icon; it must
        // be set here before any of them runs.
        iv_123  =(ImageView) rel_keyboard.findViewById(R.id.iv_123);


        lv_default_msg = (ListView)rel_keyboard.findViewById(R.id.lv_default_msg);
        iv_add_status = (ImageView)rel_keyboard.findViewById(R.id.iv_add_msg);

        iv_s_setting = (LinearLayout) rel_keyboard.findViewById(R.id.iv_s_setting);
        iv_s_language = (LinearLayout) rel_keyboard.findViewById(R.id.iv_s_language);
        ll_hot_keys = (LinearLayout) rel_keyboard.findViewById(R.id.ll_hot_keys);
        ll_themes = (LinearLayout) rel_keyboard.findViewById(R.id.ll_themes);
        ll_set_image = (LinearLayout) rel_keyboard.findViewById(R.id.ll_set_image);
        ll_set_key_icon = (LinearLayout) rel_keyboard.findViewById(R.id.ll_set_icon);


     iv_add_status.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {

             Utils.next_activity(getApplicationContext(),AddStatusActivity.class);

         }
     });

        // Toggles the soft input through the input method manager, which hides this keyboard while
        // it is showing.
        iv_keyboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imeManager = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imeManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);

            }
        });




        // Opens the emoji panel and hides the other four views. All three flags are cleared, so
        // the next status, settings or 123 press opens its panel instead of closing it.
        iv_emoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                rel_emoji.setVisibility(View.VISIBLE);

                bool_setting_kbd=false;
                bool_digit_kbd=false;
                bool_status_kbd=false;


            ll_default_msg.setVisibility(View.GONE);
            ll_more_setting.setVisibility(View.GONE);
            ll_custom_kbd.setVisibility(View.GONE);
            ll_keyboard.setVisibility(View.GONE);


            }
        });


        // The first press shows the qwerty_123 layout and swaps the icon; the second press
        // restores the saved language layout. caps_lock is reset to 0 in both cases, and either
        // way the keyboard area is shown with the other panels closed.
        iv_digit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                bool_setting_kbd=false;
                bool_status_kbd=false;
                caps_lock=0;

                if(bool_digit_kbd==false){

                    bool_digit_kbd=true;

                    iv_123.setImageResource(R.mipmap.iv_km_123_2);

                    keyboard = new Keyboard(getApplicationContext(), R.xml.qwerty_123);

                    kv.setKeyboard(keyboard);
                    kv.invalidate();

                }else{

                    iv_123.setImageResource(R.mipmap.iv_km_123);
                    bool_digit_kbd=false;
                    bool_status_kbd=false;
                    bool_setting_kbd=false;

                    set_selected_keyboard();
                }

                ll_default_msg.setVisibility(View.GONE);
                ll_more_setting.setVisibility(View.GONE);
                ll_custom_kbd.setVisibility(View.VISIBLE);
                ll_keyboard.setVisibility(View.VISIBLE);
                rel_emoji.setVisibility(View.GONE);
            }
        });


        // The first press shows the saved messages list in place of the key area and reloads it
        // from the database. The second press hides the list and restores the saved layout.
        iv_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                iv_123.setImageResource(R.mipmap.iv_km_123);
                bool_setting_kbd=false;
                bool_digit_kbd=false;

                if(bool_status_kbd==false){

                    bool_status_kbd=true;
                    ll_default_msg.setVisibility(View.VISIBLE);
                    ll_more_setting.setVisibility(View.GONE);
                    ll_custom_kbd.setVisibility(View.GONE);
                    ll_keyboard.setVisibility(View.VISIBLE);
                    rel_emoji.setVisibility(View.GONE);

                    // The list is read again from the database every time the panel opens, so
                    // messages added in AddStatusActivity appear on the next open.
                    add_list_status_value();

                }else{


                    bool_status_kbd=false;
                    bool_setting_kbd=false;
                    bool_digit_kbd=false;

                    ll_default_msg.setVisibility(View.GONE);
                    ll_more_setting.setVisibility(View.GONE);
                    ll_custom_kbd.setVisibility(View.VISIBLE);
                    ll_keyboard.setVisibility(View.VISIBLE);
                    rel_emoji.setVisibility(View.GONE);

                    set_selected_keyboard();
                }


            }
        });



        // The first press shows the settings panel in place of the keys; the second press closes
        // it and reloads the saved layout.
        iv_more_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                iv_123.setImageResource(R.mipmap.iv_km_123);
                bool_status_kbd=false;
                bool_digit_kbd=false;

                if(bool_setting_kbd==false){

                    bool_setting_kbd=true;
                    ll_more_setting.setVisibility(View.VISIBLE);
                    ll_keyboard.setVisibility(View.VISIBLE);
                    ll_custom_kbd.setVisibility(View.GONE);
                    ll_default_msg.setVisibility(View.GONE);
                    rel_emoji.setVisibility(View.GONE);

                }else{

                    bool_setting_kbd=false;
                    bool_status_kbd=false;
                    bool_digit_kbd=false;

                    ll_more_setting.setVisibility(View.GONE);
                    ll_keyboard.setVisibility(View.VISIBLE);
                    ll_custom_kbd.setVisibility(View.VISIBLE);
                    ll_default_msg.setVisibility(View.GONE);


                    ll_more_setting.setVisibility(View.GONE);
                    rel_emoji.setVisibility(View.GONE);
                    set_selected_keyboard();

                }
            }
        });



        // Closes every panel and restores the saved layout before ThemeActivity opens, so the
        // keyboard is back in its default state.
        iv_theme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                set_selected_keyboard();
                iv_123.setImageResource(R.mipmap.iv_km_123);
                bool_status_kbd=false;
                bool_digit_kbd=false;
                bool_setting_kbd=false;

                ll_more_setting.setVisibility(View.GONE);
                ll_keyboard.setVisibility(View.VISIBLE);
                ll_custom_kbd.setVisibility(View.VISIBLE);
                ll_default_msg.setVisibility(View.GONE);


                rel_emoji.setVisibility(View.GONE);

                Utils.next_activity(getApplicationContext(),ThemeActivity.class);

            }
        });



        iv_s_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Utils.next_activity(getApplicationContext(), MainActivity.class);

            }
        });




        // Swaps the settings panel for the language panel and fills its list from the database.
        iv_s_language.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ll_more_setting.setVisibility(View.GONE);
                ll_selected_language.setVisibility(View.VISIBLE);
                show_selecte_langauage_dialog();

            }
        });


        ll_hot_keys.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Utils.next_activity(getApplicationContext(), HotKeysActivity.class);

            }
        });

        ll_themes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Utils.next_activity(getApplicationContext(), ThemeActivity.class);

            }
        });


        ll_set_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Utils.next_activity(getApplicationContext(), PhotoActivity.class);

            }
        });

        ll_set_key_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Utils.next_activity(getApplicationContext(), KeyIconctivity.class);

            }
        });
    }



    /**
     * Finds the nine emoji tabs, sets each label to one emoji in the asset font
     * fonts/TAU_BHON.TTF, and makes tab N select pager page N-1. mViewPager is read only on click,
     * so these listeners work although the pager is assigned after this method returns.
     */
    public  void Initialize_Emoji_Tab_Layout(View v){


        ll_e1 = (LinearLayout)v.findViewById(R.id.ll_e1);
        ll_e2 = (LinearLayout)v.findViewById(R.id.ll_e2);
        ll_e3 = (LinearLayout)v.findViewById(R.id.ll_e3);
        ll_e4 = (LinearLayout)v.findViewById(R.id.ll_e4);
        ll_e5 = (LinearLayout)v.findViewById(R.id.ll_e5);
        ll_e6 = (LinearLayout)v.findViewById(R.id.ll_e6);
        ll_e7 = (LinearLayout)v.findViewById(R.id.ll_e7);
        ll_e8 = (LinearLayout)v.findViewById(R.id.ll_e8);
        ll_e9 = (LinearLayout)v.findViewById(R.id.ll_e9);

        // Loaded once and shared by all nine labels.
        Typeface tf1 = Typeface.createFromAsset(getAssets(), "fonts/TAU_BHON.TTF");


        tv_e1 = (TextView)v.findViewById(R.id.tv_e1);
        tv_e1.setTypeface(tf1);
        tv_e1.setText(getEmojiByUnicode(0x1F600));


        tv_e2 = (TextView)v.findViewById(R.id.tv_e2);
        tv_e2.setTypeface(tf1);
        tv_e2.setText(getEmojiByUnicode(0x1F49A));

        tv_e3 = (TextView)v.findViewById(R.id.tv_e3);
        tv_e3.setTypeface(tf1);
        tv_e3.setText(getEmojiByUnicode(0x0270C));

        tv_e4 = (TextView)v.findViewById(R.id.tv_e4);
        tv_e4.setTypeface(tf1);
        tv_e4.setText(getEmojiByUnicode(0x1F429));

        tv_e5 = (TextView)v.findViewById(R.id.tv_e5);
        tv_e5.setTypeface(tf1);
        tv_e5.setText(getEmojiByUnicode(0x1F349));

        tv_e6 = (TextView)v.findViewById(R.id.tv_e6);
        tv_e6.setTypeface(tf1);
        tv_e6.setText(getEmojiByUnicode(0x1F3E0));

        tv_e7 = (TextView)v.findViewById(R.id.tv_e7);
        tv_e7.setTypeface(tf1);
        tv_e7.setText(getEmojiByUnicode(0x1F384));


        tv_e8 = (TextView)v.findViewById(R.id.tv_e8);
        tv_e8.setTypeface(tf1);
        tv_e8.setText(getEmojiByUnicode(0x1F45C));



        tv_e9= (TextView)v.findViewById(R.id.tv_e9);
        tv_e9.setTypeface(tf1);
        tv_e9.setText(getEmojiByUnicode(0x1F4F5));


        // Only the page is set here; the pager's page listener calls change_tab_color when the
        // page actually changes.
        ll_e1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                mViewPager.setCurrentItem(0);

            }
        });


        ll_e2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mViewPager.setCurrentItem(1);
            }
        });

        ll_e3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mViewPager.setCurrentItem(2);
            }
        });

        ll_e4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mViewPager.setCurrentItem(3);
            }
        });



        ll_e5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                mViewPager.setCurrentItem(4);
            }
        });

        ll_e6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                mViewPager.setCurrentItem(5);
            }
        });

        ll_e7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mViewPager.setCurrentItem(6);
            }
        });

        ll_e8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mViewPager.setCurrentItem(7);
            }
        });

        ll_e9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mViewPager.setCurrentItem(8);
            }
        });





    }

    /**
     * Wires the emoji panel's own space, delete, Enter and back-to-keyboard buttons. They work by
     * touch and send text straight through ic, independent of kv and its listener callbacks.
     */
    public void init_emoji_buttons(){



        LinearLayout iv_space  = (LinearLayout)rel_keyboard.findViewById(R.id.iv_space);
        LinearLayout iv_delete  = (LinearLayout)rel_keyboard.findViewById(R.id.iv_delete);
        LinearLayout iv_enter  = (LinearLayout)rel_keyboard.findViewById(R.id.iv_enter);
        LinearLayout iv_kbd  = (LinearLayout)rel_keyboard.findViewById(R.id.iv_kbd);


        // Leaves the emoji panel and shows the saved language layout with all panel flags cleared.
        iv_kbd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                iv_123.setImageResource(R.mipmap.iv_km_123);
                bool_status_kbd=false;
                bool_digit_kbd=false;
                bool_setting_kbd=false;

                ll_more_setting.setVisibility(View.GONE);
                ll_keyboard.setVisibility(View.VISIBLE);
                ll_custom_kbd.setVisibility(View.VISIBLE);
                ll_default_msg.setVisibility(View.GONE);


                rel_emoji.setVisibility(View.GONE);
                set_selected_keyboard();


            }
        });

        // holding space, delete or enter repeats the key every 100 ms until released
        iv_space.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        // The three keys share the runnable field, so a new touch-down first stops
                        // the repeat started before it, and ACTION_UP or ACTION_CANCEL stops its
                        // own. run() is called once directly so the first action happens on
                        // touch-down; after that it reposts itself.
                        handler.removeCallbacks(runnable);
                        runnable = new Runnable() {
                            @Override
                            public void run() {
                                // One space per run: the touch-down run adds the first, and every
                                // 100 ms while held adds another.
                                ic.commitText(" ", 1);
                                handler.postDelayed(this, 100 /*ms*/);
                            }
                        };
                        runnable.run();
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        handler.removeCallbacks(runnable);
                        break;
                    }
                    // Other actions, such as moves, return false and are left to the view; the
                    // repeat keeps going until UP or CANCEL arrives.
                    default:
                        return false;
                }
                return true;
            }
        });

        iv_delete.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        handler.removeCallbacks(runnable);
                        runnable = new Runnable() {
                            @Override
                            public void run() {

                                // Same deletion rule as the -5 branch of onKey, so an emoji
                                // outside the basic plane is removed whole.
                                CharSequence c =  ic.getTextBeforeCursor(1,0);
                                String string = c == null ? "" : c.toString();
                                if(!string.isEmpty()) {

                                    if(!Character.isLowSurrogate(string.charAt(0))){
                                        ic.deleteSurroundingText(1, 0);

                                    }else {
                                        ic.deleteSurroundingText(2, 0);

                                    }
                                }
                                // Reposts even when nothing was left to delete, so the loop keeps
                                // running until the finger lifts.
                                handler.postDelayed(this, 100 /*ms*/);
                            }
                        };
                        runnable.run();
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        handler.removeCallbacks(runnable);
                        break;
                    }
                    default:
                        return false;
                }
                return true;
            }
        });



        iv_enter.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        handler.removeCallbacks(runnable);
                        runnable = new Runnable() {
                            @Override
                            public void run() {
                                    // A full down and up Enter pair each run, matching the -4 key
                                    // in onKey.
                                    ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_ENTER));
                                    ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_ENTER));

                                handler.postDelayed(this, 100 /*ms*/);
                            }
                        };
                        runnable.run();
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        handler.removeCallbacks(runnable);
                        break;
                    }
                    default:
                        return false;
                }
                return true;
            }
        });



    }

    /**
     * Returns true only when every UTF-16 unit is a letter or digit; an empty string returns true
     * because the loop never runs.
     */
    public boolean isAlphanumeric(String str) {
        for (char c : str.toCharArray())
        {
            if (!Character.isLetterOrDigit(c)) return false;

        }
        return true;
    }

    /**
     * Paints tab i+1 with emoji_selected and the other eight with emoji_unselected. An index
     * outside 0 to 8 changes nothing. Called with 0 from onCreateInputView and with the new page
     * from the pager listener.
     */
    public  void change_tab_color(int i){

        int selected = getApplicationContext().getResources().getColor(R.color.emoji_selected);
        int unselected = getApplicationContext().getResources().getColor(R.color.emoji_unselected);

        if(i==0){
            ll_e1.setBackgroundColor(selected);
            ll_e2.setBackgroundColor(unselected);
            ll_e3.setBackgroundColor(unselected);
            ll_e4.setBackgroundColor(unselected);
            ll_e5.setBackgroundColor(unselected);
            ll_e6.setBackgroundColor(unselected);
            ll_e7.setBackgroundColor(unselected);
            ll_e8.setBackgroundColor(unselected);
            ll_e9.setBackgroundColor(unselected);
        }

        if(i==1){
            ll_e1.setBackgroundColor(unselected);
            ll_e2.setBackgroundColor(selected);
            ll_e3.setBackgroundColor(unselected);
            ll_e4.setBackgroundColor(unselected);
            ll_e5.setBackgroundColor(unselected);
            ll_e6.setBackgroundColor(unselected);
            ll_e7.setBackgroundColor(unselected);
            ll_e8.setBackgroundColor(unselected);
            ll_e9.setBackgroundColor(unselected);
        }

        if(i==2){
            ll_e1.setBackgroundColor(unselected);
            ll_e2.setBackgroundColor(unselected);
            ll_e3.setBackgroundColor(selected);
            ll_e4.setBackgroundColor(unselected);
            ll_e5.setBackgroundColor(unselected);
            ll_e6.setBackgroundColor(unselected);
            ll_e7.setBackgroundColor(unselected);
            ll_e8.setBackgroundColor(unselected);
            ll_e9.setBackgroundColor(unselected);
        }

        if(i==3){
            ll_e1.setBackgroundColor(unselected);
            ll_e2.setBackgroundColor(unselected);
            ll_e3.setBackgroundColor(unselected);
            ll_e4.setBackgroundColor(selected);
            ll_e5.setBackgroundColor(unselected);
            ll_e6.setBackgroundColor(unselected);
            ll_e7.setBackgroundColor(unselected);
            ll_e8.setBackgroundColor(unselected);
            ll_e9.setBackgroundColor(unselected);
        }

        if(i==4){
            ll_e1.setBackgroundColor(unselected);
            ll_e2.setBackgroundColor(unselected);
            ll_e3.setBackgroundColor(unselected);
            ll_e4.setBackgroundColor(unselected);
            ll_e5.setBackgroundColor(selected);
            ll_e6.setBackgroundColor(unselected);
            ll_e7.setBackgroundColor(unselected);
            ll_e8.setBackgroundColor(unselected);
            ll_e9.setBackgroundColor(unselected);
        }

        if(i==5){
            ll_e1.setBackgroundColor(unselected);
            ll_e2.setBackgroundColor(unselected);
            ll_e3.setBackgroundColor(unselected);
            ll_e4.setBackgroundColor(unselected);
            ll_e5.setBackgroundColor(unselected);
            ll_e6.setBackgroundColor(selected);
            ll_e7.setBackgroundColor(unselected);
            ll_e8.setBackgroundColor(unselected);
            ll_e9.setBackgroundColor(unselected);
        }

        if(i==6){
            ll_e1.setBackgroundColor(unselected);
            ll_e2.setBackgroundColor(unselected);
            ll_e3.setBackgroundColor(unselected);
            ll_e4.setBackgroundColor(unselected);
            ll_e5.setBackgroundColor(unselected);
            ll_e6.setBackgroundColor(unselected);
            ll_e7.setBackgroundColor(selected);
            ll_e8.setBackgroundColor(unselected);
            ll_e9.setBackgroundColor(unselected);
        }
        if(i==7){
            ll_e1.setBackgroundColor(unselected);
            ll_e2.setBackgroundColor(unselected);
            ll_e3.setBackgroundColor(unselected);
            ll_e4.setBackgroundColor(unselected);
            ll_e5.setBackgroundColor(unselected);
            ll_e6.setBackgroundColor(unselected);
            ll_e7.setBackgroundColor(unselected);
            ll_e8.setBackgroundColor(selected);
            ll_e9.setBackgroundColor(unselected);
        }
        if(i==8){
            ll_e1.setBackgroundColor(unselected);
            ll_e2.setBackgroundColor(unselected);
            ll_e3.setBackgroundColor(unselected);
            ll_e4.setBackgroundColor(unselected);
            ll_e5.setBackgroundColor(unselected);
            ll_e6.setBackgroundColor(unselected);
            ll_e7.setBackgroundColor(unselected);
            ll_e8.setBackgroundColor(unselected);
            ll_e9.setBackgroundColor(selected);
        }


    }

    /**
     * Applies one background source in priority order. A theme id above 0 loads url through Glide
     * with that drawable as placeholder; otherwise a non-zero color fills the background;
     * otherwise a non-empty url loads with bg5 as placeholder; otherwise bg5 is set as the
     * background. Example: id 0, color 0 and url "" show bg5.
     */
    public void set_bg_image(String url, int id,int color){

        // Clearing the background and the picture first keeps an earlier color, photo or the
        // first-run bg5 from showing behind or over the new one.
        iv_bg_image.setBackgroundResource(0);
        Glide.clear(iv_bg_image);
        iv_bg_image.setImageDrawable(null);

       if(id>0){

           // With a theme id the url is still what Glide loads; the theme drawable is only the
           // placeholder shown while loading. DiskCacheStrategy.ALL caches both the source and the
           // resized result.
           Glide.with(getApplicationContext()).load(Uri.parse(url)).crossFade().placeholder(id).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_bg_image);
            iv_bg_image.invalidate();

        }else if(color!=0){

            iv_bg_image.setBackgroundResource(0);
            iv_bg_image.setBackgroundColor(color);

       }else{

           if(!url.equals("")){

               Glide.with(getApplicationContext()).load(Uri.parse(url)).crossFade().placeholder(R.mipmap.bg5).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_bg_image);
           }else{

               iv_bg_image.setBackgroundResource(R.mipmap.bg5);
           }
        }


    }

    /**
     * trans is a percentage turned into alpha: 40 gives 0.4, 100 is fully opaque, and the
     * landscape default 2 gives 0.02.
     */
    public void set_drak_image(int trans){
        // The overlay shows only while the dark background setting ("dark_bg", on by default) is on.
        iv_dark_image.setVisibility(pref.getBoolean("dark_bg", true) ? View.VISIBLE : View.GONE);
        iv_dark_image.setAlpha(trans / 100f);
    }

    /**
     * Vibration is on unless viberation is saved as false. API 26 and up use a one-shot
     * VibrationEffect at default strength; older releases use the plain duration overload.
     */
    public void set_viberation(){
        if(pref.getBoolean("viberation",true)==true) {
            final Vibrator vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

            // Vibrate for 50 milliseconds
            if (Build.VERSION.SDK_INT >= 26) {
                vibe.vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibe.vibrate(50);
            }
        }
    }


    /**
     * mp is created with each input view in onCreateInputView and started on each key.
     */
    public void set_sound(){
        // sound defaults to on and is read on every key, so toggling it takes effect on the next
        // press.
        if(pref.getBoolean("sound",true)==true) {
        mp.start();
        }
    }

    /**
     * Reloads saved messages from the database. Column 0 is an int id and column 1 the text, kept
     * at equal indexes in Utils.list_status_pos and Utils.list_status. The adapter is rebuilt and
     * set after each row, so the last assignment holds every row. With no rows both lists are
     * cleared but the list view keeps its previous adapter.
     */
    public void add_list_status_value(){

        Cursor csc_status = db_handler.getdata();

        Utils.list_status.clear();
        Utils.list_status_pos.clear();

        while (csc_status.moveToNext()){

            Utils.list_status_pos.add(csc_status.getInt(0));
            Utils.list_status.add(csc_status.getString(1));
            Utils.d_msg_Adapter = new Default_Msg_Adapter(getApplicationContext(),Utils.list_status_pos,Utils.list_status);
            lv_default_msg.setAdapter(Utils.d_msg_Adapter);

        }
        csc_status.close();
    }

    /**
     * Static hook for other classes after they change Utils.list_status; it does nothing until
     * add_list_status_value has built an adapter.
     */
    public  static  void refresh_message_adapter(){
        if(Utils.d_msg_Adapter!=null){
            Utils.d_msg_Adapter.notifyDataSetChanged();
        }
    }

    /**
     * invalidate alone redraws the view from its cached key image; invalidateAllKeys marks every
     * key dirty so changed key visuals are painted again.
     */
    public  static  void refresh_keyboar(){

        if(kv!=null){

            kv.invalidate();
            kv.invalidateAllKeys();
        }

    }

    /**
     * Fills the language list from column 0 of the selected-languages query. list_lang_id and
     * list_lang_selected are emptied as well. The adapter is stored in the static field so other
     * classes can refresh it.
     */
    public  void show_selecte_langauage_dialog(){

        Utils.list_languages.clear();
        Utils.list_lang_id.clear();
        Utils.list_lang_selected.clear();

        Cursor languages_details = db_handler.getSelectedLangaugae();

        while (languages_details.moveToNext()){
            Utils.list_languages.add(languages_details.getString(0));

        }
        languages_details.close();

        selected_langauge_adapter = new SelectedLanguageAdapter(getApplicationContext(),Utils.list_languages);
        lv_selected_language.setAdapter(selected_langauge_adapter);

    }

    /**
     * Static hook for other classes after they change Utils.list_languages; it does nothing before
     * the language panel has been opened once.
     */
    public static void refresh_selected_language_adapter(){
        if(selected_langauge_adapter!=null){
            selected_langauge_adapter.notifyDataSetChanged();
        }
    }


    /**
     * Bound to the looper of the thread that constructs the service, so every repeat of the space,
     * delete and Enter buttons runs on that thread.
     */
    public final Handler handler = new Handler();
    /**
     * The single repeat task now running for the emoji panel buttons. Each touch-down cancels it
     * before replacing it, so at most one repeat loop is posted at a time.
     */
    Runnable runnable;

}
