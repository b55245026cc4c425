/*
 * Shows a grid of keyboard key background images and fills one ad slot below it. onCreate builds a
 * list of mipmap resource ids, hands it to KeyBgAdapter for the GridView, and wires the back icon.
 * It then reads the first entry of SplashScreen.calldetail_data, and its check_ad_native value
 * picks exactly one loader: loadBanner for "admob", loadnative_bannerad for "fb", or
 * appnext_banner for "appnext". The Facebook path is asynchronous: its listener calls inflateAd
 * only when the loaded ad is the one stored in the nativeBannerAd field.
 */
package com.seltetra.fancykeyboard.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.seltetra.fancykeyboard.emoji_adapter.KeyBgAdapter;
import com.seltetra.fancykeyboard.localad.SplashScreen;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity for picking key backgrounds. Each ad loader reads its ids from
 * SplashScreen.calldetail_data.get(0), so each one needs that list to be non-empty; onCreate
 * checks this before calling any of them.
 */
public class KeyIconctivity extends AppCompatActivity 
{

    ImageView iv_back;
    GridView grid_key_bg;

    /**
     * Drawable resource ids in grid order, so position i in the grid shows the image at index i.
     */
    ArrayList<Integer> list_key_bg;

    /**
     * The row inflated by inflateAd from native_banner_ad_layout and added to nativeAdLayout.
     */
    private LinearLayout adView;
    private NativeAdLayout nativeAdLayout;
    /**
     * Kept in a field so the load callback can check that the ad it receives is the current
     * request.
     */
    private NativeBannerAd nativeBannerAd;
    private TemplateView admobnativetemplate;
    private BannerView bannerView1;


