package com.seltetra.fancykeyboard;

import android.app.Activity;
import android.inputmethodservice.InputMethodService;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.text.SpannableString;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.seltetra.fancykeyboard.seltetra.SimpleIME;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Method;

import static org.robolectric.Shadows.shadowOf;

/** Starts SimpleIME, binds it to a text field as the system does, and presses its keys. */
public class ImeHarness {
    public final SimpleIME ime;
    public final EditText field;
    public final android.view.View inputView;

    public ImeHarness() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
        ime = Robolectric.buildService(SimpleIME.class).create().get();
        inputView = ime.onCreateInputView();
        field = new EditText(RuntimeEnvironment.getApplication());
        EditorInfo info = new EditorInfo();
        startInput(field.onCreateInputConnection(info), info);
    }

    private void startInput(InputConnection connection, EditorInfo info) throws Exception {
        Method start = InputMethodService.class.getDeclaredMethod("doStartInput", InputConnection.class, EditorInfo.class, boolean.class);
        start.setAccessible(true);
        start.invoke(ime, connection, info, false);
        ime.onStartInputView(info, false);
    }

    /** Starts a new input session on the field through an editor that hands back styled text, or null when none precedes the cursor. */
    public void startStyledEditor() throws Exception {
        EditorInfo info = new EditorInfo();
        startInput(new InputConnectionWrapper(field.onCreateInputConnection(info), false) {
            @Override
            public CharSequence getTextBeforeCursor(int n, int flags) {
                CharSequence text = super.getTextBeforeCursor(n, flags);
                return text.length() == 0 ? null : new SpannableString(text);
            }
        }, info);
    }

    /** Shows the field and the keyboard's view in a focused window, so enter, lists and pager work. */
    public void show() {
        ActivityController<Activity> window = Robolectric.buildActivity(Activity.class).setup();
        LinearLayout host = new LinearLayout(window.get());
        host.setOrientation(LinearLayout.VERTICAL);
        host.addView(field);
        host.addView(inputView);
        window.get().setContentView(host);
        field.requestFocus();
        window.windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A short tap: press, key, release. */
    public void tap(int code) {
        ime.onPress(code);
        ime.onKey(code, new int[]{code});
        ime.onRelease(code);
    }

    public String text() {
        return field.getText().toString();
    }
}
