/*
 * Shows a list of language names, each with a checked or unchecked icon taken from a parallel list
 * of 0/1 flags at the same index. Tapping a row flips its flag in that shared list and then calls
 * LanguagesActivity.refresh_langauge_adapter(); the icon itself only changes the next time getView
 * runs for that row. The names list sets the row count, so the flags list needs at least as many
 * entries.
 */
package com.seltetra.fancykeyboard.emoji_adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltetra.fancykeyboard.R;
import com.seltetra.fancykeyboard.activities.LanguagesActivity;

import java.util.ArrayList;

public class LanguageAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<String> list_languages;
    /**
     * Public and held by reference, so whoever passed it in reads the user's toggles straight from
     * it; 1 means selected, and any other value shows unchecked.
     */
    public ArrayList<Integer> list_lang_selected;
    private ArrayList<Integer> list_lang_id;

    ViewHolder holder;

    public LanguageAdapter(Context c, ArrayList<Integer> list_lang_id, ArrayList<String> list_languages, ArrayList<Integer> list_lang_selected) {
        mContext = c;

        this.list_languages = list_languages;
        this.list_lang_id = list_lang_id;
        this.list_lang_selected = list_lang_selected;
    }

    @Override
    public int getCount() {
        return list_languages.size();
    }

    @Override
    public Object getItem(int i) {
        return list_languages.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null)
        {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.raw_item_languages, null);

            Log.e("Inside", "here--------------------------- In view1");
        }
        else
        {
            Log.e("Inside", "here--------------------------- In view2");
        }

        holder = new LanguageAdapter.ViewHolder();
        holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
        holder.iv_lang_selected = (ImageView) view.findViewById(R.id.iv_lang_selected);
        holder.tv_title.setText(list_languages.get(position));

        // The position is stored as the view id because the click listener reads it back; a
        // recycled row gets the id of its new position here, before any tap can reach it.
        view.setId(position);
        // The Integer is unboxed for this comparison, so a null entry throws NullPointerException.
        if (list_lang_selected.get(position) == 1)
        {
            holder.iv_lang_selected.setImageResource(R.mipmap.iv_c_check);

        }
        else
        {
            holder.iv_lang_selected.setImageResource(R.mipmap.iv_c_uncheck);
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                // Example: a flag of 1 becomes 0, while 0 or any other value becomes 1.
                if(list_lang_selected.get(id) == 1)
                {
                    list_lang_selected.set(id,0);
                }
                else
                {
                    list_lang_selected.set(id,1);
                }
                LanguagesActivity.refresh_langauge_adapter();
            }
        });
        return view;
    }

    public static String getEmojiByUnicode(int unicode){
        return new String(Character.toChars(unicode));
    }

    static class ViewHolder {
        TextView tv_title;
        ImageView iv_lang_selected;
    }
}
