/*
 * Settings screen for the keyboard. It keeps the user's choices in the "photo_keyboard" shared
 * preferences and sends several option rows through an interstitial ad before opening their
 * sub-screen. onCreate inflates the layout and wires every row through intialize_resources. It
 * then reads the first entry of SplashScreen.calldetail_data to start one banner loader and one
 * interstitial loader. Each gated row stores a code from 1 to 5 in appnextinter, fbinter and
 * admobinter, so that the ad's close callback opens the matching screen and reloads the ad. When
 * the config list is null or empty, when no ad is loaded, or when the provider is "off" or
 * unknown, a tap opens the screen directly.
 */
package com.seltetra.fancykeyboard.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.banners.BannerAdRequest;
import com.appnext.banners.BannerListener;
import com.appnext.banners.BannerSize;
import com.appnext.banners.BannerView;
import com.appnext.core.AppnextError;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.seltetra.fancykeyboard.R;
import com.seltetra.fancykeyboard.db.DatabaseHandler;
import com.seltetra.fancykeyboard.localad.SplashScreen;
import com.seltetra.fancykeyboard.seltetra.SimpleIME;
import com.seltetra.fancykeyboard.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    /**
     * Request code checked in onActivityResult. A successful result under this code stores the
     * returned image URI as the keyboard background.
     */
    private static final int PICK_PHOTO_FOR_AVATAR = 1;

    /**
     * Option rows of the screen. Each one gets its click listener in intialize_resources, so none
     * of them is usable before that method runs.
     */
    RelativeLayout rl_languages, rl_change_photo, rl_key_color, rl_key_icon, rl_themes, rl_add_msg,
            rl_hot_keys, rl_key_viberation, rl_key_sound, rl_key_preview, rl_dark_bg;
    /**
     * The four iv_t_ images show the on/off state of the viberation, sound, preview and dark_bg
     * preferences. iv_back finishes the screen through onBackPressed.
     */
    ImageView iv_t_key_viberation, iv_t_key_sound, iv_t_key_preview, iv_t_dark_bg, iv_back;
    /**
     * Swatch showing the current key text colour. It is painted once from preferences at setup and
     * again on each pick in the colour dialog.
     */
    ImageView iv_key_color;
    DatabaseHandler db_handler;

    /**
     * Facebook interstitial, created in loadfbinter. It stays null when another provider is
     * configured, which is why the fb branches in the row handlers check it for null first.
     */
    private com.facebook.ads.InterstitialAd interstitialAd;

    /**
     * pref and edt are both assigned in onCreate before intialize_resources, which reads pref and
     * writes through edt. The single editor is reused for every write, and each write is followed
     * by commit().
     */
    SharedPreferences pref;
    SharedPreferences.Editor edt;

    /**
     * Static AdMob interstitial read by the static requestNewInterstitial. admob_inter must assign
     * it before any load or show call.
     */
    public static InterstitialAd mInterstitialAd;
    private TemplateView admobnativetemplate;

    private LinearLayout adView;
    private NativeBannerAd nativeBannerAd;
    private BannerView bannerView1;

    /**
     * Code of the screen the next interstitial close should open: 1 photo, 2 key icon, 3 themes, 4
     * add status, 5 hot keys. All three are set together by the tapped row. They start at 0, and
     * no close branch matches 0, so closing an ad before any row tap opens nothing.
     */
    int appnextinter, fbinter, admobinter;
    /**
     * Appnext interstitial, created in appnext_inter. The appnext branches of the row handlers
     * call it directly.
     */
    Interstitial interstitial_Ad;
    private NativeAdLayout nativeAdLayout;

    /**
     * Requests a fresh AdMob interstitial into the static field. It runs once during setup and
     * again after every close, so an ad can be ready for the next row tap. mInterstitialAd must
     * already be assigned.
     */
    public static void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Loads an AdMob native ad into the native template view rather than a classic banner.
     * MobileAds is initialised with the app id from the first config entry, and the loader uses
     * the native unit id from that same entry.
     */
    public void loadBanner() {
        MobileAds.initialize(MainActivity.this, SplashScreen.calldetail_data.get(0).admob_appid);

        AdLoader adLoader = new AdLoader.Builder(MainActivity.this, SplashScreen.calldetail_data.get(0).admob_nativeid)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // The template is made visible only inside the load callback, once an ad
                        // actually exists.
                        MainActivity.this.findViewById(R.id.admobnativetemplate).setVisibility(View.VISIBLE);
                        NativeTemplateStyle styles = new
                                NativeTemplateStyle.Builder().build();
                        TemplateView template = findViewById(R.id.admobnativetemplate);

                        template.setStyles(styles);
                        template.setNativeAd(unifiedNativeAd);

                    }
                }).build();
        // Starts the request. The result arrives asynchronously in the listener above.
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Creates a Facebook native banner ad with the placement id from config. The listener hands a
     * loaded ad to inflateAd. Errors, clicks and impressions are received but do nothing.
     */
    public void loadnative_bannerad() {

        nativeBannerAd = new NativeBannerAd(MainActivity.this, SplashScreen.calldetail_data.get(0).fb_native);

        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                if ((nativeBannerAd == null) || (nativeBannerAd != ad)) {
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
        };

        nativeBannerAd.setAdListener(nativeAdListener);

        // Request an ad
        nativeBannerAd.loadAd();
    }


    /**
     * Builds the native banner view. It inflates native_banner_ad_layout, appends it to the
     * container, fills its text and button from the ad, and registers the view so the SDK can
     * track impressions and clicks.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {

        // Detaches any views previously registered with this ad before new ones are registered
        // further down.
        nativeBannerAd.unregisterView();
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(MainActivity.this);

        // Inflating with attachToRoot false returns the layout's own root, the LinearLayout cast
        // here. It is then added to the container by hand on the next line.
        adView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(adView);

        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        // The options view is tied to both the ad and its layout container. The choices container
        // is emptied first, so it holds only this one child, at index 0.
        AdOptionsView adOptionsView = new AdOptionsView(MainActivity.this, nativeBannerAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE, not GONE, hides a missing call-to-action while keeping its space in the
        // layout.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Title and call-to-action button are the clickable views
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the call-to-action button respond to taps. The icon view is passed to
        // registration separately as the media view.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        nativeBannerAd.registerViewForInteraction(
                adView,
                nativeAdIconView,
                clickableViews);
    }


    /**
     * Configures the Appnext banner view from the layout: placement id from config, large banner
     * size, then load and show. A load error shows a "No ads" toast. Any exception, such as a
     * missing config entry, is printed and the screen carries on.
     */
    public void appnext_banner() {
        try {
            bannerView1 = (BannerView) findViewById(R.id.banner1);
            bannerView1.setPlacementId(SplashScreen.calldetail_data.get(0).appnext_banner_id);
            bannerView1.setBannerSize(BannerSize.LARGE_BANNER);
            bannerView1.loadAd(new BannerAdRequest());
            bannerView1.setVisibility(View.VISIBLE);

            bannerView1.setBannerListener(new BannerListener() {
                @Override
                public void onError(AppnextError appnextError) {
                    super.onError(appnextError);
                    Toast.makeText(getApplicationContext(), "No ads", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Creates the Facebook interstitial and starts its first load. The dismiss callback performs
     * the deferred navigation for whichever row triggered the ad.
     */
    public void loadfbinter() {
        interstitialAd = new com.facebook.ads.InterstitialAd(this, SplashScreen.calldetail_data.get(0).fb_inter);

        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Example: tapping the themes row sets fbinter to 3, so dismissing the ad opens
                // ThemeActivity. Each branch also starts loadAd again so an ad can be ready for
                // the next tap.
                if (fbinter == 1) {
                    Utils.next_activity(getApplicationContext(), PhotoActivity.class);
                    interstitialAd.loadAd();
                }
                if (fbinter == 2) {
                    Utils.next_activity(getApplicationContext(), KeyIconctivity.class);
                    interstitialAd.loadAd();
                }
                if (fbinter == 3) {
                    Utils.next_activity(getApplicationContext(), ThemeActivity.class);
                    interstitialAd.loadAd();
                }
                if (fbinter == 4) {
                    Utils.next_activity(getApplicationContext(), AddStatusActivity.class);
                    interstitialAd.loadAd();
                }
                if (fbinter == 5) {
                    Utils.next_activity(getApplicationContext(), HotKeysActivity.class);
                    interstitialAd.loadAd();
                }
            }

            // Load errors are ignored. isAdLoaded() then stays false, and the row handlers
            // navigate directly.
            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Interstitial ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Interstitial ad impression logged callback
            }
        };

        // Exceptions from attaching the listener or loading are swallowed. The created object
        // stays in the field, and the row handlers fall back to direct navigation whenever
        // isAdLoaded() returns false.
        try {
            interstitialAd.setAdListener(interstitialAdListener);
            interstitialAd.loadAd();
        } catch (Exception e) {
        }
    }

    /**
     * Sets up the AdMob interstitial. The object is created outside the try, so the static field
     * is non-null even if reading the unit id from config throws.
     */
    private void admob_inter() {

        mInterstitialAd = new InterstitialAd(this);
        try {
            mInterstitialAd.setAdUnitId(SplashScreen.calldetail_data.get(0).admob_interid);
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdClosed() {
                    // Same dispatch as the other providers, keyed on admobinter. After opening the
                    // screen, requestNewInterstitial loads the next ad.
                    if (admobinter == 1) {
                        Utils.next_activity(getApplicationContext(), PhotoActivity.class);
                        requestNewInterstitial();
                    }
                    if (admobinter == 2) {
                        Utils.next_activity(getApplicationContext(), KeyIconctivity.class);
                        requestNewInterstitial();
                    }
                    if (admobinter == 3) {
                        Utils.next_activity(getApplicationContext(), ThemeActivity.class);
                        requestNewInterstitial();
                    }
                    if (admobinter == 4) {
                        Utils.next_activity(getApplicationContext(), AddStatusActivity.class);
                        requestNewInterstitial();
                    }
                    if (admobinter == 5) {
                        Utils.next_activity(getApplicationContext(), HotKeysActivity.class);
                        requestNewInterstitial();
                    }

                }

                @Override
                public void onAdImpression() {
                }
            });

            // First load. It runs after the listener is attached, so its close events are handled.
            requestNewInterstitial();
        } catch (Exception e) {
        }

    }

    /**
     * Creates the Appnext interstitial with the placement id from config and attaches the close
     * and error callbacks. Construction failures are printed and leave the field unassigned.
     */
    public void appnext_inter() {

        try {

            interstitial_Ad = new Interstitial(MainActivity.this, SplashScreen.calldetail_data.get(0).appnext_inter_id);
            interstitial_Ad.setOnAdClosedCallback(new OnAdClosed() {
                @Override
                public void onAdClosed() {
                    // Opens the screen coded in appnextinter, then starts loadAd so the next row
                    // tap can show an ad.
                    if (appnextinter == 1) {
                        Utils.next_activity(getApplicationContext(), PhotoActivity.class);
                        interstitial_Ad.loadAd();
                    }
                    if (appnextinter == 2) {
                        Utils.next_activity(getApplicationContext(), KeyIconctivity.class);
                        interstitial_Ad.loadAd();
                    }
                    if (appnextinter == 3) {
                        Utils.next_activity(getApplicationContext(), ThemeActivity.class);
                        interstitial_Ad.loadAd();
                    }
                    if (appnextinter == 4) {
                        Utils.next_activity(getApplicationContext(), AddStatusActivity.class);
                        interstitial_Ad.loadAd();
                    }
                    if (appnextinter == 5) {
                        Utils.next_activity(getApplicationContext(), HotKeysActivity.class);
                        interstitial_Ad.loadAd();
                    }

                }
            });

            // Ad errors are ignored. The row handlers check isAdLoaded() and navigate directly
            // when it is false.
            interstitial_Ad.setOnAdErrorCallback(new OnAdError() {
                @Override
                public void adError(String s) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters here. The layout must be set before any findViewById, and pref and edt must
     * exist before intialize_resources reads and writes them. The ad loaders run last, because
     * they look up views and use the config list.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Same preference file name and mode as the keys the keyboard settings are read under
        // here.
        pref = getSharedPreferences("photo_keyboard", MODE_PRIVATE);
        edt = pref.edit();


        intialize_resources();

        admobnativetemplate = findViewById(R.id.admobnativetemplate);

        // A null or empty config list skips all ad loading. The row handlers check the same two
        // conditions and navigate directly in that case.
        if (SplashScreen.calldetail_data != null) {
            if (SplashScreen.calldetail_data.size() > 0) {

                // Exactly one banner loader runs, chosen by the first config entry. Any other
                // value loads no banner.
                if (SplashScreen.calldetail_data.get(0).check_ad_banner.equals("admob")) {
                    loadBanner();
                } else if (SplashScreen.calldetail_data.get(0).check_ad_banner.equals("fb")) {
                    loadnative_bannerad();
                } else if (SplashScreen.calldetail_data.get(0).check_ad_banner.equals("appnext")) {
                    appnext_banner();
                }

                // Exactly one interstitial loader runs. "off" or any unknown value loads none, and
                // the row handlers treat those values as a direct navigation.
                if (SplashScreen.calldetail_data.get(0).check_ad_main_inter.equals("fb")) {
                    loadfbinter();
                } else if (SplashScreen.calldetail_data.get(0).check_ad_main_inter.equals("admob")) {
                    admob_inter();
                } else if (SplashScreen.calldetail_data.get(0).check_ad_main_inter.equals("appnext")) {
                    appnext_inter();
                }
            }
        }

    }

    /**
     * Only PICK_PHOTO_FOR_AVATAR is handled, and only when the result is OK and carries an intent.
     * Other request codes, cancellations and null data leave the preferences unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        switch (requestCode) {
            case PICK_PHOTO_FOR_AVATAR:
                if (resultCode == RESULT_OK) {
                    if (imageReturnedIntent != null) {
                        Uri selectedImage = imageReturnedIntent.getData();
                        // Stores the image URI as text and sets theme_bg to 0 in the same editor.
                        // The single commit below writes both keys together.
                        edt.putString("bg_uri", selectedImage.toString());
                        edt.putInt("theme_bg", 0);
                        edt.commit();
                    }
                }
                break;
        }
    }

    /**
     * Opens a flower-wheel colour picker starting at white. Every selection is committed
     * immediately, painted on the swatch and pushed to the keyboard. The ok and cancel buttons do
     * nothing more, so a colour picked before cancel stays saved.
     */
    public void show_color_picker_dialog() {
        ColorPickerDialogBuilder
                .with(this)
                .setTitle("Choose color")
                .initialColor(ContextCompat.getColor(getApplicationContext(), R.color.white))
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {
                        edt.putInt("text_color", selectedColor);
                        edt.commit();
                        iv_key_color.setBackgroundColor(selectedColor);
                        // Called after the commit, so the new text_color is already stored when
                        // SimpleIME refreshes.
                        SimpleIME.refresh_keyboar();
                    }
                })
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {

                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .build()
                .show();

    }

    /**
     * Finishes the activity, then lets the default back handling run. The back arrow in the
     * toolbar reaches here too.
     */
    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }


    /**
     * Walks the enabled input methods and shows a toast with id and service name for each one from
     * this app's package. It then logs the package name.
     */
    public void input_method_info() {
        List<InputMethodInfo> inputMethodProperties =
                ((InputMethodManager) getSystemService(
                        INPUT_METHOD_SERVICE)).getEnabledInputMethodList();
        int N = inputMethodProperties.size();
        for (int i = 0; i < N; ++i) {
            InputMethodInfo imi = inputMethodProperties.get(i);
            if (imi.getPackageName().equals(getPackageName())) {
                InputMethodManager imeManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                List<InputMethodInfo> ime = imeManager.getEnabledInputMethodList();
                // A match requires the method's id to appear in the string form of a freshly
                // fetched enabled list.
                if (ime.toString().contains(imi.getId())) {
                    Toast.makeText(getApplicationContext(), imi.getId() + "   :   " + imi.getServiceName(), Toast.LENGTH_SHORT).show();
                }
            }
        }
        Log.d("TAG", "Input Method ID: " + getApplicationContext().getPackageName());
    }

    /**
     * Binds every row and toggle view, attaches the click listeners, and sets each toggle image
     * and the colour swatch from the stored preferences. It needs pref and edt to be set.
     */
    public void intialize_resources() {
        rl_languages = findViewById(R.id.rl_language);
        rl_change_photo = findViewById(R.id.rl_change_photo);
        rl_key_color = findViewById(R.id.rl_key_color);
        rl_key_icon = findViewById(R.id.rl_key_icon);
        rl_themes = findViewById(R.id.rl_themes);
        rl_add_msg = findViewById(R.id.rl_add_msg);
        rl_hot_keys = findViewById(R.id.rl_hot_keys);
        rl_key_viberation = findViewById(R.id.rl_key_viberation);
        rl_key_sound = findViewById(R.id.rl_key_sound);
        rl_key_preview = findViewById(R.id.rl_key_preview);
        rl_dark_bg = findViewById(R.id.rl_dark_bg);

        iv_t_key_viberation = findViewById(R.id.iv_t_key_viberation);
        iv_t_key_sound = findViewById(R.id.iv_t_key_sound);
        iv_t_key_preview = findViewById(R.id.iv_t_key_preview);
        iv_t_dark_bg = findViewById(R.id.iv_t_dark_bg);
        iv_key_color = findViewById(R.id.iv_key_color);


        // The languages row opens its screen directly, with no interstitial.
        rl_languages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.next_activity(getApplicationContext(), LanguagesActivity.class);
            }
        });
        // Photo row, code 1. If the configured provider has a loaded ad, the ad is shown and
        // PhotoActivity opens later from that provider's close callback. Otherwise, and for "off",
        // unknown providers, or a null or empty config, PhotoActivity opens at once.
        rl_change_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appnextinter = 1;
                fbinter = 1;
                admobinter = 1;
                if (SplashScreen.calldetail_data != null) {
                    if (SplashScreen.calldetail_data.size() > 0) {
                        if (SplashScreen.calldetail_data.get(0).check_ad_main_inter.equals("admob")) {
                            if (mInterstitialAd.isLoaded()) {
                                mInterstitialAd.show();
                            } else {
                                Utils.next_activity(getApplicationContext(), PhotoActivity.class);
                            }
                        } else if (SplashScreen.calldetail_data.get(0).check_ad_main_inter.equals("fb")) {
                            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                                interstitialAd.show();
                            } else {
                                Utils.next_activity(getApplicationContext(), PhotoActivity.class);
                            }
                        } else if (SplashScreen.calldetail_data.get(0).check_ad_main_inter.equals("appnext")) {
                            if (interstitial_Ad.isAdLoaded()) {
                                interstitial_Ad.showAd();
                            } else {
                                Utils.next_activity(getApplicationContext(), PhotoActivity.class);
                            }
                        } else if (SplashScreen.calldetail_data.get(0).check_ad_main_inter.equals("off")) {
                            Utils.next_activity(getApplicationContext(), PhotoActivity.class);
                        } else {
                            Utils.next_activity(getApplicationContext(), PhotoActivity.class);
                        }
                    } else {
                        Utils.next_activity(getApplicationContext(), PhotoActivity.class);
                    }
                } else {
                    Utils.next_activity(getApplicationContext(), PhotoActivity.class);
                }
            }
        });

        // An int of 0 is treated as unset and shown as white. A stored colour whose int value is 0
        // therefore also displays as white.
        if (pref.getInt("text_color", 0) == 0) {
            iv_key_color.setBackgroundColor(Color.WHITE);
        } else {
            iv_key_color.setBackgroundColor(pref.getInt("text_color", 0));
        }

        // Opens the colour picker. Saving and refreshing happen in that dialog's selection
        // listener.
        rl_key_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                show_color_picker_dialog();
            }
        });
        // Key icon row, code 2. Same provider check as the photo row, with KeyIconctivity as the
        // target screen.
        rl_key_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appnextinter = 2;
                fbinter = 2;
                admobinter = 2;
                if (SplashScreen.calldetail_data != null) {
                    if (SplashScreen.calldetail_data.size() > 0) {
                        if (SplashScreen.calldetail_data.get(0).check_ad_main_inter.equals("admob")) {
                            if (mInterstitialAd.isLoaded()) {
                                mInterstitialAd.show();
                            } else {
                                Utils.next_activity(getApplicationContext(), KeyIconctivity.class);
                            }
                        } else if (SplashScreen.calldetail_data.get(0).check_ad_main_inter.equals("fb")) {
                            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                                interstitialAd.show();
                            } else {
                                Utils.next_activity(getApplicationContext(), KeyIconctivity.class);
                            }
                        } else if (SplashScreen.calldetail_data.get(0).check_ad_main_inter.equals("appnext")) {
                            if (interstitial_Ad.isAdLoaded()) {
                                interstitial_Ad.showAd();
                            } else {
                                Utils.next_activity(getApplicationContext(), KeyIconctivity.class);
                            }
                        } else if (SplashScreen.calldetail_data.get(0).check_ad_main_inter.equals("off")) {
                            Utils.next_activity(getApplicationContext(), KeyIconctivity.class);
                        } else {
                            Utils.next_activity(getApplicationContext(), KeyIconctivity.class);
                        }

                    } else {
                        Utils.next_activity(getApplicationContext(), KeyIconctivity.class);
                    }
                } else {
                    Utils.next_activity(getApplicationContext(), KeyIconctivity.class);
                }
            }
        });

        // Themes row, code 3. Same flow as the photo row, opening ThemeActivity either directly or
        // after the ad closes.
        rl_themes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appnextinter = 3;
                fbinter = 3;
                admobinter = 3;
                if (SplashScreen.calldetail_data != null) {
                    if (SplashScreen.calldetail_data.size() > 0) {
                        if (SplashScreen.calldetail_data.get(0).check_ad_main_inter.equals("admob")) {
                            if (mInterstitialAd.isLoaded()) {
                                mInterstitialAd.show();
                            } else {
                                Utils.next_activity(getApplicationContext(), ThemeActivity.class);
                            }
                        } else if (SplashScreen.calldetail_data.get(0).check_ad_main_inter.equals("fb")) {
                            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                                interstitialAd.show();
                            } else {
                                Utils.next_activity(getApplicationContext(), ThemeActivity.class);
                            }
                        } else if (SplashScreen.calldetail_data.get(0).check_ad_main_inter.equals("appnext")) {
                            if (interstitial_Ad.isAdLoaded()) {
                                interstitial_Ad.showAd();
                            } else {
                                Utils.next_activity(getApplicationContext(), ThemeActivity.class);
                            }
                        } else if (SplashScreen.calldetail_data.get(0).check_ad_main_inter.equals("off")) {
                            Utils.next_activity(getApplicationContext(), ThemeActivity.class);
                        } else {
                            Utils.next_activity(getApplicationContext(), ThemeActivity.class);
                        }

                    } else {
                        Utils.next_activity(getApplicationContext(), ThemeActivity.class);
                    }
                } else {
                    Utils.next_activity(getApplicationContext(), ThemeActivity.class);
                }
            }
        });

        // Add message row, code 4. The target is AddStatusActivity, reached directly or through
        // the close callback.
        rl_add_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appnextinter = 4;
                fbinter = 4;
                admobinter = 4;
                if (SplashScreen.calldetail_data != null) {
                    if (SplashScreen.calldetail_data.size() > 0) {
                        if (SplashScreen.calldetail_data.get(0).check_ad_main_inter.equals("admob")) {
                            if (mInterstitialAd.isLoaded()) {
                                mInterstitialAd.show();
                            } else {
                                Utils.next_activity(getApplicationContext(), AddStatusActivity.class);
                            }
                        } else if (SplashScreen.calldetail_data.get(0).check_ad_main_inter.equals("fb")) {
                            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                                interstitialAd.show();
                            } else {
                                Utils.next_activity(getApplicationContext(), AddStatusActivity.class);
                            }
                        } else if (SplashScreen.calldetail_data.get(0).check_ad_main_inter.equals("appnext")) {
                            if (interstitial_Ad.isAdLoaded()) {
                                interstitial_Ad.showAd();
                            } else {
                                Utils.next_activity(getApplicationContext(), AddStatusActivity.class);
                            }
                        } else if (SplashScreen.calldetail_data.get(0).check_ad_main_inter.equals("off")) {
                            Utils.next_activity(getApplicationContext(), AddStatusActivity.class);
                        } else {
                            Utils.next_activity(getApplicationContext(), AddStatusActivity.class);
                        }

                    } else {
                        Utils.next_activity(getApplicationContext(), AddStatusActivity.class);
                    }
                } else {
                    Utils.next_activity(getApplicationContext(), AddStatusActivity.class);
                }
            }
        });

        // Hot keys row, code 5. The target is HotKeysActivity, with the same fallbacks to direct
        // navigation.
        rl_hot_keys.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appnextinter = 5;
                fbinter = 5;
                admobinter = 5;
                if (SplashScreen.calldetail_data != null) {
                    if (SplashScreen.calldetail_data.size() > 0) {
                        if (SplashScreen.calldetail_data.get(0).check_ad_main_inter.equals("admob")) {
                            if (mInterstitialAd.isLoaded()) {
                                mInterstitialAd.show();
                            } else {
                                Utils.next_activity(getApplicationContext(), HotKeysActivity.class);
                            }
                        } else if (SplashScreen.calldetail_data.get(0).check_ad_main_inter.equals("fb")) {
                            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                                interstitialAd.show();
                            } else {
                                Utils.next_activity(getApplicationContext(), HotKeysActivity.class);
                            }
                        } else if (SplashScreen.calldetail_data.get(0).check_ad_main_inter.equals("appnext")) {
                            if (interstitial_Ad.isAdLoaded()) {
                                interstitial_Ad.showAd();
                            } else {
                                Utils.next_activity(getApplicationContext(), HotKeysActivity.class);
                            }
                        } else if (SplashScreen.calldetail_data.get(0).check_ad_main_inter.equals("off")) {
                            Utils.next_activity(getApplicationContext(), HotKeysActivity.class);
                        } else {
                            Utils.next_activity(getApplicationContext(), HotKeysActivity.class);
                        }

                    } else {
                        Utils.next_activity(getApplicationContext(), HotKeysActivity.class);
                    }
                } else {
                    Utils.next_activity(getApplicationContext(), HotKeysActivity.class);
                }
            }
        });

        // A missing key reads as true, so vibration shows as on until the user turns it off.
        if (pref.getBoolean("viberation", true)) {
            iv_t_key_viberation.setImageResource(R.mipmap.iv_t_on);
        } else {
            iv_t_key_viberation.setImageResource(R.mipmap.iv_t_off);
        }
        rl_key_viberation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toggle reads the current value with the same default, writes its opposite,
                // commits, then swaps the image. Example: with no key stored it reads true, writes
                // false and shows the off image.
                if (pref.getBoolean("viberation", true)) {
                    edt.putBoolean("viberation", false);
                    edt.commit();
                    iv_t_key_viberation.setImageResource(R.mipmap.iv_t_off);
                } else {
                    edt.putBoolean("viberation", true);
                    edt.commit();
                    iv_t_key_viberation.setImageResource(R.mipmap.iv_t_on);
                }
            }
        });

        // Sound also defaults to on when the key is absent. It uses the same read, flip and commit
        // pattern as vibration.
        if (pref.getBoolean("sound", true)) {
            iv_t_key_sound.setImageResource(R.mipmap.iv_t_on);
        } else {
            iv_t_key_sound.setImageResource(R.mipmap.iv_t_off);
        }
        rl_key_sound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pref.getBoolean("sound", true)) {
                    edt.putBoolean("sound", false);
                    edt.commit();
                    iv_t_key_sound.setImageResource(R.mipmap.iv_t_off);
                } else {
                    edt.putBoolean("sound", true);
                    edt.commit();
                    iv_t_key_sound.setImageResource(R.mipmap.iv_t_on);
                }
            }
        });

        // Key preview defaults to on. The handler below flips the stored value and the image
        // together, so they stay in step.
        if (pref.getBoolean("preview", true)) {
            iv_t_key_preview.setImageResource(R.mipmap.iv_t_on);
        } else {
            iv_t_key_preview.setImageResource(R.mipmap.iv_t_off);
        }
        rl_key_preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pref.getBoolean("preview", true)) {
                    edt.putBoolean("preview", false);
                    edt.commit();
                    iv_t_key_preview.setImageResource(R.mipmap.iv_t_off);
                } else {
                    edt.putBoolean("preview", true);
                    edt.commit();
                    iv_t_key_preview.setImageResource(R.mipmap.iv_t_on);
                }
            }
        });

        // The dark background flag also reads true when unset, so the toggle shows on for a fresh
        // install.
        if (pref.getBoolean("dark_bg", true)) {
            iv_t_dark_bg.setImageResource(R.mipmap.iv_t_on);
        } else {
            iv_t_dark_bg.setImageResource(R.mipmap.iv_t_off);
        }
        rl_dark_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pref.getBoolean("dark_bg", true)) {
                    edt.putBoolean("dark_bg", false);
                    edt.commit();
                    iv_t_dark_bg.setImageResource(R.mipmap.iv_t_off);
                } else {
                    edt.putBoolean("dark_bg", true);
                    edt.commit();
                    iv_t_dark_bg.setImageResource(R.mipmap.iv_t_on);
                }
            }
        });

    }

}
