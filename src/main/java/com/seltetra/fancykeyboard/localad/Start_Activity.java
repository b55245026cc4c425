package com.seltetra.fancykeyboard.localad;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.seltetra.fancykeyboard.R;

import java.util.ArrayList;

/**
 * Fetches the promoted apps through MyApplication, copies them into arrAdDataMain and
 * arrTrendingApps (same order, so a position means the same app in both), then goes on to
 * Tap_To_Start_Activity whether the fetch loaded or failed.
 */
public class Start_Activity extends AppCompatActivity {

    public static ArrayList<MyApplication.AdDataStart> arrAdDataMain = new ArrayList<>();
    public static ArrayList<AdDataTrending> arrTrendingApps = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        // FatchStartApps only appends, so the previous fetch is dropped first.
        MyApplication.arrAdDataStart.clear();
        MyApplication.getInstance().setStartAdListener(new MyApplication.StartAdListener() {
            @Override
            public void onStartAdLoaded() {
                nextActivity();
            }

            @Override
            public void onStartAdError() {
                // Entries parsed before the error are still shown.
                nextActivity();
            }
        });
    }

    /**
     * The error callback can fire more than once (on each retry and on the failure), so only the
     * first call goes on.
     */
    private void nextActivity() {
        if (isFinishing()) {
            return;
        }
        arrAdDataMain.clear();
        arrTrendingApps.clear();
        for (MyApplication.AdDataStart adData : MyApplication.arrAdDataStart) {
            arrAdDataMain.add(adData);
            arrTrendingApps.add(new AdDataTrending(adData.getApp_name(), adData.getPackage_name(), adData.getApp_icon()));
        }
        Intent intent = new Intent(Start_Activity.this, Tap_To_Start_Activity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finish();
    }

    public static class AdDataTrending {
        String app_name;
        String package_name;
        String app_icon;

        public AdDataTrending(String app_name, String package_name, String app_icon) {
            this.app_name = app_name;
            this.package_name = package_name;
            this.app_icon = app_icon;
        }

        public String getApp_name() {
            return this.app_name;
        }

        public String getPackage_name() {
            return this.package_name;
        }

        public String getApp_icon() {
            return this.app_icon;
        }
    }
}
