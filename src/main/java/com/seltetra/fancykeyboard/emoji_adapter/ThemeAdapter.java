/*
 * Shows a grid of theme background images titled "Theme : N", with a check on the row saved as
 * "theme_pos" (the first theme when nothing is saved). Tapping a row writes the chosen drawable id
 * and its position to the "photo_keyboard" preferences and overwrites the stored background URI
 * and color keys. It then calls SimpleIME.refresh_keyboar(), shows a toast and calls
 * ThemeActivity.refresh_theme_adapter(). The write is committed first, so the preferences already
 * hold the new values when those calls run.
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
import android.widget.TextView;
import android.widget.Toast;

import com.seltetra.fancykeyboard.R;
import com.seltetra.fancykeyboard.activities.ThemeActivity;
import com.seltetra.fancykeyboard.seltetra.SimpleIME;

import java.util.ArrayList;

public class ThemeAdapter extends BaseAdapter {

    public Context mContext;
    public ArrayList<Integer> list_theme_bg;

    ViewHolder holder;

    SharedPreferences pref;
    SharedPreferences.Editor edt;

    /**
     * Holds the 1-based number of the row built most recently; every getView call overwrites it.
     */
    int cnt_index = 0;

    public ThemeAdapter(Context c,ArrayList<Integer> list_theme_bg) {
        mContext = c;

        this.list_theme_bg = list_theme_bg;

        pref = mContext.getSharedPreferences("photo_keyboard", Context.MODE_PRIVATE);
        edt = pref.edit();
    }

    @Override
    public int getCount() {
        return list_theme_bg.size();
    }

    @Override
    public Object getItem(int i) {
        return list_theme_bg.get(i);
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
            convertView = inflater.inflate(R.layout.raw_item_theme_bg, null);

            Log.e("Inside", "here--------------------------- In view1");
        }
        else
        {
            Log.e("Inside", "here--------------------------- In view2");
        }

        holder = new ThemeAdapter.ViewHolder();
        holder.iv_key_bg = (ImageView) convertView.findViewById(R.id.iv_key_bg);
        holder.iv_key_bg.setImageResource(list_theme_bg.get(position));

        holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
        holder.iv_tv_title = (ImageView) convertView.findViewById(R.id.iv_title_image);
        holder.iv_theme_selected = (ImageView) convertView.findViewById(R.id.iv_theme_selected);


        // The default of 0 marks the first theme when no theme has been chosen yet.
        if(pref.getInt("theme_pos", 0) == position){
            holder.iv_theme_selected.setVisibility(View.VISIBLE);
        }else {
            holder.iv_theme_selected.setVisibility(View.GONE);
        }

        // Example: position 0 shows "Theme : 1" and position 4 shows "Theme : 5".
        cnt_index = position + 1;
        holder.tv_title.setText("Theme : "+cnt_index);
        // ImageView.setAlpha(int) takes 0–255, so this makes the title image fully opaque.
        holder.iv_tv_title.setAlpha(255);


        // The listener reads the position back from the view id; resetting it here keeps a
        // recycled row pointing at the theme it now shows.
        convertView.setId(position);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                edt.putInt("theme_bg", list_theme_bg.get(id));
                // Choosing a theme overwrites the custom background URI and color keys along with
                // the theme keys.
                edt.putString("bg_uri", "");
                edt.putInt("bg_color",0);
                edt.putInt("theme_pos", id);
                edt.commit();

                SimpleIME.refresh_keyboar();
                // The id is 0-based, so adding 1 makes the toast number match the row's "Theme :
                // N" title.
                Toast.makeText(mContext,"Theme "+ (id+1) +" Set Successfully",Toast.LENGTH_SHORT).show();
                ThemeActivity.refresh_theme_adapter();
            }
        });

        return convertView;
    }



    static class ViewHolder {
        ImageView iv_key_bg,iv_tv_title, iv_theme_selected;
        TextView tv_title;
    }

    /**
     * Builds a String from one Unicode code point; code points above U+FFFF become a surrogate
     * pair, and an invalid value throws IllegalArgumentException.
     */
    public static String getEmojiByUnicode(int unicode){
        return new String(Character.toChars(unicode));
    }

}
