/*
 * Supplies a list or grid widget with one image row per drawable resource id in the list it is
 * given. getView reuses a recycled row when one is offered, otherwise inflates raw_item_key_bg,
 * then sets that row's image to the id at the row's position.
 */
package com.seltetra.fancykeyboard.emoji_adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.seltetra.fancykeyboard.R;

import java.util.ArrayList;

public class KeyBgDialog_adapter extends BaseAdapter {
    private Context mContext;
    /**
     * Drawable resource ids, one per row; the caller's list is kept by reference, so later changes
     * the caller makes are seen by getCount and getView.
     */
    private ArrayList<Integer> list_key_bg;
    KeyBgDialog_adapter.ViewHolder holder;
    SharedPreferences pref;
    SharedPreferences.Editor edt;

    public KeyBgDialog_adapter(Context c, ArrayList<Integer> list_key_bg) {
        mContext = c;

        // The same "photo_keyboard" preference file that the theme and language adapters open.
        pref = mContext.getSharedPreferences("photo_keyboard", Context.MODE_PRIVATE);
        edt = pref.edit();

        this.list_key_bg = list_key_bg;

    }

    @Override
    public int getCount() {
        return list_key_bg.size();
    }

    @Override
    public Object getItem(int i) {
        return list_key_bg.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null)
        {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.raw_item_key_bg, null);

            Log.e("Inside", "here--------------------------- In view1");
        }
        else
        {
            Log.e("Inside", "here--------------------------- In view2");
        }

        holder = new KeyBgDialog_adapter.ViewHolder();
        holder.iv_key_bg = (ImageView) convertView.findViewById(R.id.iv_key_bg);
        holder.iv_key_bg.setImageResource(list_key_bg.get(position));

        // The row's id is reset to its position on every call, because a recycled row still
        // carries the id of the position it showed before.
        convertView.setId(position);

        return convertView;
    }



    static class ViewHolder {
        ImageView iv_key_bg;
    }

    /**
     * Builds a String from one Unicode code point; Character.toChars yields two chars for code
     * points above U+FFFF and throws IllegalArgumentException for an invalid one.
     */
    public static String getEmojiByUnicode(int unicode){
        return new String(Character.toChars(unicode));
    }


}
