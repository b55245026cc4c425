/*
 * Runs the app-wide startup work and fetches a list of promoted apps. At startup it installs
 * MultiDex, initializes the Audience Network SDK and publishes itself and the application context
 * through static fields. A caller registers a StartAdListener through setStartAdListener, which at
 * once posts this app's package name to a remote endpoint. Each entry in the JSON reply's "data"
 * array becomes an AdDataStart appended to the static arrAdDataStart. The listener then receives
 * onStartAdLoaded or onStartAdError. The class registers itself for activity lifecycle events, but
 * every one of those callbacks is empty.
 */
package com.seltetra.fancykeyboard.localad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.facebook.ads.AudienceNetworkAds;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * It implements ActivityLifecycleCallbacks so onCreate can register it, but each callback body
 * below is empty, so that registration has no effect yet.
 */
public class MyApplication extends Application implements Application.ActivityLifecycleCallbacks {

    /**
     * The constructor creates one client per Application instance, and every FatchStartApps call
     * reuses it.
     */
    AsyncHttpClient client_start;
    public static final String TAG = MyApplication.class.getSimpleName();
    public static MyApplication instance;

    /**
     * The list is static and only ever appended to, so each successful fetch adds its apps after
     * any already present. Calling setStartAdListener twice lists every returned app twice.
     */
    public static ArrayList<AdDataStart> arrAdDataStart = new ArrayList<AdDataStart>();

    /**
     * This is null from construction until onCreate stores the application context, which lives as
     * long as the process, so holding it statically does not keep an Activity alive.
     */
    public static Context context;
    public static int livenow;

    public MyApplication() {
        client_start = new AsyncHttpClient();
        context = null;
    }


    /**
     * Returns null until onCreate has set instance.
     */
    public static synchronized MyApplication getInstance() {
        return instance;
    }

    /**
     * MultiDex.install runs here, before onCreate, so classes in secondary dex files can be loaded
     * before any other app code runs.
     */
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AudienceNetworkAds.initialize(this);
        instance = this;
        context = getApplicationContext();
        registerActivityLifecycleCallbacks(this);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    /**
     * Holds one promoted app, with package-private fields reached through the accessors.
     * FatchStartApps fills every field except livenow, which stays 0 for fetched entries.
     */
    public static class AdDataStart {
        String app_name = "";
        String package_name = "";
        String app_icon = "";
        String privacy_policy;
        String more_app;
        /**
         * Holds a display rating in [4, 5) that is made up on the device, not read from the reply.
         */
        float random_rate;
        int livenow;

        public float getRandom_rate() {
            return random_rate;
        }

        public void setRandom_rate(float random_rate) {
            this.random_rate = random_rate;
        }

        public String getApp_name() {
            return this.app_name;
        }

        public void setApp_name(String app_name) {
            this.app_name = app_name;
        }

        public String getPackage_name() {
            return this.package_name;
        }

        public void setPackage_name(String package_name) {
            this.package_name = package_name;
        }

        public String getApp_icon() {
            return this.app_icon;
        }

        public void setApp_icon(String app_icon) {
            this.app_icon = app_icon;
        }

        public String getPrivacy_policy() {
            return this.privacy_policy;
        }

        public void setPrivacy_policy(String privacy_policy) {
            this.privacy_policy = privacy_policy;
        }

        public String getMore_app() {
            return this.more_app;
        }

        public void setMore_app(String more_app) {
            this.more_app = more_app;
        }

        public int getLivenow() {
            return livenow;
        }

        public void setLivenow(int livenow) {
            this.livenow = livenow;
        }
    }

    private int success;
    String app_name;
    String package_name;
    String app_icon;
    String privacy_policy;
    String more_app;

    /**
     * Sends this app's package name as the form parameter "packagename" and returns at once. The
     * reply arrives later in the handler callbacks, which report to startAdListener only if one is
     * set.
     */
    public void FatchStartApps() {
        RequestParams params = new RequestParams();

        String packagename = getApplicationContext().getPackageName();
        params.put("packagename", packagename);
        client_start.post("https://localads.example/localadservice/getalladsnew.php", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("Response : ", response.toString());
                try {
                    // getInt throws JSONException when "success" is absent or cannot be read as an
                    // int; the catch below then reports onStartAdError.
                    MyApplication.this.success = response.getInt("success");
                    // Any "success" other than 1 is reported as an error.
                    if (success == 1) {
                        JSONArray apps = response.getJSONArray("data");
                        int totalSize = apps.length();
                        // Each entry must carry app_name, package_name, app_icon, privacypolicy
                        // and moreapps, and a missing key throws mid-loop. For example, with three
                        // apps where the second lacks "moreapps", the list gains one entry and the
                        // listener gets onStartAdError.
                        for (int j = 0; j < totalSize; j++) {
                            JSONObject app = apps.getJSONObject(j);

                            // random rating between 4 and 5
                            double rate = 4d + (1d) * new Random().nextDouble();

                            String app_name = app.getString("app_name");
                            String package_name = app.getString("package_name");
                            String app_icon = app.getString("app_icon");
                            String privacypolicy = app.getString("privacypolicy");
                            String more_app = app.getString("moreapps");
                            AdDataStart adDataStart = new AdDataStart();
                            adDataStart.setApp_name(app_name);
                            adDataStart.setPackage_name(package_name);
                            adDataStart.setApp_icon(app_icon);
                            adDataStart.setPrivacy_policy(privacypolicy);
                            adDataStart.setMore_app(more_app);
                            adDataStart.setRandom_rate((float) rate);
                            arrAdDataStart.add(adDataStart);
                        }
                        // Loaded is signalled only after the whole array has been added, so the
                        // listener can read arrAdDataStart in full. An empty "data" array still
                        // reports loaded.
                        if (startAdListener != null) {
                            startAdListener.onStartAdLoaded();
                        }

                    } else if (startAdListener != null) {
                        startAdListener.onStartAdError();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (startAdListener != null) {
                        startAdListener.onStartAdError();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("Response : ", responseString);
                if (startAdListener != null) {
                    startAdListener.onStartAdError();
                }
            }

            @Override
            public void onRetry(int retryNo) {
                super.onRetry(retryNo);
                if (startAdListener != null) {
                    startAdListener.onStartAdError();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                if (startAdListener != null) {
                    startAdListener.onStartAdError();
                }

            }
        });
    }


    /**
     * Only one listener is held, and setting a new one replaces the old. Callbacks of a request
     * still in flight go to whichever listener is set when they arrive.
     */
    private StartAdListener startAdListener;

    public static interface StartAdListener {

        public void onStartAdLoaded();

        public void onStartAdError();

    }

    /**
     * The listener is stored before the fetch so this request's callbacks can reach it; each call
     * starts a new request.
     */
    public void setStartAdListener(StartAdListener startAdListener) {
        this.startAdListener = startAdListener;
        FatchStartApps();
    }
}
