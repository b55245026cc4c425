package com.seltetra.fancykeyboard.seltetra;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.seltetra.fancykeyboard.R;

/**
 * KeyboardView that draws every key with the key background and label colour chosen in the
 * settings. A stored "orientation" other than 0 selects the landscape keys ending in 2.
 * SimpleIME.refresh_keyboar() invalidates it, so each draw reads the current preferences.
 */
public class CustomKeyboardview extends KeyboardView {

    Paint paint = new Paint();

    public CustomKeyboardview(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Keyboard keyboard = getKeyboard();
        if (keyboard == null) {
            return;
        }
        SharedPreferences pref = getContext().getSharedPreferences("photo_keyboard", Context.MODE_PRIVATE);
        String suffix = pref.getInt("orientation", 0) == 0 ? "" : "2";

        // 0 means unset: the default key and white labels.
        int key_bg = pref.getInt("key_bg" + suffix, 0);
        Drawable key_drawable = ContextCompat.getDrawable(getContext(), key_bg == 0 ? R.drawable.key_b1 : key_bg);
        int text_color = pref.getInt("text_color" + suffix, 0);
        paint.setColor(text_color == 0 ? Color.WHITE : text_color);

        for (Keyboard.Key key : keyboard.getKeys()) {
            int left = getPaddingLeft() + key.x;
            int top = getPaddingTop() + key.y;

            key_drawable.setState(key.getCurrentDrawableState());
            key_drawable.setBounds(left, top, left + key.width, top + key.height);
            key_drawable.draw(canvas);

            if (key.label != null) {
                String label = key.label.toString();
                // A shifted keyboard shows single letters as capitals, as KeyboardView does.
                if (keyboard.isShifted() && label.length() == 1) {
                    label = label.toUpperCase();
                }
                paint.setTypeface(label.length() == 1 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
                paint.setTextSize(key.height * (label.length() == 1 ? 0.45f : 0.3f));
                float baseline = top + (key.height - paint.ascent() - paint.descent()) / 2f;
                canvas.drawText(label, left + key.width / 2f, baseline, paint);
            } else if (key.icon != null) {
                // Icons keep their own colours and size, shrunk to the key when larger.
                int w = key.icon.getIntrinsicWidth() > 0 ? Math.min(key.icon.getIntrinsicWidth(), key.width) : key.width;
                int h = key.icon.getIntrinsicHeight() > 0 ? Math.min(key.icon.getIntrinsicHeight(), key.height) : key.height;
                int x = left + (key.width - w) / 2;
                int y = top + (key.height - h) / 2;
                key.icon.setBounds(x, y, x + w, y + h);
                key.icon.draw(canvas);
            }
        }
    }
}