    /**
     * Starts the SDK with the configured app id, then asks for one unified native ad using the
     * configured native unit id. The result comes back later on the listener, not as a return
     * value.
     */
    public void loadBanner() {
        MobileAds.initialize(this, SplashScreen.calldetail_data.get(0).admob_appid);
        AdLoader adLoader = new AdLoader.Builder(this, SplashScreen.calldetail_data.get(0).admob_nativeid)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    // OnUnifiedNativeAdLoadedListener implementation.
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // The template is made visible only here, on a successful load, so if
                        // loading fails nothing is switched on.
                        findViewById(R.id.admobnativetemplate).setVisibility(View.VISIBLE);
                        // A style with no overrides, so the template keeps its default look.
                        NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
                        TemplateView template = findViewById(R.id.admobnativetemplate);
                        template.setStyles(styles);
                        template.setNativeAd(unifiedNativeAd);
                    }

                })
                .build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Builds a native banner ad for the configured "fb_native" placement, attaches the listener,
     * and starts loading. Only onAdLoaded acts; the other callbacks do nothing.
     */
    public void loadnative_bannerad() {
        nativeBannerAd = new NativeBannerAd(this, SplashScreen.calldetail_data.get(0).fb_native);
        nativeBannerAd.setAdListener(new NativeAdListener() {


            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }

            // A failed load is ignored, and the container gets no view.
            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Drops stale callbacks. If this method runs twice, the field points to the second
                // ad, so a late callback from the first ad fails the identity check and draws
                // nothing.
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }
                inflateAd(nativeBannerAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }

        });

        nativeBannerAd.loadAd();

    }


    /**
     * Binds a loaded native banner ad into native_banner_ad_container: it inflates the row, adds
     * the AdChoices view, fills the text fields and registers click targets.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {

        // Clears any earlier view registration for this ad before registerViewForInteraction binds
        // new views.
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflate the Ad view.
        adView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        // The inflate call passes attachToRoot as false, so the row is attached by hand here.
        nativeAdLayout.addView(adView);

        // Add the AdChoices icon
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdLayout);
        // Empties the container of any child the layout declares, then puts the options view at
        // index 0.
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
        // INVISIBLE rather than GONE, so the button keeps its space and the row layout does not
        // shift.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and the call-to-action button are clickable; the icon view is passed
        // separately so the SDK draws the ad icon into it.
        nativeBannerAd.registerViewForInteraction(
                adView,
                nativeAdIconView,
                clickableViews);
    }


    /**
     * Shows the Appnext banner in view banner1 with the configured placement id. Any exception
     * thrown during setup, such as a missing view or empty config, is caught and printed, so the
     * screen still opens with no ad.
     */
    public void appnext_banner() {
        try {
            bannerView1 = (BannerView) findViewById(R.id.banner1);
            bannerView1.setPlacementId(SplashScreen.calldetail_data.get(0).appnext_banner_id);
            bannerView1.loadAd(new BannerAdRequest());
            bannerView1.setVisibility(View.VISIBLE);
            bannerView1.setBannerListener(new BannerListener() {
                @Override
                public void onError(AppnextError appnextError) {
                    super.onError(appnextError);
                    // On a load error the user sees a short "No ads" toast.
                    Toast.makeText(getApplicationContext(), "No ads", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, including the ones inside the
        // ad loaders.
        setContentView(R.layout.activity_key_iconctivity);

        list_key_bg = new ArrayList<>();
        list_key_bg.clear();

        // The first nine names use two digits (k01–k09) and the next sixty do not (k1–k60), giving
        // 69 entries. Order here sets grid order.
        list_key_bg.add(R.mipmap.k01);
        list_key_bg.add(R.mipmap.k02);
        list_key_bg.add(R.mipmap.k03);
        list_key_bg.add(R.mipmap.k04);
        list_key_bg.add(R.mipmap.k05);
        list_key_bg.add(R.mipmap.k06);
        list_key_bg.add(R.mipmap.k07);
        list_key_bg.add(R.mipmap.k08);
        list_key_bg.add(R.mipmap.k09);
        list_key_bg.add(R.mipmap.k1);
        list_key_bg.add(R.mipmap.k2);
        list_key_bg.add(R.mipmap.k3);
        list_key_bg.add(R.mipmap.k4);
        list_key_bg.add(R.mipmap.k5);
        list_key_bg.add(R.mipmap.k6);
        list_key_bg.add(R.mipmap.k7);
        list_key_bg.add(R.mipmap.k8);
        list_key_bg.add(R.mipmap.k9);
        list_key_bg.add(R.mipmap.k10);
        list_key_bg.add(R.mipmap.k11);
        list_key_bg.add(R.mipmap.k12);
        list_key_bg.add(R.mipmap.k13);
        list_key_bg.add(R.mipmap.k14);
        list_key_bg.add(R.mipmap.k15);
        list_key_bg.add(R.mipmap.k16);
        list_key_bg.add(R.mipmap.k17);
        list_key_bg.add(R.mipmap.k18);
        list_key_bg.add(R.mipmap.k19);
        list_key_bg.add(R.mipmap.k20);
        list_key_bg.add(R.mipmap.k21);
        list_key_bg.add(R.mipmap.k22);
        list_key_bg.add(R.mipmap.k23);
        list_key_bg.add(R.mipmap.k24);
        list_key_bg.add(R.mipmap.k25);
        list_key_bg.add(R.mipmap.k26);
        list_key_bg.add(R.mipmap.k27);
        list_key_bg.add(R.mipmap.k28);
        list_key_bg.add(R.mipmap.k29);
        list_key_bg.add(R.mipmap.k30);
        list_key_bg.add(R.mipmap.k31);
        list_key_bg.add(R.mipmap.k32);
        list_key_bg.add(R.mipmap.k33);
        list_key_bg.add(R.mipmap.k34);
        list_key_bg.add(R.mipmap.k35);
        list_key_bg.add(R.mipmap.k36);
        list_key_bg.add(R.mipmap.k37);
        list_key_bg.add(R.mipmap.k38);
        list_key_bg.add(R.mipmap.k39);
        list_key_bg.add(R.mipmap.k40);
        list_key_bg.add(R.mipmap.k41);
        list_key_bg.add(R.mipmap.k42);
        list_key_bg.add(R.mipmap.k43);
        list_key_bg.add(R.mipmap.k44);
        list_key_bg.add(R.mipmap.k45);
        list_key_bg.add(R.mipmap.k46);
        list_key_bg.add(R.mipmap.k47);
        list_key_bg.add(R.mipmap.k48);
        list_key_bg.add(R.mipmap.k49);
        list_key_bg.add(R.mipmap.k50);
        list_key_bg.add(R.mipmap.k51);
        list_key_bg.add(R.mipmap.k52);
        list_key_bg.add(R.mipmap.k53);
        list_key_bg.add(R.mipmap.k54);
        list_key_bg.add(R.mipmap.k55);
        list_key_bg.add(R.mipmap.k56);
        list_key_bg.add(R.mipmap.k57);
        list_key_bg.add(R.mipmap.k58);
        list_key_bg.add(R.mipmap.k59);
        list_key_bg.add(R.mipmap.k60);

        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View view) 
            {
                onBackPressed();
            }
        });

        grid_key_bg = findViewById(R.id.grid_key_bg);
        // The adapter gets the application context and the same list instance, so it reads these
        // 69 ids directly.
        KeyBgAdapter adapter = new KeyBgAdapter(getApplicationContext(), list_key_bg);
        grid_key_bg.setAdapter(adapter);


        // With no config entry, no ad loader runs. A check_ad_native value other than the three
        // strings below also loads nothing.
        if (SplashScreen.calldetail_data != null && SplashScreen.calldetail_data.size() > 0) {


            if (SplashScreen.calldetail_data.get(0).check_ad_native.equals("admob")) {

                loadBanner();

            } else if (SplashScreen.calldetail_data.get(0).check_ad_native.equals("fb")) {

                loadnative_bannerad();

            } else if (SplashScreen.calldetail_data.get(0).check_ad_native.equals("appnext")) {

                appnext_banner();

            }

        }


    }

    /**
     * Both the back icon and the system back button come here, so the two paths behave the same.
     */
    @Override
    public void onBackPressed() 
    {
        super.onBackPressed();
        finish();
    }
}
