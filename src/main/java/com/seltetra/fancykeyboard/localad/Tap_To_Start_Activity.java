/*
 * Hosts the screen shown before the home screen: a "tap to start" button, a grid of promoted apps,
 * game, share, rate and privacy shortcuts, and one native ad and one interstitial ad. The ad
 * network for each slot is chosen by strings in the first entry of SplashScreen.calldetail_data,
 * and onCreate starts the matching loader. The start button then either shows the loaded
 * interstitial or opens HomeActivity directly. Interstitial close callbacks open HomeActivity only
 * after the shared admob, fb and apnxt flags have been set by a tap. Pressing back opens
 * ThankYou_Activity instead of leaving normally.
 */
package com.seltetra.fancykeyboard.localad;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.banners.BannerView;
import com.appnext.core.AppnextAdCreativeType;
import com.appnext.core.AppnextError;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.nativeads.MediaView;
import com.appnext.nativeads.NativeAdListener;
import com.appnext.nativeads.NativeAdRequest;
import com.appnext.nativeads.NativeAdView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeBannerAd;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.seltetra.fancykeyboard.R;
import com.seltetra.fancykeyboard.activities.HomeActivity;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Tap_To_Start_Activity extends AppCompatActivity {


    Button taptostart;
    /**
     * Appnext interstitial, created and loaded in appnext_inter; the start button calls isAdLoaded
     * on it whenever the config names "appnext", so appnext_inter must have run first.
     */
    Interstitial interstitial_Ad;
    private Context mContext;
    private RecyclerView ad_recycle_view_treding;
    LinearLayout appnext_nativ_container;
    LinearLayout gamzop, share, rate, privacy;
    /**
     * Each flag stays 0 until the start button is tapped, which sets all three to 1; each
     * interstitial close callback opens HomeActivity only when its flag is 1, so a close that
     * happens before any tap does not navigate.
     */
    private int admob, fb, apnxt;
    private NativeAd nativeAd;
    private LinearLayout nativeAdContainer;
    private LinearLayout adView;
    private LinearLayout fbadView;
    private TemplateView admobnativetemplate;
    /**
     * Shared HTTP client that updateImpression uses to post the one-time impression report.
     */
    AsyncHttpClient client_updateImpression = new AsyncHttpClient();
    /**
     * Holds the "success" integer from the impression report response; it stays 0 if the field is
     * missing or no reply has arrived.
     */
    int success_impression = 0;
    private com.facebook.ads.InterstitialAd interstitialAd;
    /**
     * Static so that the static requestNewInterstitial can reach it; it is null until admobinter
     * builds it.
     */
    public static InterstitialAd mInterstitialAd;

    private NativeBannerAd nativeBannerAd;
    private NativeAdLayout nativeAdLayout;
    private RelativeLayout ad_view;
    private NativeAdView nativeAdView;
    private BannerView bannerView1;
    private ImageView imageView;
    private Button button;
    private MediaView mediaView;
    private TextView description;
    private TextView rating;
    private ArrayList<Object> viewArrayList;
    private TextView textView;


    /**
     * Loads the next AdMob interstitial into the static mInterstitialAd, so admobinter must have
     * created that object first or this call throws a NullPointerException.
     */
    public static void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }
    /**
     * Builds the Appnext native ad slot: inflates the ad unit layout, wraps it in a NativeAdView
     * inside the container, binds the child views, then requests an ad whose listener fills those
     * views. Any exception, such as an empty calldetail_data list, is caught and printed, and the
     * slot stays hidden.
     */
    public void appnext_native()
    {

        try {
            appnext_nativ_container = (LinearLayout) findViewById(R.id.appnext_nativ_container);

            // attachToRoot is false because the inflated unit is added to the NativeAdView wrapper
            // rather than directly to the container.
            ad_view=(RelativeLayout) LayoutInflater.from(getApplicationContext()).inflate(R.layout.appnext_nativ_ad_unit,appnext_nativ_container,false);
            final NativeAdView nativeAdView = new NativeAdView(this);
            nativeAdView.addView(ad_view);
            appnext_nativ_container.addView(nativeAdView);
            // The container stays hidden until onAdLoaded makes it visible, so an ad that fails to
            // load leaves no empty frame on screen.
            appnext_nativ_container.setVisibility(View.GONE);

            // Must run after the wrapper has been added to the container, because setViews looks
            // the children up with the activity's findViewById, which only searches views attached
            // to the content hierarchy.
            setViews();
            com.appnext.nativeads.NativeAd nativeAd = new com.appnext.nativeads.NativeAd(this, SplashScreen.calldetail_data.get(0).appnext_native_id);
            nativeAd.setPrivacyPolicyColor(0);
            nativeAd.setAdListener(new NativeAdListener() {
                @Override
                public void onAdLoaded(final com.appnext.nativeads.NativeAd ad, AppnextAdCreativeType appnextAdCreativeType) {
                    super.onAdLoaded(ad, appnextAdCreativeType);
                    appnext_nativ_container.setVisibility(View.VISIBLE);
                    // Fills the icon, title, media, store rating and description from the loaded
                    // ad, then registers the whole wrapper as clickable and attaches it to the ad.
                    ad.downloadAndDisplayImage(imageView, ad.getIconURL());
                    textView.setText(ad.getAdTitle());
                    ad.setMediaView(mediaView);
                    rating.setText(ad.getStoreRating());
                    description.setText(ad.getAdDescription());
                    ad.registerClickableViews(nativeAdView);
                    ad.setNativeAdView(nativeAdView);
                }
                @Override
                public void onAdClicked(com.appnext.nativeads.NativeAd ad) {
                    super.onAdClicked(ad);
                }
                @Override
                public void onError(com.appnext.nativeads.NativeAd ad, AppnextError error) {
                    super.onError(ad, error);
                }
                @Override
                public void adImpression(com.appnext.nativeads.NativeAd ad) {
                    super.adImpression(ad);
                }
            });
            // Asks for static-only caching, any creative type, and short, low-quality video where
            // video is served.
            NativeAdRequest request = new NativeAdRequest().setCachingPolicy(NativeAdRequest.CachingPolicy.STATIC_ONLY).setCreativeType(NativeAdRequest.CreativeType.ALL).setVideoLength(NativeAdRequest.VideoLength.SHORT).setVideoQuality(NativeAdRequest.VideoQuality.LOW);

            nativeAd.loadAd(request);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Looks up the Appnext ad unit's child views by ID and stores them in fields for the load
     * listener; the install button and media view are also collected in viewArrayList.
     */
    private void setViews() {
        nativeAdView = (NativeAdView) findViewById(R.id.na_view);
        imageView = (ImageView) findViewById(R.id.na_icon);
        textView = (TextView) findViewById(R.id.na_title);
        mediaView = (MediaView) findViewById(R.id.na_media);
        button = (Button) findViewById(R.id.install);
        rating = (TextView) findViewById(R.id.rating);
        description = (TextView) findViewById(R.id.description);

        viewArrayList = new ArrayList<>();
        viewArrayList.add(button);
        viewArrayList.add(mediaView);
    }
    /**
     * Initializes the Google Mobile Ads SDK with the app ID from the config, then loads one
     * unified native ad into the template view.
     */
    public void loadadmobnative() {

        MobileAds.initialize(this, SplashScreen.calldetail_data.get(0).admob_appid);

        AdLoader.Builder builder = new AdLoader.Builder(this, SplashScreen.calldetail_data.get(0).admob_nativeid);
        AdLoader adLoader = builder.forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override

                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // The template is shown only once an ad arrives; until then it keeps the
                        // visibility given in the layout.
                        findViewById(R.id.admobnativetemplate).setVisibility(View.VISIBLE);
                        NativeTemplateStyle styles = new
                                NativeTemplateStyle.Builder().build();
                        TemplateView template = findViewById(R.id.admobnativetemplate);
                        template.setStyles(styles);
                        template.setNativeAd(unifiedNativeAd);
                    }
                }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Creates a Facebook native ad with the placement ID from the config and loads it; only
     * onAdLoaded acts, and errors, clicks and impressions are ignored.
     */
    private void loadNativeAd() {
        nativeAd = new NativeAd(this, SplashScreen.calldetail_data.get(0).fb_native);
        nativeAd.setAdListener(new com.facebook.ads.NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores callbacks for any ad object other than the one currently held in the
                // field, so a stale callback cannot inflate a second unit.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                inflateAd(nativeAd);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }
        });
        nativeAd.loadAd();


    }

    /**
     * Inflates the Facebook ad unit into native_ad_container, places an AdChoices view above it,
     * fills the text fields and registers the title and call-to-action as clickable.
     */
    private void inflateAd(NativeAd nativeAd) {
        // Clears any earlier view registration before this ad is registered on new views.
        nativeAd.unregisterView();
        nativeAdContainer = (LinearLayout)  findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        fbadView = (LinearLayout) inflater.inflate(R.layout.fb_ad_unit, nativeAdContainer, false);
        // The unit is attached before the lookups below, because they use the activity's
        // findViewById and would return null for views not yet in the hierarchy.
        nativeAdContainer.addView(fbadView);
        LinearLayout adChoicesContainer = findViewById(R.id.native_ad_container);
        AdChoicesView adChoicesView = new AdChoicesView(Tap_To_Start_Activity.this, nativeAd, true);
        // Index 0 puts the AdChoices view first in the container, ahead of the inflated unit.
        adChoicesContainer.addView(adChoicesView, 0);
        AdIconView nativeAdIcon = (AdIconView)  findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = (TextView)  findViewById(R.id.native_ad_title);
        com.facebook.ads.MediaView nativeAdMedia = (com.facebook.ads.MediaView)  findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = (TextView)  findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = (TextView)  findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = (TextView)  findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = (Button)  findViewById(R.id.native_ad_call_to_action);
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // fbadView is the ad's container; the media and icon views receive the creative, and only
        // the title and button in clickableViews react to taps.
        nativeAd.registerViewForInteraction(
                fbadView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);

    }

    /**
     * Sets up the screen: shows the promoted-app grid, binds the buttons, then, when config data
     * exists, starts the native and interstitial loaders chosen by the config strings and wires
     * every click handler.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.taptostart_mainstart);

        // A failure while building the promoted-app grid is caught here so the rest of the screen
        // is still set up.
        try {
            showTrendingApps();

        } catch (Exception e) {
            e.printStackTrace();
        }
        mContext = this;
        taptostart = (Button) findViewById(R.id.btntapstart);

        gamzop = (LinearLayout) findViewById(R.id.gamzop);
        share = (LinearLayout) findViewById(R.id.share);
        rate = (LinearLayout) findViewById(R.id.rate);
        privacy = (LinearLayout) findViewById(R.id.privacy);
        admobnativetemplate = (TemplateView) findViewById(R.id.admobnativetemplate);

        // Without config data no ad loads, and the start button falls through to opening
        // HomeActivity directly.
        if (SplashScreen.calldetail_data != null && SplashScreen.calldetail_data.size() > 0) {
            // Network names are compared case-sensitively; a value other than "admob", "fb" or
            // "appnext" loads no native ad.
            if (SplashScreen.calldetail_data.get(0).check_ad_native.equals("admob")) {

                loadadmobnative();
            } else if (SplashScreen.calldetail_data.get(0).check_ad_native.equals("fb")) {

                loadNativeAd();
            } else if (SplashScreen.calldetail_data.get(0).check_ad_native.equals("appnext")) {

                appnext_native();
            }
            // Here the comparison ignores case; a value other than on or off leaves the game
            // shortcut with its layout visibility.
            if (SplashScreen.calldetail_data.get(0).check_gamezop_btn.equalsIgnoreCase("on")) {
                gamzop.setVisibility(View.VISIBLE);
            } else if (SplashScreen.calldetail_data.get(0).check_gamezop_btn.equalsIgnoreCase("off")) {
                gamzop.setVisibility(View.GONE);
            }
            // The same string later decides, in the start button handler, which interstitial
            // object is checked, so the loader started here must match the branch taken there.
            if (SplashScreen.calldetail_data.get(0).check_ad_taptostart_inter.equals("fb")) {

                loadfbinter();
            } else if (SplashScreen.calldetail_data.get(0).check_ad_taptostart_inter.equals("admob")) {

                admobinter();
            } else if (SplashScreen.calldetail_data.get(0).check_ad_taptostart_inter.equals("appnext")) {

                appnext_inter();
            }
        }


        // Sets the navigation flags, then shows the loaded interstitial for the configured network
        // or opens HomeActivity at once. Example: with "fb" and an ad that has not loaded yet,
        // HomeActivity opens directly; with a loaded ad, the ad shows and onInterstitialDismissed
        // opens HomeActivity once it closes.
        taptostart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before any ad is shown so that the close callbacks recognise that the user
                // asked to continue.
                admob = 1;
                fb = 1;
                apnxt = 1;
                if (SplashScreen.calldetail_data != null && SplashScreen.calldetail_data.size() > 0) {
                    if (SplashScreen.calldetail_data.get(0).check_ad_taptostart_inter.equals("admob")) {
                        // Assumes admobinter ran in onCreate for the same config value, since
                        // mInterstitialAd is otherwise null.
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        } else {
                            Intent i = new Intent(Tap_To_Start_Activity.this, HomeActivity.class);
                            // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing
                            // HomeActivity in the task instead of stacking another copy on top of
                            // them.
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);
                        }
                    } else if (SplashScreen.calldetail_data.get(0).check_ad_taptostart_inter.equals("fb")) {
                        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                            interstitialAd.show();
                        } else {
                            Intent i = new Intent(Tap_To_Start_Activity.this, HomeActivity.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);
                        }
                    } else if (SplashScreen.calldetail_data.get(0).check_ad_taptostart_inter.equals("appnext")) {
                        if (interstitial_Ad.isAdLoaded()) {
                            interstitial_Ad.showAd();
                        } else {
                            Intent i = new Intent(Tap_To_Start_Activity.this, HomeActivity.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);
                        }
                    } else if (SplashScreen.calldetail_data.get(0).check_ad_taptostart_inter.equals("off")) {
                        Intent i = new Intent(Tap_To_Start_Activity.this, HomeActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                    } else {
                        Intent i = new Intent(Tap_To_Start_Activity.this, HomeActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                    }
                } else {
                    Intent i = new Intent(Tap_To_Start_Activity.this, HomeActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }
            }
        });
        // Builds a VIEW intent for the configured game URL, carrying Custom Tabs extras for the
        // toolbar color and instant apps, aimed at the Chrome package and launched through
        // CustomTabsHelper.
        gamzop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the game URL in a Chrome custom tab
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Bundle extras = new Bundle();
                // Bundle.putBinder exists from API 18; in the Custom Tabs protocol, the presence
                // of the session key, even with a null binder, is what marks the intent as a
                // custom tab request.
                if (Build.VERSION.SDK_INT >= 18) {
                    extras.putBinder(
                            "android.support.customtabs.extra.SESSION",
                            null);
                }
                intent.putExtras(extras);
                intent.putExtra("android.support.customtabs.extra.TOOLBAR_COLOR", CustomTabsHelper.getToolbarColor(Tap_To_Start_Activity.this,R.color.colorPrimary));
                intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
                CustomTabsRequest tabsRequest = new CustomTabsRequest(intent, null);
                tabsRequest.intent.setPackage("com.android.chrome");
                tabsRequest.intent.setData(Uri.parse(SplashScreen.calldetail_data.get(0).gamezop_url));
                CustomTabsHelper.launchUrl(Tap_To_Start_Activity.this, tabsRequest.intent, tabsRequest.startAnimationBundle);
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Opens the system chooser with a plain-text message that links to this app's
                // store page, built from the running package name; any exception is swallowed.
                try {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    String shareBodyText = "\n" + "Let me recommend you this application" + "\n\n"
                            + "https://play.google.com/store/apps/details?id=" + mContext.getPackageName() + "\n\n";
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "My application name");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, shareBodyText);
                    sendIntent.setType("text/plain");
                    startActivity(Intent.createChooser(sendIntent, "choose one"));
                } catch (Exception e) {
                }



            }
        });
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tries the market scheme first; the flags keep the store out of this activity's
                // history and open it as its own document and task.
                Uri uri = Uri.parse("market://details?id=" + mContext.getPackageName());
                Intent goMarket = new Intent(Intent.ACTION_VIEW, uri);
                goMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goMarket);
                } catch (ActivityNotFoundException e) {
                    // Used when no app handles the market scheme; the same store page then opens
                    // through an http link.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + mContext.getPackageName())));
                }
            }
        });
        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the privacy policy URL from MyApplication.arrAdDataStart in whatever app
                // handles it; any exception, including an empty list or no handler, shows the
                // connection toast instead.
                if (SplashScreen.calldetail_data != null && SplashScreen.calldetail_data.size() > 0) {
                    try {

                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(MyApplication.arrAdDataStart.get(0).privacy_policy));
                        startActivity(intent);

                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "please connect internet connection", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "please connect internet connection", Toast.LENGTH_SHORT).show();

                }


            }
        });

    }

    /**
     * Creates the Facebook interstitial for the start button and begins loading it; only the
     * dismissed callback acts.
     */
    public void loadfbinter() {
        interstitialAd = new com.facebook.ads.InterstitialAd(Tap_To_Start_Activity.this, SplashScreen.calldetail_data.get(0).fb_inter);
        try {
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Interstitial ad is loaded and ready to be displayed
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial displayed callback

                }


                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Interstitial dismissed callback
                    if (fb == 1) {
                        Intent i = new Intent(Tap_To_Start_Activity.this, HomeActivity
                                .class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        interstitialAd.loadAd();
                    }
                }
            });
            interstitialAd.loadAd();
        } catch (Exception e) {

        }

    }

    /**
     * Creates the AdMob interstitial, sets its unit ID from the config and listener, then loads it
     * through requestNewInterstitial.
     */
    private void admobinter() {

        mInterstitialAd = new InterstitialAd(this);
        try {
            mInterstitialAd.setAdUnitId(SplashScreen.calldetail_data.get(0).admob_interid);


            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdClosed() {
                    // Mirrors the Facebook path: navigate only after a tap, then load a fresh ad
                    // so mInterstitialAd is ready again.
                    if (admob == 1) {
                        Intent i = new Intent(Tap_To_Start_Activity.this, HomeActivity
                                .class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        requestNewInterstitial();
                    }
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                    Log.e("ResponseImpression : ", "response.toString()");
                    // The "adImpression" preference makes the report go out at most once per
                    // installation; the flag is written right after the request is sent, whether
                    // or not the request succeeds.
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
                    if (!prefs.getBoolean("adImpression", false)) {
                        // report the impression only once
                        updateImpression();
                        // mark adImpression as true
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putBoolean("adImpression", true);
                        editor.apply();
                    }
                }
            });
            requestNewInterstitial();
        } catch (Exception e) {

        }
    }

    /**
     * Posts this app's package name to the local ad service as an impression report; the reply's
     * "success" value is stored in success_impression, and failures are ignored.
     */
    public void updateImpression() {


        RequestParams params = new RequestParams();
        params.put("packagename", mContext.getPackageName());

        client_updateImpression.post("https://localads.example/localadservice/updateimpression.php", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                Log.e("ResponseImpression : ", response.toString());
                try {
                    // getInt throws JSONException when "success" is absent.
                    success_impression = response.getInt("success");

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
            }
        });

    }

    /**
     * Creates and loads the Appnext interstitial for the start button; the close callback
     * navigates and reloads, and errors are ignored.
     */
    public void appnext_inter() {
        try {
            interstitial_Ad = new Interstitial(this, SplashScreen.calldetail_data.get(0).appnext_inter_id);
            interstitial_Ad.loadAd();
            interstitial_Ad.setOnAdClosedCallback(new OnAdClosed() {
                @Override
                public void onAdClosed() {

                    // Same tap check as the other networks, followed by a reload for the next
                    // show.
                    if (apnxt == 1) {
                        Intent i = new Intent(Tap_To_Start_Activity.this, HomeActivity
                                .class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        interstitial_Ad.loadAd();
                    }
                }
            });
            interstitial_Ad.setOnAdErrorCallback(new OnAdError() {
                @Override
                public void adError(String error) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Fills the three-column promoted-app grid from Start_Activity.arrTrendingApps; with a null or
     * empty list nothing is set up and the RecyclerView keeps its layout defaults.
     */
    private void showTrendingApps() {

        boolean haveTrendingList = (Start_Activity.arrTrendingApps != null && Start_Activity.arrTrendingApps.size() > 0);

        if (haveTrendingList) {
            ad_recycle_view_treding = (RecyclerView) findViewById(R.id.ad_recycle_view_trending);
            ad_recycle_view_treding.setHasFixedSize(true);
            // A frozen RecyclerView suppresses layout requests and scrolling, so the grid stays as
            // first laid out.
            ad_recycle_view_treding.setLayoutFrozen(true);

            GridLayoutManager LayoutManager = new GridLayoutManager(getApplicationContext(), 3);

            LayoutManager.setOrientation(RecyclerView.VERTICAL);
            ad_recycle_view_treding.setLayoutManager(LayoutManager);

            AdViewAdapter_Tredingapp recycleAdapter_treding = new AdViewAdapter_Tredingapp(mContext, Start_Activity.arrTrendingApps);
            ad_recycle_view_treding.setAdapter(recycleAdapter_treding);

            // A tap on a cell opens the store page for the package of the app at that position.
            ItemClickSupport.addTo(ad_recycle_view_treding).
                    setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                        @Override
                        public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                            gotoAppStore(Start_Activity.arrTrendingApps.get(position).getApp_name(), Start_Activity.arrTrendingApps.get(position).getPackage_name());
                        }
                    });
        }


    }

    /**
     * Adapter for the promoted-app grid: one horizontal list-item layout per entry of the given
     * list, with name, icon and a rating text.
     */
    public class AdViewAdapter_Tredingapp extends RecyclerView.Adapter<AdViewHolderView> {
        Context context;
        ArrayList<Start_Activity.AdDataTrending> treding_data;

        public AdViewAdapter_Tredingapp(Context context, ArrayList<Start_Activity.AdDataTrending> treding_data) {
            this.treding_data = treding_data;
            this.context = context;
        }

        @Override
        public AdViewHolderView onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adview_listitem_horizontal, parent, false);
            return new AdViewHolderView(itemView);
        }

        @Override
        public void onBindViewHolder(AdViewHolderView holder, int position) {

            final Start_Activity.AdDataTrending adData_treanding = treding_data.get(position);
            try {
                // The icon is fetched by Picasso 1800 ms after binding, through a new Handler on
                // the main thread, while the name and rating are set immediately.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        Picasso.with(getApplicationContext()).load(adData_treanding.getApp_icon()).into(holder.appicon);
                    }
                }, 1800);

                holder.appname.setText(adData_treanding.getApp_name());
                // Selecting the TextView lets a marquee text scroll if the layout enables it.
                holder.appname.setSelected(true);

                //app_rate
                holder.random_rate.setText(Float.toString(Start_Activity.arrAdDataMain.get(position).getRandom_rate()));
                holder.random_rate.setSelected(true);
            } catch (Exception e) {

            }

        }

        @Override
        public int getItemCount() {
            // The grid size follows the list passed in, which is the same list showTrendingApps
            // checked for emptiness.
            return treding_data.size();
        }
    }

    /**
     * Opens the store web page for package_name through an ACTION_VIEW intent on mContext;
     * app_name is not used.
     */
    private void gotoAppStore(String app_name, String package_name) {

        try {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + package_name)));
        } catch (android.content.ActivityNotFoundException anfe) {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + package_name)));
        }
    }

    /**
     * Replaces the default back action: opens ThankYou_Activity, clearing anything above it in the
     * task, and finishes this screen, so back never returns here.
     */
    @Override
    public void onBackPressed() {

        // show - Exit Ad
        Intent intent = new Intent(this, ThankYou_Activity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
