package com.seltetra.fancykeyboard.activities;

import android.Manifest;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.seltetra.fancykeyboard.R;

/**
 * Hosts the portrait and landscape photo settings pages, one at a time. The fragments start the
 * picker and CropActivity themselves; the picked and the cropped image pass through the static
 * crop_uri and after_crop.
 */
public class PhotoActivity extends AppCompatActivity {

    private static final int WRITE_PERMISSION = 101;

    public static Uri crop_uri;
    public static Uri after_crop;

    // The showing screen, so the fragments can ask for permission through the static call.
    static PhotoActivity act;

    SharedPreferences pref;
    SharedPreferences.Editor edt;

    ImageView iv_back;
    Button btn_portrait, btn_landscape;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        act = this;

        pref = getSharedPreferences("photo_keyboard", MODE_PRIVATE);
        edt = pref.edit();

        iv_back = findViewById(R.id.iv_back);
        btn_portrait = findViewById(R.id.btn_portrait);
        btn_landscape = findViewById(R.id.btn_landscape);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        btn_portrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                show_page(true);
            }
        });

        btn_landscape.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                show_page(false);
            }
        });

        // A recreated activity gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            show_page(true);
        }
    }

    /**
     * The button of the page shown is disabled, which also marks it as the current one.
     */
    public void show_page(boolean portrait) {
        Fragment fragment = portrait ? new FragmentPortrait() : new FragmentLandScape();
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_photo_page, fragment).commit();
        btn_portrait.setEnabled(!portrait);
        btn_landscape.setEnabled(portrait);
    }

    /**
     * Asks for storage permission. Once it is granted, "first_time_permission" is set and the next
     * tap on "change image" opens the picker.
     */
    public static void set_write_permission() {
        if (act == null) {
            return;
        }
        if (ContextCompat.checkSelfPermission(act, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            act.permission_granted();
        } else {
            ActivityCompat.requestPermissions(act, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE}, WRITE_PERMISSION);
        }
    }

    public void permission_granted() {
        edt.putBoolean("first_time_permission", true);
        edt.commit();
        Toast.makeText(this, "Permission granted, tap again to pick an image", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == WRITE_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            permission_granted();
        }
    }

    @Override
    protected void onDestroy() {
        if (act == this) {
            act = null;
        }
        super.onDestroy();
    }
}
