/*
 * Shows promoted-app entries in a RecyclerView. Each row inflates slider_ads_horizontal, loads the
 * icon URL into local_img with Picasso and puts the name in local_app_name. Tapping a row opens a
 * Play Store listing for a package, trying the market scheme first and a web URL if no app handles
 * it.
 */
package com.seltetra.fancykeyboard.localad;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seltetra.fancykeyboard.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class SliderAdapterExample extends RecyclerView.Adapter<SliderAdapterExample.SliderAdapterVH> {

    private List<MyApplication.AdDataStart> mSliderItems = new ArrayList<>();
    private Context context;

    /**
     * The list is kept by reference, so getItemCount reflects items the caller later adds to the
     * same list.
     */
    public SliderAdapterExample(Context context, ArrayList<MyApplication.AdDataStart> mSliderItems) {
        this.context = context;
        this.mSliderItems = mSliderItems;
    }

    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the RecyclerView does not apply the layout_width and
        // layout_height set on the layout's root view.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.slider_ads_horizontal, null);
        return new SliderAdapterVH(inflate);
    }


    @Override
    public void onBindViewHolder(SliderAdapterVH viewHolder, int position) {
        final MyApplication.AdDataStart adDataStart = mSliderItems.get(position);
        try {
            Picasso.with(context).load(adDataStart.getApp_icon()).into(viewHolder.local_img);
            viewHolder.local_app_name.setText(adDataStart.getApp_name());
            // Selecting the TextView is what lets a marquee ellipsize scroll, if the layout sets
            // one.
            viewHolder.local_app_name.setSelected(true);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoAppStore(Start_Activity.arrAdDataMain.get(position).getApp_name(), Start_Activity.arrAdDataMain.get(position).getPackage_name());
                }
            });
        } catch (Exception e) {
        }
    }



    @Override
    public int getItemCount() {
        return mSliderItems.size();
    }

    class SliderAdapterVH extends RecyclerView.ViewHolder {
        ImageView local_img;
        TextView local_app_name;
        View itemView;
        public TextView random_rate;

        public SliderAdapterVH(View itemView) {
            super(itemView);
            local_img = itemView.findViewById(R.id.local_img);
            local_app_name = itemView.findViewById(R.id.local_app_name);
            this.itemView = itemView;
        }
    }

    /**
     * If no app handles market URIs, startActivity throws ActivityNotFoundException and the
     * play.google.com URL is tried instead. A failure of that second call is not caught here.
     */
    private void gotoAppStore(String app_name, String package_name) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + package_name)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + package_name)));
        }
    }


}
