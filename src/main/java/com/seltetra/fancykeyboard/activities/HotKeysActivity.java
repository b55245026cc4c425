package com.seltetra.fancykeyboard.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.seltetra.fancykeyboard.R;

/**
 * Edits the ten hot-key texts. The keyboard types the text saved under "ed0" to "ed9" when the
 * digit 0 to 9 is held.
 */
public class HotKeysActivity extends AppCompatActivity {

    SharedPreferences pref;
    SharedPreferences.Editor edt;

    ImageView iv_back;
    Button btn_save;
    // Index i is the field for digit i, stored under "ed" + i.
    EditText[] ed_hot_keys = new EditText[10];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_keys);

        pref = getSharedPreferences("photo_keyboard", MODE_PRIVATE);
        edt = pref.edit();

        iv_back = findViewById(R.id.iv_back);
        btn_save = findViewById(R.id.btn_save);

        int[] ids = {R.id.ed0, R.id.ed1, R.id.ed2, R.id.ed3, R.id.ed4,
                R.id.ed5, R.id.ed6, R.id.ed7, R.id.ed8, R.id.ed9};
        for (int i = 0; i < ids.length; i++) {
            ed_hot_keys[i] = findViewById(ids[i]);
            ed_hot_keys[i].setText(pref.getString("ed" + i, ""));
        }

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // All ten texts are written at once; an empty field makes that digit type nothing when held.
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int i = 0; i < ed_hot_keys.length; i++) {
                    edt.putString("ed" + i, ed_hot_keys[i].getText().toString());
                }
                edt.commit();
                Toast.makeText(HotKeysActivity.this, "Hot Keys Saved", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
