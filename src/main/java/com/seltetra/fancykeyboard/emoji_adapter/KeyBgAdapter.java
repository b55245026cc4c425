/*
 * Lists key background images for the user to choose from, one drawable from list_key_bg per cell.
 * A tap saves that drawable's resource id under key_bg in the photo_keyboard preferences, which
 * DemoKeyboardAdapter reads for its preview. It then asks SimpleIME to redraw the keyboard.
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
import android.widget.Toast;

import com.seltetra.fancykeyboard.R;
import com.seltetra.fancykeyboard.seltetra.SimpleIME;

import java.util.ArrayList;

public class KeyBgAdapter extends BaseAdapter {
    ViewHolder v;
    public Context mContext;
    public ArrayList<Integer> list_key_bg;
    SharedPreferences pref;
    SharedPreferences.Editor edt;

    static class ViewHolder {
        ImageView iv_key_bg;
    }

    public KeyBgAdapter(Context context, ArrayList<Integer> key_bg) {
        this.mContext = context;
        this.list_key_bg = key_bg;
        this.pref = this.mContext.getSharedPreferences("photo_keyboard", Context.MODE_PRIVATE);
        this.edt = this.pref.edit();
    }

    public int getCount() {
        return this.list_key_bg.size();
    }

    public Object getItem(int position) {
        return this.list_key_bg.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = ((LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.raw_item_key_bg, null);
            Log.e("Inside", "here--------------------------- In view1");
        } else {
            Log.e("Inside", "here--------------------------- In view2");
        }

        this.v = new ViewHolder();
        this.v.iv_key_bg = (ImageView) convertView.findViewById(R.id.iv_key_bg);
        // The image is set as the cell's background here, whereas the preview adapters set it as
        // the image source.
        this.v.iv_key_bg.setBackgroundResource(this.list_key_bg.get(position));
        convertView.setId(position);
        convertView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The value saved is the drawable's resource id rather than the list index, so
                // readers can pass it straight to setImageResource.
                KeyBgAdapter.this.edt.putInt("key_bg", KeyBgAdapter.this.list_key_bg.get(v.getId()));
                // commit writes the change to disk before it returns, so the keyboard refresh that
                // follows reads the new value.
                KeyBgAdapter.this.edt.commit();
                Toast.makeText(KeyBgAdapter.this.mContext, "Key Set Successfully", Toast.LENGTH_SHORT).show();
                SimpleIME.refresh_keyboar();
            }
        });
        return convertView;
    }

    public static String getEmojiByUnicode(int unicode) {
        return new String(Character.toChars(unicode));
    }
}
