package com.seltetra.fancykeyboard.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.seltetra.fancykeyboard.R;
import com.seltetra.fancykeyboard.emoji_adapter.ThemeAdapter;

import java.util.ArrayList;

/**
 * Grid of the ten keyboard themes. ThemeAdapter stores the tapped one and calls
 * refresh_theme_adapter so the marker moves.
 */
public class ThemeActivity extends AppCompatActivity {

    /**
     * Static so refresh_theme_adapter can reach it. It holds the adapter from the most recent
     * onCreate.
     */
    public static ThemeAdapter theme_adapter;

    ImageView iv_back;
    GridView grid_theme;
    ArrayList<Integer> list_theme = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme);

        iv_back = findViewById(R.id.iv_back);
        grid_theme = findViewById(R.id.grid_theme);

        list_theme.clear();
        list_theme.add(R.mipmap.bg1);
        list_theme.add(R.mipmap.bg2);
        list_theme.add(R.mipmap.bg3);
        list_theme.add(R.mipmap.bg4);
        list_theme.add(R.mipmap.bg5);
        list_theme.add(R.mipmap.bg6);
        list_theme.add(R.mipmap.bg7);
        list_theme.add(R.mipmap.bg8);
        list_theme.add(R.mipmap.bg9);
        list_theme.add(R.mipmap.bg10);

        theme_adapter = new ThemeAdapter(this, list_theme);
        grid_theme.setAdapter(theme_adapter);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Rebinds the rows so the selected marker follows the saved "theme_pos". Does nothing before
     * the screen has been opened.
     */
    public static void refresh_theme_adapter() {
        if (theme_adapter != null) {
            theme_adapter.notifyDataSetChanged();
        }
    }
}
