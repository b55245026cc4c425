// Stand-in for the colour picker library (not served here): told the colour the user tapped.
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
