/*
 * Lets the user choose keyboard languages stored in the database. onCreate reads every language
 * row into three parallel static lists in Utils (id, name, selected flag) and shows them through
 * LanguageAdapter. Save writes each flag back by id, and if no flag is 1 it forces the first
 * language on. The adapter is held in a static field so the static refresh_langauge_adapter can
 * redraw the list after the shared flags change.
 */
package com.seltetra.fancykeyboard.activities;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.seltetra.fancykeyboard.R;
import com.seltetra.fancykeyboard.db.DatabaseHandler;
import com.seltetra.fancykeyboard.emoji_adapter.LanguageAdapter;
import com.seltetra.fancykeyboard.utils.Utils;

public class LanguagesActivity extends AppCompatActivity {

    DatabaseHandler db_handler;

    /**
     * Static so refresh_langauge_adapter can reach it. It is null until onCreate assigns it.
     */
    public static LanguageAdapter language_adapter;

    ImageView iv_back;
    ListView lv_languages;
    Button ll_save;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_languages);

        db_handler = new DatabaseHandler(getApplicationContext());

        // Cleared first so that reopening the screen does not append a second copy of every row to
        // the shared lists.
        Utils.list_languages.clear();
        Utils.list_lang_id.clear();
        Utils.list_lang_selected.clear();

        // Columns are read by position: 0 is the id, 1 is the display name, 2 is the selected
        // flag, where 1 means selected.
        Cursor cursor = db_handler.getLanguagedata();
        ll_save = findViewById(R.id.ll_save);


        // Adds the same row to each list at the same time, so index i in all three lists refers to
        // one language.
        while (cursor.moveToNext()) {

            Utils.list_lang_id.add(cursor.getInt(0));
            Utils.list_languages.add(cursor.getString(1));
            Utils.list_lang_selected.add(cursor.getInt(2));
        }
        cursor.close();

        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ll_save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Writes every row's flag, not only the ones that changed. Each write uses that
                // row's id, not the list index.
                for (int i = 0; i < Utils.list_languages.size(); i++) {
                    db_handler.update_langauge_selected(Utils.list_lang_id.get(i), Utils.list_lang_selected.get(i));
                }

                // Becomes 1 if at least one flag equals 1. For example, flags [0,1,0] give 1 and
                // [0,0,0] give 0.
                int chk_lang = 0;
                for (int i = 0; i < Utils.list_languages.size(); i++) {
                    int lang_selected = Utils.list_lang_selected.get(i);
                    if (lang_selected == 1) {
                        chk_lang = 1;
                    }
                }

                // With nothing selected, fall back to the first language
                if (chk_lang == 0) {
                    // Updates database id 1 and list index 0 together, then redraws the list so
                    // the checkbox state matches what was saved.
                    db_handler.update_langauge_selected(1, 1);
                    Utils.list_lang_selected.set(0, 1);
                    refresh_langauge_adapter();
                }

                // The success toast appears both when the user's choice was saved and when the
                // fallback was applied.
                Toast.makeText(getApplicationContext(), "Save Language Successfully", Toast.LENGTH_SHORT).show();
            }
        });

        language_adapter = new LanguageAdapter(getApplicationContext(), Utils.list_lang_id, Utils.list_languages, Utils.list_lang_selected);
        lv_languages = (ListView) findViewById(R.id.lv_languages);
        lv_languages.setAdapter(language_adapter);
    }

    public static void refresh_langauge_adapter() {
        language_adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
