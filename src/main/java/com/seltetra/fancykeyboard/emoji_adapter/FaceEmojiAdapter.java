/*
 * Fills a grid with emoji built from a list of Unicode code points, with every cell drawn in a
 * typeface loaded from the app's assets. Tapping a cell types that emoji into the current field
 * through SimpleIME.input_text.
 */
package com.seltetra.fancykeyboard.emoji_adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seltetra.fancykeyboard.R;
import com.seltetra.fancykeyboard.seltetra.SimpleIME;

import java.util.ArrayList;

public class FaceEmojiAdapter extends BaseAdapter {
    ViewHolder v;
    private Context mContext;
    public ArrayList<Integer> list_emoji;
    SharedPreferences pref;

    static class ViewHolder {
        TextView tv_title;
    }

    public FaceEmojiAdapter(Context context, ArrayList<Integer> emoji) {
        this.mContext = context;
        this.list_emoji = emoji;
        this.pref = this.mContext.getSharedPreferences("photo_keyboard", Context.MODE_PRIVATE);
    }

    public int getCount() {
        return this.list_emoji.size();
    }

    public Object getItem(int position) {
        return this.list_emoji.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = ((LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.upb_row_item_sticker, null);
            Log.e("Inside", "here--------------------------- In view1");
        } else {
            Log.e("Inside", "here--------------------------- In view2");
        }

        this.v = new ViewHolder();
        this.v.tv_title = (TextView) convertView.findViewById(R.id.tv_title);

        String ourCustomFont = "fonts/TAU_BHON.TTF";//we stored in the assets folder

        // Typeface.createFromAsset reads the font file each time a cell is bound, and every cell
        // uses the same file.
        this.v.tv_title.setTypeface(Typeface.createFromAsset(mContext.getAssets(), ourCustomFont));

        this.v.tv_title.setText(getEmojiByUnicode(this.list_emoji.get(position)));
        // Storing the position as the view id lets the listener find the code point of the tapped
        // cell. For example, a cell holding 0x1F600 types a two-char String.
        convertView.setId(position);
        convertView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SimpleIME.input_text(FaceEmojiAdapter.getEmojiByUnicode(FaceEmojiAdapter.this.list_emoji.get(v.getId())));
            }
        });
        return convertView;
    }

    /**
     * Character.toChars gives one char for code points up to 0xFFFF and a surrogate pair above
     * that. It throws IllegalArgumentException for a value that is not a valid code point.
     */
    public static String getEmojiByUnicode(int unicode) {
        return new String(Character.toChars(unicode));
    }
}
