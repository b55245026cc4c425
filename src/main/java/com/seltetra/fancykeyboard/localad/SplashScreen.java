/*
 * Shows a full-screen splash, then posts this app's package name to a settings endpoint, parses
 * each entry of the returned "data" array into a Snaptube_Model in the static calldetail_data
 * list, and uses the first entry's check_ad_splash value to choose which interstitial to load. On
 * API levels above 21, storage permission must be held before the fetch, and
 * onRequestPermissionsResult resumes the flow once it is granted. The offline, failed-fetch,
 * ad-closed and ad-error paths start Start_Activity and finish this screen, while a refused
 * permission only finishes it. When an interstitial loads, the showingAd layout stays visible for
 * a short delay before the ad appears. On the "admob" path, the first impression is reported once
 * per install through a second POST guarded by a SharedPreferences flag.
 */
package com.seltetra.fancykeyboard.localad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.core.AppnextAdCreativeType;
import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.seltetra.fancykeyboard.R;

import cz.msebera.android.httpclient.Header;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class SplashScreen extends AppCompatActivity {

    /**
     * Passed to requestPermissions and matched again in onRequestPermissionsResult, so only the
     * answer to this activity's storage request continues the flow.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * Ad objects are kept in fields so that their listeners and the delayed show runnables can
     * still reach them after loading finishes.
     */
    private Interstitial appnextinterstitial;
    private InterstitialAd interstitialAd;
    private Context mContext;
    private Activity activity;
    /**
     * Client used only for the settings fetch; the impression report has its own client.
     */
    AsyncHttpClient client_snaptube = new AsyncHttpClient();
    /**
     * Static, so the parsed settings outlive this activity and other screens can read them. Each
     * successful fetch replaces its entries, and this class reads only index 0.
     */
    public static ArrayList<Snaptube_Model> calldetail_data = new ArrayList<>();
    public static InputStream databaseInputStream1;
    /**
     * Holds the "success" field of the last settings response; only the value 1 means that a
     * "data" array follows.
     */
    int success = 0;
    /**
     * Fully qualified because the simple name InterstitialAd already refers to the imported
     * Facebook class in field interstitialAd.
     */
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd1;
    AsyncHttpClient client_updateImpression = new AsyncHttpClient();
    /**
     * Set from the "success" field of the impression endpoint's reply.
     */
    int success_impression = 0;
    /**
     * Overlay shown between an ad finishing loading and the ad being displayed.
     */
    LinearLayout showingAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, or Android throws when the
        // feature is requested after the content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        // The same instance is stored both as a Context, for the network, preference and toast
        // calls, and as an Activity.
        mContext = SplashScreen.this;
        activity = SplashScreen.this;
        showingAd = (LinearLayout) findViewById(R.id.showingAd);

        try {
            // Above API 21 the fetch needs a granted storage permission and a fast connection,
            // while older devices only need any connection.
            if (android.os.Build.VERSION.SDK_INT > 21) {
                if (checkPermission()) {
                    if (Connectivity.isConnectedFast(SplashScreen.this)) {
                        getdata_Snaptube();
                    } else {
                        // With no usable connection the splash still stays on screen for 2000 ms
                        // before moving on, without fetching settings.
                        new Handler().postDelayed(() -> nextActivity(), 2000);
                    }
                } else {
                    // The flow pauses here; onRequestPermissionsResult either starts the fetch or
                    // closes the screen.
                    requestPermission();
                }
            } else {
                if (Connectivity.isConnected(SplashScreen.this)) {
                    getdata_Snaptube();
                } else {
                    new Handler().postDelayed(() -> nextActivity(), 2000);
                }
            }


        } catch (Exception e) {
        }
    }

    /**
     * Finishing right after starting Start_Activity removes the splash from the back stack, so
     * pressing Back from the next screen does not return here.
     */
    private void nextActivity() {
        Intent intent = new Intent(SplashScreen.this, Start_Activity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finish();
    }

    /**
     * Sends the package name as "packagename", so the server can return settings for this app;
     * every branch of the reply handlers ends in a screen change.
     */
    private void getdata_Snaptube() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("packagename", mContext.getPackageName());
        client_snaptube.post("https://adconfig.example/manage/adserviceapi.php", requestParams, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("Response : ", response.toString());
                try {
                    // If the key is missing, getInt throws a JSONException, which the catch below
                    // turns into nextActivity; any value other than 1 also goes straight on.
                    success = response.getInt("success");
                    if (success == 1) {
                        JSONArray jsonArray = response.getJSONArray("data");
                        // Because the list is cleared before the loop, an empty "data" array
                        // leaves it empty, and the isEmpty check below then sends the flow to
                        // nextActivity.
                        calldetail_data.clear();
                        for (int k = 0; k < jsonArray.length(); k++) {
                            JSONObject jobject1 = jsonArray.getJSONObject(k);
                            Log.i("ARRAY : ", "" + jobject1);
                            // All twenty keys are read with getString, so every entry must carry
                            // every key; one missing key throws mid-loop, and entries added before
                            // it stay in the list.
                            String check_ad_splash = jobject1.getString("check_ad_splash");
                            String check_ad_start_inter = jobject1.getString("check_ad_start_inter");
                            String check_ad_taptostart_inter = jobject1.getString("check_ad_taptostart_inter");
                            String check_ad_main_inter = jobject1.getString("check_ad_main_inter");
                            String check_ad_home_inter = jobject1.getString("check_ad_home_inter");
                            String check_ad_adviewexit_inter = jobject1.getString("check_ad_adviewexit_inter");
                            String check_ad_banner = jobject1.getString("check_ad_banner");
                            String check_ad_native = jobject1.getString("check_ad_native");
                            String admob_appid = jobject1.getString("admob_appid");
                            String admob_interid = jobject1.getString("admob_interid");
                            String admob_nativeid = jobject1.getString("admob_nativeid");
                            String appnext_splash_inter_id = jobject1.getString("appnext_splash_inter_id");
                            String appnext_inter_id = jobject1.getString("appnext_inter_id");
                            String appnext_banner_id = jobject1.getString("appnext_banner_id");
                            String appnext_native_id = jobject1.getString("appnext_native_id");
                            String fb_splash_inter_id = jobject1.getString("fb_splash_inter_id");
                            String fb_inter = jobject1.getString("fb_inter");
                            String fb_native = jobject1.getString("fb_native");
                            String check_gamezop_btn = jobject1.getString("check_gamezop_btn");
                            String gamezop_url = jobject1.getString("gamezop_url");

                            Snaptube_Model model = new Snaptube_Model();

                            model.setCheck_ad_splash(check_ad_splash);
                            model.setCheck_ad_start_inter(check_ad_start_inter);
                            model.setCheck_ad_taptostart_inter(check_ad_taptostart_inter);
                            model.setCheck_ad_main_inter(check_ad_main_inter);
                            model.setCheck_ad_home_inter(check_ad_home_inter);
                            model.setCheck_ad_adviewexit_inter(check_ad_adviewexit_inter);
                            model.setCheck_ad_banner(check_ad_banner);
                            model.setCheck_ad_native(check_ad_native);
                            model.setAdmob_appid(admob_appid);
                            model.setAdmob_interid(admob_interid);
                            model.setAdmob_nativeid(admob_nativeid);
                            model.setAppnext_splash_inter_id(appnext_splash_inter_id);
                            model.setAppnext_inter_id(appnext_inter_id);
                            model.setAppnext_banner_id(appnext_banner_id);
                            model.setAppnext_native_id(appnext_native_id);
                            model.setFb_splash_inter_id(fb_splash_inter_id);
                            model.setFb_inter(fb_inter);
                            model.setFb_native(fb_native);
                            model.setCheck_gamezop_btn(check_gamezop_btn);
                            model.setGamezop_url(gamezop_url);

                            // Entries keep the server's order, which is why index 0 below means
                            // the first entry of the response.
                            calldetail_data.add(model);
                        }

                        // Connection speed is checked again after the fetch; an empty "data" or a
                        // slow link skips the ad.
                        if (!calldetail_data.isEmpty() && Connectivity.isConnectedFast(SplashScreen.this)) {

                            // Index 0 is this response's first entry. "admob", "fb" and "off" match
                            // in any case, but "appnext" must be lowercase; anything else goes
                            // straight on, just like "off".
                            if (calldetail_data.get(0).check_ad_splash.equalsIgnoreCase("admob")) {
                                // Only the ad type is chosen here; each helper reads its own ad
                                // unit id from the same index-0 entry.
                                admob_inter();

                            } else if (calldetail_data.get(0).check_ad_splash.equalsIgnoreCase("fb")) {
                                Fb_splashinter();
                            } else if (calldetail_data.get(0).check_ad_splash.equals("appnext")) {
                                appnext_inter();
                            } else if (calldetail_data.get(0).check_ad_splash.equalsIgnoreCase("off")) {
                                // Same steps as nextActivity, written inline.
                                Intent intent = new Intent(SplashScreen.this, Start_Activity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                startActivity(intent);
                                finish();
                            } else {
                                Intent intent = new Intent(SplashScreen.this, Start_Activity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                startActivity(intent);
                                finish();
                            }

                        } else {
                            nextActivity();
                        }
                    } else {
                        nextActivity();
                    }


                } catch (JSONException e) {
                    // A missing key or a wrong type goes on without an ad.
                    e.printStackTrace();
                    nextActivity();
                }

            }

            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString, Throwable throwable) {
                // Any non-JSON or failed reply still leads to Start_Activity, so a broken settings
                // server never blocks the app.
                Intent intent = new Intent(SplashScreen.this, Start_Activity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                finish();
                // Logging after finish still runs, because finish only marks the activity to
                // close; String.valueOf prints "null" for a missing body.
                Log.e("Response : ", String.valueOf(responseString));
            }

            // A failure without an answer body (no connection, unknown host) arrives here.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Forwarding keeps a single exit path; String.valueOf turns a null errorResponse
                // into the text "null" instead of throwing.
                onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    ///---------------------------------------------------ADMOB INTERSTITIAL AD--------------------------------------------------------------------------------------

    public void admob_inter() {
        // The ad unit id comes from admob_interid of entry 0, and the listener is attached before
        // requestNewInterstitial starts loading, so every load callback reaches it.
        mInterstitialAd1 = new com.google.android.gms.ads.InterstitialAd(this);
        try {
            mInterstitialAd1.setAdUnitId(calldetail_data.get(0).admob_interid);
            mInterstitialAd1.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // The next screen opens only after the user closes the ad.
                    Intent intent = new Intent(SplashScreen.this, Start_Activity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    // The numeric load error code is shown as a toast before the app moves on
                    // without an ad.
                    Toast.makeText(mContext, "" + i, Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(SplashScreen.this, Start_Activity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                    Log.e("ResponseImpression : ", "response.toString()");

                    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(SplashScreen.this);

                    // The flag defaults to false, so the first impression after install finds it
                    // unset and reports it.
                    boolean isImpressionDone = pref.getBoolean("adImpression", false);

                    // Report the impression to the server only once per install
                    if (isImpressionDone == false) {
                        // The flag is written as soon as the request is sent, not when the server
                        // answers, so a failed report is not sent again.
                        updateImpression();
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putBoolean("adImpression", true);
                        editor.apply();
                    }
                }

                @Override
                public void onAdLoaded() {
                    // The overlay stays visible for 2000 ms before it is hidden and the loaded ad
                    // is shown.
                    showingAd.setVisibility(View.VISIBLE);
                    new android.os.Handler().postDelayed(
                            new Runnable() {
                                public void run() {
                                    showingAd.setVisibility(View.GONE);
                                    mInterstitialAd1.show();
                                }
                            }, 2000);

                }
            });
            // Runs last, after the ad unit id and listener are set, because loading reads both.
            requestNewInterstitial();
        } catch (Exception e) {}
    }

    /**
     * Posts the package name to the impression endpoint; only the reply's "success" value is kept,
     * and a failed request does nothing.
     */
    public void updateImpression() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("packagename", mContext.getPackageName());
        client_updateImpression.post("http://impressions.example/localadservice/updateimpression.php", requestParams, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("ResponseImpression : ", response.toString());
                try {
                    success_impression = response.getInt("success");

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString, Throwable throwable) {
            }
        });
    }

    /**
     * Builds a request that includes a test-device entry and loads it into mInterstitialAd1, which
     * admob_inter must create and configure first.
     */
    private void requestNewInterstitial() {
        // Check the LogCat to get your test device ID
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();
        mInterstitialAd1.loadAd(adRequest);
    }

    ///--------------------------------------------------APPNEXT INTERSTITIAL AD--------------------------------------------------------------------------------------

    public void appnext_inter() {
        // Takes appnext_splash_inter_id from entry 0 of the same list that picked this ad type.
        appnextinterstitial = new Interstitial(this, calldetail_data.get(0).appnext_splash_inter_id);
        try {
            // Clicks trigger nothing here; only closing the ad or an error moves the app on.
            appnextinterstitial.setOnAdClickedCallback(new OnAdClicked() {
                @Override
                public void adClicked() {

                }
            });

            appnextinterstitial.setOnAdClosedCallback(new OnAdClosed() {
                @Override
                public void onAdClosed() {
                    Intent intent = new Intent(SplashScreen.this, Start_Activity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                    finish();
                }
            });

            appnextinterstitial.setOnAdErrorCallback(new OnAdError() {
                @Override
                public void adError(String s) {
                    // The SDK's error text is logged, then the app continues without an ad.
                    Log.e("chack183", "adError: " + s);
                    Intent intent = new Intent(SplashScreen.this, Start_Activity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                    finish();
                }
            });

            appnextinterstitial.setOnAdLoadedCallback(new OnAdLoaded() {
                @Override
                public void adLoaded(String placementId, AppnextAdCreativeType adCreativeType) {

                    // Same 2000 ms overlay delay as the "admob" path before the ad is shown.
                    showingAd.setVisibility(View.VISIBLE);
                    new android.os.Handler().postDelayed(
                            new Runnable() {
                                public void run() {
                                    showingAd.setVisibility(View.GONE);
                                    appnextinterstitial.showAd();
                                }
                            }, 2000);

                }
            });

            // Called after all four callbacks are set, so the load result reaches them.
            appnextinterstitial.loadAd();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    ///--------------------------------------------------FB INTERSTITIAL AD--------------------------------------------------------------------------------------
    public void Fb_splashinter() {
        // Built with the application context and the fb_splash_inter_id of entry 0.
        interstitialAd = new InterstitialAd(getApplicationContext(), calldetail_data.get(0).fb_splash_inter_id);

        try {

            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Dismissing the ad is the normal way to reach Start_Activity on this path.
                    Intent intent = new Intent(SplashScreen.this, Start_Activity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onError(Ad ad, AdError adError) {

                    Intent intent = new Intent(SplashScreen.this, Start_Activity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onAdLoaded(Ad ad) {

                    // On this path the overlay stays for 1000 ms, half as long as on the other
                    // two.
                    showingAd.setVisibility(View.VISIBLE);
                    new android.os.Handler().postDelayed(
                            new Runnable() {
                                public void run() {
                                    showingAd.setVisibility(View.GONE);
                                    interstitialAd.show();
                                }
                            }, 1000);


                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            interstitialAd.loadAd();

        } catch (Exception e) {
            Log.d("Chack290", "Error Aave Che");
        }
    }

    @Override
    protected void onResume() {

        super.onResume();

    }

    /**
     * Returns true when either permission is granted; for example, read granted and write denied
     * still counts as granted and lets the fetch run.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(mContext, WRITE_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(mContext, READ_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED || result1 == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        // Asks for both permissions at once, in the order write then read; that order fixes the
        // indices checked in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // Both grants are needed here: index 0 is write and index 1 is read. Otherwise the
                // screen closes without opening Start_Activity.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    getdata_Snaptube();
                } else {
                    finish();
                }
                break;
        }
    }
}
