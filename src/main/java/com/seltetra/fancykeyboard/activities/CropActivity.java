/*
 * Crops the image at PhotoActivity.crop_uri to a fixed 7:6 frame and reports the outcome through
 * the static PhotoActivity.after_crop plus the activity result. Next writes the cropped bitmap as
 * a PNG into a folder named after the app on external storage and returns RESULT_OK with
 * after_crop pointing at that file. Skip returns the uncropped source URI with RESULT_OK. Back
 * leaves after_crop untouched and sets no result.
 */
package com.seltetra.fancykeyboard.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.seltetra.fancykeyboard.R;
import com.seltetra.fancykeyboard.utils.Utils;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CropActivity extends AppCompatActivity {

    ImageView iv_back;
    Button iv_next, iv_skip;
    CropImageView iv_crop;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);

        iv_back = findViewById(R.id.iv_back);
        iv_next = findViewById(R.id.iv_next);
        iv_skip = findViewById(R.id.iv_skip);
        iv_crop = findViewById(R.id.cropImageView);

        // Locks the crop window to 7 wide by 6 high, e.g. 700 by 600 pixels; the source is then
        // loaded off the UI thread.
        iv_crop.setAspectRatio(7, 6);
        iv_crop.setImageUriAsync(PhotoActivity.crop_uri);


        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        iv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getCroppedImage returns a bitmap of the current crop window, which save_image
                // writes out.
                save_image(iv_crop.getCroppedImage());
            }
        });

        iv_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skip hands back the original source URI, so the caller receives an uncropped
                // image.
                PhotoActivity.after_crop = PhotoActivity.crop_uri;
                setResult(Activity.RESULT_OK);
                finish();
            }
        });

    }

    public String check_file(){
        return "";
    }

    /**
     * The file name is the current time in the pattern yyyy-MM-dd HH:mm:ss plus ".png", so two
     * saves within the same second map to the same file and the later one overwrites it.
     */
    public void save_image(Bitmap image) {

        // Cleared first so a URI left over from an earlier save is not returned by mistake.
        PhotoActivity.after_crop = null;
        Utils.file_name = getResources().getString(R.string.app_name);

        File file = null;

        String path = Environment.getExternalStorageDirectory().toString();

        OutputStream fOutputStream = null;
        File file1 = new File(path + "/" + Utils.file_name);

        Calendar calendar = Calendar.getInstance();

        System.out.println("Current time => " + calendar.getTime());

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = sdf.format(calendar.getTime());


        file = new File(file1, date + ".png");
        // after_crop points at the file before it is written. If writing throws, it is cleared and
        // the screen closes with RESULT_CANCELED, so the background stays as it was.
        PhotoActivity.after_crop = Uri.fromFile(file);

        MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
            }
        });

        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
        this.sendBroadcast(intent);

        try {

            fOutputStream = new FileOutputStream(file);

            // PNG is lossless, so the quality value 100 has no effect on the output.
            image.compress(Bitmap.CompressFormat.PNG, 100, fOutputStream);

            fOutputStream.close();

        } catch (Exception e) {

            e.printStackTrace();
            PhotoActivity.after_crop = null;
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }

        // Scanned again after the write so the media index picks up the finished file contents.
        MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
            }
        });

        Intent intent1 = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(file.toString()));
        this.sendBroadcast(intent1);

        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        finish();
    }

}
