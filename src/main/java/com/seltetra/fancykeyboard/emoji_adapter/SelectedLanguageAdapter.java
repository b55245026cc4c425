/*
 * Lists language names with a radio-style icon marking the one saved under "selected_language" in
 * the "photo_keyboard" preferences, which reads as "LANG 1" when nothing is saved. Tapping a row
 * saves that name together with the keyboard layout XML id that selected_language maps it to,
 * commits both, and then calls SimpleIME.refresh_selected_language_adapter(). The mark comes from
 * comparing each row's text with the stored string, so only rows whose text equals it appear
 * selected, and with no match none do. A name that selected_language does not know is saved with
 * layout id 0.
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

import com.seltetra.fancykeyboard.R;
import com.seltetra.fancykeyboard.seltetra.SimpleIME;

import java.util.ArrayList;

public class SelectedLanguageAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Public list of displayed names; the row count and every lookup by view id come from it.
     */
    public ArrayList<String> list_languages;

    SelectedLanguageAdapter.ViewHolder holder;
    /**
     * Written only by the "Vietnam" branch of selected_language, where it gets the qwerty layout
     * id.
     */
    private int defaultLangId;

    SharedPreferences pref;
    SharedPreferences.Editor edt;

    public SelectedLanguageAdapter(Context c, ArrayList<String> list_languages) {
        mContext = c;

        this.list_languages = list_languages;


        // The same preference file is read in getView and written on click, so a tap is reflected
        // the next time a row is built.
        pref = mContext.getSharedPreferences("photo_keyboard", Context.MODE_PRIVATE);
        edt = pref.edit();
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
            view = inflater.inflate(R.layout.raw_item_languages_selected, null);

            Log.e("Inside", "here--------------------------- In view1");
        }
        else
        {
            Log.e("Inside", "here--------------------------- In view2");
        }

        holder = new SelectedLanguageAdapter.ViewHolder();
        holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
        holder.iv_lang_selected = (ImageView) view.findViewById(R.id.iv_lang_selected);
        holder.tv_title.setText(list_languages.get(position));

        view.setId(position);
        // Example: with nothing saved the stored value reads "LANG 1", so only a row titled "LANG
        // 1" is marked.
        if (pref.getString("selected_language", "LANG 1").equals(list_languages.get(position)))
        {
            holder.iv_lang_selected.setImageResource(R.mipmap.iv_r_select);

        }
        else
        {
            holder.iv_lang_selected.setImageResource(R.mipmap.iv_r_unselect);
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();

                // Both keys go through the one editor and are saved together by commit, which
                // writes synchronously before the refresh call below runs.
                edt.putString("selected_language", list_languages.get(id));
                // For a name with no mapping this stores 0.
                edt.putInt("selected_lang_id", selected_language(list_languages.get(id)));
                edt.commit();

                SimpleIME.refresh_selected_language_adapter();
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

    // Maps a language name to its keyboard layout XML resource; 0 if unknown.
    public int selected_language(String selected_language){
        // Every check below runs without else, so the last match would win; since no name appears
        // twice, the result is the single match, or 0 when nothing matches. Matching is exact and
        // case-sensitive: "Catalan" gives R.xml.qwerty, while "english" or "LANG 1" gives 0. A
        // null argument throws NullPointerException at the first equals.
        int id = 0;

        if(selected_language.equals("English"))
            id = R.xml.qwerty;

        if(selected_language.equals("English(AZERTY)"))
            id = R.xml.key;

        if(selected_language.equals("English(QWERTZ)"))
            id = R.xml.qwertz;

        if(selected_language.equals("LANG 2"))
            id = R.xml.qwertyuiop;


        if(selected_language.equals("LANG 3"))
            id = R.xml.work;


        if(selected_language.equals("Arabic"))
            id = R.xml.arabic1;

        if(selected_language.equals("Hindi"))
            id = R.xml.hindi1;

        if(selected_language.equals("Gujarati"))
            id = R.xml.gujrati1;

        if (selected_language.equals("Urdu"))
            id = R.xml.urdu1;

        if(selected_language.equals("Bulgarian"))
            id = R.xml.bulgarian;


        // From here on many languages share R.xml.qwerty rather than having a layout of their own.
        if(selected_language.equals("Catalan"))
            id = R.xml.qwerty;

        if(selected_language.equals("Croatian"))
            id = R.xml.qwerty;

        if(selected_language.equals("Czech"))
            id = R.xml.qwerty;

        if(selected_language.equals("Danish"))
            id = R.xml.qwerty;

        if(selected_language.equals("Dutch"))
            id = R.xml.qwerty;

        if(selected_language.equals("French"))
            id = R.xml.qwerty;

        if(selected_language.equals("Finnish"))
            id = R.xml.qwerty;

        if(selected_language.equals("Georgian"))
            id = R.xml.georgian;


        if(selected_language.equals("German"))
            id = R.xml.qwerty;

        if(selected_language.equals("Greek"))
            id = R.xml.greek1;

        if(selected_language.equals("Hebrew"))
            id = R.xml.hebrew1;

        if(selected_language.equals("Hungarian"))
            id = R.xml.qwerty;

        if(selected_language.equals("Indonesian"))
            id = R.xml.qwerty;

        if(selected_language.equals("Italian"))
            id = R.xml.qwerty;

        if(selected_language.equals("Japanese"))
            id = R.xml.japanese_qwerty;

        if(selected_language.equals("Korean"))
            id = R.xml.korean1;

        if(selected_language.equals("Lithuanian"))
            id = R.xml.qwerty;

        if(selected_language.equals("Malay"))
            id = R.xml.qwerty;


        if(selected_language.equals("Norwegian"))
            id = R.xml.norwegian;

        // "Parsian" reuses the Arabic layout.
        if(selected_language.equals("Parsian"))
            id = R.xml.arabic1;


        if(selected_language.equals("Polish"))
            id = R.xml.qwerty;

        if(selected_language.equals("Portuguese"))
            id = R.xml.qwerty;

        if(selected_language.equals("Romenian"))
            id = R.xml.qwerty;

        if(selected_language.equals("Russian"))
            id = R.xml.rusych_qwerty;

        if(selected_language.equals("Serbian"))
            id = R.xml.serbian;

        if(selected_language.equals("Spanish"))
            id = R.xml.qwerty;


        if(selected_language.equals("Slovak"))
            id = R.xml.qwerty;

        if(selected_language.equals("Swedish"))
            id = R.xml.svenska;

        if(selected_language.equals("Tagalog"))
            id = R.xml.qwerty;


        if(selected_language.equals("Thai"))
            id = R.xml.thaiqwerty;



        if(selected_language.equals("Turkish"))
            id = R.xml.turkey;


        if(selected_language.equals("Ukrainian"))
            id = R.xml.ukranian;

        // Chained assignment: both the return value and the field become R.xml.qwerty.
        if(selected_language.equals("Vietnam"))
            id = defaultLangId = R.xml.qwerty;

        return id;
    }
}
