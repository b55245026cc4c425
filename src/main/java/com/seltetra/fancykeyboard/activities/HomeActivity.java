package com.seltetra.fancykeyboard.activities;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.seltetra.fancykeyboard.R;

/**
 * Home screen reached from "tap to start": enable the keyboard in the system settings, pick it as
 * the current input method, or open the keyboard settings.
 */
public class HomeActivity extends AppCompatActivity {

    Button btn_enable_keyboard, btn_choose_keyboard, btn_settings;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        btn_enable_keyboard = findViewById(R.id.btn_enable_keyboard);
        btn_choose_keyboard = findViewById(R.id.btn_choose_keyboard);
        btn_settings = findViewById(R.id.btn_settings);

        // The system list of input methods, where SimpleIME is switched on.
        btn_enable_keyboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS));
            }
        });

        // The system picker lists only enabled input methods.
        btn_choose_keyboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showInputMethodPicker();
            }
        });

        btn_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(HomeActivity.this, MainActivity.class));
            }
        });
    }
}
