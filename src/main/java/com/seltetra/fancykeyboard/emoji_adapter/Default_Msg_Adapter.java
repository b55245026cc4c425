/*
 * Shows saved messages as plain text rows inside the keyboard. Tapping a row passes its text to
 * SimpleIME.input_text, which types it into the current field.
 */
package com.seltetra.fancykeyboard.emoji_adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seltetra.fancykeyboard.R;
import com.seltetra.fancykeyboard.seltetra.SimpleIME;

import java.util.ArrayList;

public class Default_Msg_Adapter extends BaseAdapter {
    ViewHolder v;
    private Context mContext;
    public ArrayList<String> list_status;
    private ArrayList<Integer> list_s_pos;

    static class ViewHolder {
        TextView tv_title;
    }

    public Default_Msg_Adapter(Context context, ArrayList<Integer> s_pos, ArrayList<String> status) {
        this.mContext = context;
        this.list_status = status;
        this.list_s_pos = s_pos;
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

    /**
     * Only the text is bound here; a layout is inflated when no view is offered for reuse and kept
     * for later rows.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = ((LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.raw_item_default_msg, null);
            Log.e("Inside", "here--------------------------- In view1");
        } else {
            Log.e("Inside", "here--------------------------- In view2");
        }

        this.v = new ViewHolder();
        this.v.tv_title = (TextView) convertView.findViewById(R.id.tv_title);


        this.v.tv_title.setText(this.list_status.get(position));
        // The row position is stored as the view id and read back from the clicked view to find
        // the text, so a tap on row 2 types list_status.get(2).
        convertView.setId(position);
        convertView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SimpleIME.input_text(Default_Msg_Adapter.this.list_status.get(v.getId()));
            }
        });
        return convertView;
    }

    /**
     * Builds a String from one code point; characters above U+FFFF become two chars.
     */
    public static String getEmojiByUnicode(int unicode) {
        return new String(Character.toChars(unicode));
    }
}
