/*
 * Draws the same key preview as DemoKeyboardAdapter, but from a second pair of preferences in the
 * shared photo_keyboard file. Those are key_bg2 and text_color2, so this second style is previewed
 * apart from the first. Both values are read every time a cell is bound.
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

public class DemoKeyboardAdapter2 extends BaseAdapter {
    ViewHolder v;
    private Context mContext;
    SharedPreferences pref;
    SharedPreferences.Editor edt;
    private ArrayList<String> list_status;

    static class ViewHolder {
        ImageView iv_key_bg;
        TextView tv_title;
    }

    public DemoKeyboardAdapter2(Context context, ArrayList<String> status) {
        this.mContext = context;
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
        // Clears any background from a reused view; the chosen key art is set as the image
        // instead.
        this.v.iv_key_bg.setBackgroundResource(0);
        // Zero means no key_bg2 was saved, so the key_b1 drawable is shown. Any other value is
        // treated as a drawable resource id.
        if (this.pref.getInt("key_bg2", 0) == 0) {
            this.v.iv_key_bg.setImageResource(R.drawable.key_b1);
        } else {
            this.v.iv_key_bg.setImageResource(this.pref.getInt("key_bg2", 0));
        }
        if (this.pref.getInt("text_color2", 0) == 0) {
            // A transparent colour saved as 0 is treated as unset.
            this.v.tv_title.setTextColor(Color.WHITE);
        } else {
            this.v.tv_title.setTextColor(this.pref.getInt("text_color2", 0));
        }
        // Captions come from list_status by position, so the grid keeps the order of the list it
        // was given.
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
     * Returns the String for one Unicode code point, which is two chars when the code point lies
     * above U+FFFF.
     */
    public static String getEmojiByUnicode(int unicode) {
        return new String(Character.toChars(unicode));
    }
}
