// Stand-in for the colour picker library's ColorPickerView (not served here): a grid of colour
// swatches; a tap selects one and tells the listeners.
package com.flask.colorpicker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the colours as a four-column grid of square swatches, unlike the library's view, which
 * draws a colour wheel; a tap sets the selected colour and tells each added listener.
 */
public class ColorPickerView extends GridView {

    /** Kept for the callers; every type shows the same grid here. */
    public enum WHEEL_TYPE {FLOWER, CIRCLE}

    private final Integer[] colors;
    private int selectedColor;
    private final List<OnColorSelectedListener> listeners = new ArrayList<>();

    public ColorPickerView(Context context, Integer[] colors) {
        super(context);
        this.colors = colors;
        this.selectedColor = colors[0];
        final int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        setNumColumns(4);
        setVerticalSpacing(size / 6);
        setHorizontalSpacing(size / 6);
        setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return ColorPickerView.this.colors.length;
            }

            @Override
            public Object getItem(int i) {
                return ColorPickerView.this.colors[i];
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int i, View convertView, ViewGroup parent) {
                View swatch = convertView != null ? convertView : new View(getContext());
                swatch.setLayoutParams(new AbsListView.LayoutParams(size, size));
                swatch.setBackgroundColor(ColorPickerView.this.colors[i]);
                return swatch;
            }
        });
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                selectedColor = ColorPickerView.this.colors[i];
                for (OnColorSelectedListener listener : listeners) {
                    listener.onColorSelected(selectedColor);
                }
            }
        });
    }

    public void addOnColorSelectedListener(OnColorSelectedListener listener) {
        listeners.add(listener);
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public Integer[] getAllColors() {
        return colors;
    }
}
