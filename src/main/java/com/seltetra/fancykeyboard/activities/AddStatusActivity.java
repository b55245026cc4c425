/*
 * Lets the user type short text entries, stores each non-empty one through DatabaseHandler and
 * shows every stored entry in a list, with one ad whose network is picked by the first entry of
 * SplashScreen.calldetail_data. onCreate clears the shared lists in Utils, creates the database
 * handler, stores itself in the static act field and fills the list; the add button inserts the
 * text and then rebuilds the list from the database. The static fields let add_list_status_value
 * and refresh_adapter be called without an instance, so both depend on onCreate having assigned
 * them first. The ad is chosen by check_ad_native: "admob", "fb" or "appnext"; any other value, or
 * a null or empty config list, shows no ad.
 */
package com.seltetra.fancykeyboard.activities;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.appnext.banners.BannerAdRequest;
import com.appnext.banners.BannerListener;
import com.appnext.banners.BannerView;
import com.appnext.core.AppnextError;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.seltetra.fancykeyboard.R;
import com.seltetra.fancykeyboard.db.DatabaseHandler;
import com.seltetra.fancykeyboard.emoji_adapter.AddStatusAdapter;
import com.seltetra.fancykeyboard.localad.SplashScreen;
import com.seltetra.fancykeyboard.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class AddStatusActivity extends AppCompatActivity {

    ImageView iv_back;
    EditText ed_status;
    Button iv_add_status;

    /**
     * Shared statics assigned in onCreate; act and lv_status point at the most recently created
     * instance, and add_list_status_value and refresh_adapter read them.
     */
    public static DatabaseHandler db_handler;
    public static AddStatusAdapter d_msg_Adapter;
    public static AddStatusActivity act;
    public static ListView lv_status;

    private NativeBannerAd nativeBannerAd;
    private NativeAdLayout nativeAdLayout;
    private LinearLayout adView;
    private TemplateView admobnativetemplate;
    private BannerView bannerView1;


    /**
     * Despite its name this loads an AdMob unified native ad, not a banner, and reads
     * calldetail_data.get(0), so the config list must be non-empty; onCreate checks that before
     * calling.
     */
    public void loadBanner() {
        MobileAds.initialize(this, SplashScreen.calldetail_data.get(0).admob_appid);
        AdLoader adLoader = new AdLoader.Builder(this, SplashScreen.calldetail_data.get(0).admob_nativeid)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // The template is made visible only once an ad has loaded; if loading
                        // fails it keeps whatever visibility the layout gives it.
                        findViewById(R.id.admobnativetemplate).setVisibility(View.VISIBLE);
                        NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
                        TemplateView template = findViewById(R.id.admobnativetemplate);
                        template.setStyles(styles);
                        template.setNativeAd(unifiedNativeAd);
                    }
                }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }



    /**
     * Starts an asynchronous Facebook native banner load; nothing is drawn until onAdLoaded hands
     * the ad to inflateAd.
     */
    public void loadnative_bannerad() {
        nativeBannerAd = new NativeBannerAd(this, SplashScreen.calldetail_data.get(0).fb_native);

        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores callbacks for any ad other than the one held in the field, for example
                // an earlier load that finishes after nativeBannerAd was replaced by a later call.
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }

                inflateAd(nativeBannerAd);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        /* Load Ad Request */
        nativeBannerAd.loadAd();
    }

    /**
     * Binds the loaded ad to a freshly inflated layout: title, social context, sponsored label and
     * call-to-action text, with the icon view passed separately and only the title and
     * call-to-action registered as clickable.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflate the Ad view.
        adView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        // Inflated with attachToRoot false and then added here, so each call adds one more child
        // to the container.
        nativeAdLayout.addView(adView);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdLayout);
        // Cleared before adding so the container holds a single AdOptionsView even if this layout
        // is reused.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // an ad has no call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeBannerAd.registerViewForInteraction(
                adView,
                nativeAdIconView,
                clickableViews);
    }


    /**
     * Sets the placement id from the config, then loads; the listener is attached after loadAd and
     * shows a "No ads" toast on error. Any exception, such as a missing view or an empty config
     * list, is printed and swallowed, leaving the screen without an ad.
     */
    public void appnext_banner() {
        try {
            bannerView1 = (BannerView)findViewById(R.id.banner1);
            bannerView1.setPlacementId(SplashScreen.calldetail_data.get(0).appnext_banner_id);
            bannerView1.loadAd(new BannerAdRequest());
            bannerView1.setVisibility(View.VISIBLE);
            bannerView1.setBannerListener(new BannerListener() {
                @Override
                public void onError(final AppnextError appnextError) {
                    super.onError(appnextError);
                    Toast.makeText(getApplicationContext(), "No ads", Toast.LENGTH_SHORT).show();

                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_status);

        // These lists live in Utils and outlive any single activity, so they are emptied before
        // this screen fills them.
        Utils.list_status.clear();
        Utils.list_status_pos.clear();

        iv_back = findViewById(R.id.iv_back);
        db_handler = new DatabaseHandler(getApplicationContext());
        act = AddStatusActivity.this;
        lv_status=findViewById(R.id.lv_status);
        // Needs db_handler, act and lv_status assigned just above; it reads all three through the
        // static fields.
        add_list_status_value();

        ed_status = findViewById(R.id.ed_status);
        iv_add_status = findViewById(R.id.iv_add_status);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        iv_add_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String status = ed_status.getText().toString();

                // Only the empty string is rejected; text made only of spaces is stored as typed.
                if(!status.isEmpty()) {
                    db_handler.insertCategory(status);

                    Toast.makeText(getApplicationContext(),"Text Add Successfull", Toast.LENGTH_SHORT).show();
                    ed_status.setText("");

                    // Rereads every row and builds a new adapter so the inserted entry shows in
                    // the list.
                    add_list_status_value();
                }
                else{
                    Toast.makeText(getApplicationContext(),"Please Enter Text into Edit box.", Toast.LENGTH_SHORT).show();
                }


            }
        });



        // Guards the get(0) calls inside each loader; the network names are compared exactly and
        // case-sensitively.
        if (SplashScreen.calldetail_data != null && SplashScreen.calldetail_data.size() > 0) {
            if (SplashScreen.calldetail_data.get(0).check_ad_native.equals("admob")) {


                loadBanner();

            }

            else if (SplashScreen.calldetail_data.get(0).check_ad_native.equals("fb")) {

                loadnative_bannerad();
            }
            else if (SplashScreen.calldetail_data.get(0).check_ad_native.equals("appnext")) {

                appnext_banner();
            }
        }


    }

    /**
     * Reads column 0 as an int id and column 1 as text into two parallel lists, so index i in each
     * refers to the same row; rows (3, "hi") and (7, "yo") give ids [3, 7] and texts ["hi", "yo"].
     * The cursor is closed before the new adapter is set on lv_status.
     */
    public static void add_list_status_value() {
        Cursor cr = db_handler.getdata();

        Utils.list_status.clear();
        Utils.list_status_pos.clear();

        while (cr.moveToNext()) {
            Utils.list_status_pos.add(cr.getInt(0));
            Utils.list_status.add(cr.getString(1));
        }
        cr.close();
        d_msg_Adapter = new AddStatusAdapter(act, Utils.list_status_pos, Utils.list_status);
        lv_status.setAdapter(d_msg_Adapter);
    }

    /**
     * Only tells the adapter built by the latest add_list_status_value call that its data changed;
     * it does not reread the database, and it needs that call to have run first.
     */
    public static void refresh_adapter() {
        d_msg_Adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // Emptied on leaving so the shared lists keep no entries from this screen after it closes.
        Utils.list_status.clear();
        Utils.list_status_pos.clear();

        super.onBackPressed();
        finish();
    }
}
