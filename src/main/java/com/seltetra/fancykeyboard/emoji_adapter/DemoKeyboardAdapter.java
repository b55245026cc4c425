/*
 * Draws a preview grid of key captions in the style saved for the keyboard. Each cell reads the
 * key image and text colour from the photo_keyboard preferences every time it is bound. A list
 * refreshed after KeyBgAdapter stores a new key_bg therefore shows the new look.
 */
package com.seltetra.fancykeyboard.emoji_adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltetra.fancykeyboard.R;

import java.util.ArrayList;

public class DemoKeyboardAdapter extends BaseAdapter {
    ViewHolder v;
    private Context mContext;
    SharedPreferences pref;
    SharedPreferences.Editor edt;
    /**
     * Key captions, one per grid cell, shown in the order given.
     */
    private ArrayList<String> list_status;

    static class ViewHolder {
        ImageView iv_key_bg;
        TextView tv_title;
    }

    public DemoKeyboardAdapter(Context context, ArrayList<String> status) {
        this.mContext = context;
        // The same "photo_keyboard" file is written by KeyBgAdapter.
        this.pref = this.mContext.getSharedPreferences("photo_keyboard", Context.MODE_PRIVATE);
        this.edt = this.pref.edit();
        this.list_status = status;
    }

    public int getCount() {
        return this.list_status.size();
    }

    public Object getItem(int position) {
        return this.list_status.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = ((LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.raw_item_demo_keyboard, null);
            Log.e("Inside", "here--------------------------- In view1");
        } else {
            Log.e("Inside", "here--------------------------- In view2");
        }

        this.v = new ViewHolder();
        this.v.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
        this.v.iv_key_bg = (ImageView) convertView.findViewById(R.id.iv_key_bg);
        // Clears any background left on a reused view, since the key art is set as the image
        // source here rather than as the background.
        this.v.iv_key_bg.setBackgroundResource(0);
        // A stored key_bg of 0, the default when nothing is saved, falls back to the key_b1
        // drawable. Any other value is used as a drawable resource id, such as the one
        // KeyBgAdapter saves.
        if (this.pref.getInt("key_bg", 0) == 0) {
            this.v.iv_key_bg.setImageResource(R.drawable.key_b1);
        } else {
            this.v.iv_key_bg.setImageResource(this.pref.getInt("key_bg", 0));
        }
        if (this.pref.getInt("text_color", 0) == 0) {
            // A saved colour of 0, transparent black, cannot be told from unset and also shows
            // white.
            this.v.tv_title.setTextColor(Color.WHITE);
        } else {
            this.v.tv_title.setTextColor(this.pref.getInt("text_color", 0));
        }
        this.v.tv_title.setText(this.list_status.get(position));
        convertView.setId(position);
        convertView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.getId();
            }
        });
        return convertView;
    }

    /**
     * Builds a String from one code point; supplementary characters become a surrogate pair.
     */
    public static String getEmojiByUnicode(int unicode) {
        return new String(Character.toChars(unicode));
    }
}
