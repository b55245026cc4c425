/*
 * Gives a RecyclerView adapter the icon, name and rate views of one horizontal ad list item, so
 * binding code can fill them without searching again.
 */
package com.seltetra.fancykeyboard.localad;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seltetra.fancykeyboard.R;

/**
 * Holds the views of one adview_listitem_horizontal item.
 */
public class AdViewHolderView extends RecyclerView.ViewHolder {
    public ImageView appicon;
    public TextView appname;
    public TextView random_rate;

    /**
     * The three views are looked up once per item view; an id missing from the layout leaves its
     * field null.
     */
    public AdViewHolderView(View itemView) {
        super(itemView);
        appicon = (ImageView) itemView.findViewById(R.id.appicon);
        appname = (TextView) itemView.findViewById(R.id.appname);
        random_rate = (TextView) itemView.findViewById(R.id.random_rate);
    }
}
