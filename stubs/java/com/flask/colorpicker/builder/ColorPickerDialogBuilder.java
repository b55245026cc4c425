// Stand-in for the colour picker library's dialog builder (not served here): an AlertDialog that
// offers `density` colours around the hue wheel, starting from the initial colour.
package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;

/**
 * Builds an AlertDialog around that swatch grid, whose colours come from evenly spaced hue steps
 * rather than from a drawn wheel.
 */
public class ColorPickerDialogBuilder {

    private final AlertDialog.Builder builder;
    private int initialColor = Color.WHITE;
    private int density = 12;
    private OnColorSelectedListener selectedListener;
    private CharSequence positiveText;
    private ColorPickerClickListener positiveListener;
    private ColorPickerView pickerView;

    private ColorPickerDialogBuilder(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public ColorPickerDialogBuilder initialColor(int color) {
        initialColor = color;
        return this;
    }

    /**
     * The wheel type is ignored here, unlike the library, where it chooses how the wheel is drawn.
     */
    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE wheelType) {
        return this;
    }

    public ColorPickerDialogBuilder density(int density) {
        this.density = Math.max(density, 2);
        return this;
    }

    public ColorPickerDialogBuilder setOnColorSelectedListener(OnColorSelectedListener listener) {
        selectedListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(CharSequence text, ColorPickerClickListener listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    /**
     * The first swatch is the initial colour; the others step evenly round the hue wheel from it,
     * with its saturation and brightness (full ones when it is grey, white or black).
     */
    public AlertDialog build() {
        float[] hsv = new float[3];
        Color.colorToHSV(initialColor, hsv);
        boolean grey = hsv[1] == 0 || hsv[2] == 0;
        Integer[] colors = new Integer[density];
        colors[0] = initialColor;
        for (int i = 1; i < density; i++) {
            float hue = grey ? 360f * (i - 1) / (density - 1) : (hsv[0] + 360f * i / density) % 360f;
            colors[i] = Color.HSVToColor(new float[]{hue, grey ? 1f : hsv[1], grey ? 1f : hsv[2]});
        }
        pickerView = new ColorPickerView(builder.getContext(), colors);
        if (selectedListener != null) {
            pickerView.addOnColorSelectedListener(selectedListener);
        }
        builder.setView(pickerView);
        if (positiveListener != null) {
            builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    positiveListener.onClick(dialog, pickerView.getSelectedColor(), pickerView.getAllColors());
                }
            });
        }
        return builder.create();
    }
}
