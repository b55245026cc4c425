package com.seltetra.fancykeyboard.emoji_adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.seltetra.fancykeyboard.R;

import java.util.ArrayList;

/**
 * Emoji pages of the keyboard, one per list entry. Page n is the grid of the category shown on
 * emoji tab n + 1; a tapped cell is typed by FaceEmojiAdapter.
 */
public class CustomPagerAdapter extends PagerAdapter {

    /**
     * Code point ranges (first, last; all assigned emoji) of the nine categories, in tab order:
     * faces, hearts, hands, animals, food, places and transport, celebrations and activities,
     * clothes and objects, signs. All lie above 0xFFFF, so each is two chars, as the keyboard's
     * delete key expects.
     */
    static final int[][][] EMOJI_RANGES = {
            {{0x1F600, 0x1F644}},
            {{0x1F48B, 0x1F49F}},
            {{0x1F446, 0x1F450}, {0x1F4AA, 0x1F4AA}, {0x1F645, 0x1F64F}},
            {{0x1F400, 0x1F43E}},
            {{0x1F345, 0x1F37F}},
            {{0x1F3E0, 0x1F3F0}, {0x1F680, 0x1F6A4}},
            {{0x1F380, 0x1F393}, {0x1F3A0, 0x1F3CA}},
            {{0x1F451, 0x1F462}, {0x1F484, 0x1F484}, {0x1F4BB, 0x1F4BF}, {0x1F4F7, 0x1F4FC}},
            {{0x1F4F3, 0x1F4F6}, {0x1F6AB, 0x1F6B1}, {0x1F51E, 0x1F51E}, {0x1F500, 0x1F515}, {0x1F191, 0x1F19A}}
    };

    Context mContext;
    ArrayList<String> list;
    LayoutInflater mLayoutInflater;

    public CustomPagerAdapter(Context context, ArrayList<String> list) {
        this.mContext = context;
        this.list = list;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View itemView = mLayoutInflater.inflate(R.layout.emoji_page, container, false);
        GridView grid_emoji = (GridView) itemView.findViewById(R.id.grid_emoji);
        grid_emoji.setAdapter(new FaceEmojiAdapter(mContext, get_emoji_list(position)));
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    /**
     * Code points of one category. A position past the nine categories gets an empty page.
     */
    public static ArrayList<Integer> get_emoji_list(int position) {
        ArrayList<Integer> emoji = new ArrayList<>();
        if (position < EMOJI_RANGES.length) {
            for (int[] range : EMOJI_RANGES[position]) {
                for (int code = range[0]; code <= range[1]; code++) {
                    emoji.add(code);
                }
            }
        }
        return emoji;
    }
}
