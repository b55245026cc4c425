/*
 * Robolectric tests that drive PhotoActivity, CropActivity and the keyboard through ImeHarness,
 * checking the keys written to the "photo_keyboard" preferences and what the keyboard's background
 * views show. The portrait page writes plain keys, and the landscape page writes the same names
 * with a "2" suffix. keyboard() stores the orientation and then builds a fresh input view that
 * reads these keys. The images are real PNG files written with ImageIO into the cache so that
 * decoding works, and waitFor() pumps the main looper while Glide and the crop screen load them.
 * Crop results pass through the static PhotoActivity.after_crop, which each crop sets.
 */
package com.seltetra.fancykeyboard.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.seltetra.fancykeyboard.ImeHarness;
import com.seltetra.fancykeyboard.R;
import com.seltetra.fancykeyboard.activities.CropActivity;
import com.seltetra.fancykeyboard.activities.PhotoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/** Photo pages and crop: what each choice stores and what the keyboard then shows. */
@RunWith(RobolectricTestRunner.class)
public class PhotoTest {

    /**
     * Mode 0 is MODE_PRIVATE; this is the preference file the activity and keyboard read.
     */
    SharedPreferences pref = RuntimeEnvironment.getApplication().getSharedPreferences("photo_keyboard", 0);

    @Test
    public void changeImage_croppedPhotoBecomesKeyboardBackground() throws Exception {
        // A theme and colour are preset so the test can show that choosing a photo zeroes both.
        pref.edit().putInt("theme_bg", R.mipmap.bg2).putInt("bg_color", 0xff00ff00).commit();
        grantStorage();
        PhotoActivity act = Robolectric.buildActivity(PhotoActivity.class).setup().get();
        act.findViewById(R.id.iv_change_image).performClick();
        // With permission already granted, the first tap only records the flag and opens no
        // picker.
        assertTrue(pref.getBoolean("first_time_permission", false));
        assertNull(picker(shadowOf(act)));
        // A 140x60 image; the crop keeps the largest 7:6 area, 70x60 here.
        Intent cropIntent = pickAndCrop(act, png("picked.png", 140, 60));
        CropActivity crop = startCrop(cropIntent);
        crop.findViewById(R.id.iv_next).performClick();
        // Read before receiveResult, because it is the file the crop just wrote.
        Uri cropped = PhotoActivity.after_crop;
        shadowOf(act).receiveResult(cropIntent, Activity.RESULT_OK, null);

        System.out.println("Cropped photo stored as bg_uri: " + pref.getString("bg_uri", ""));
        assertEquals(cropped.toString(), pref.getString("bg_uri", ""));
        assertEquals(0, pref.getInt("theme_bg", -1));
        assertEquals(0, pref.getInt("bg_color", -1));
        assertNotNull(shown((ImageView) act.findViewById(R.id.iv_kbd_bg)));

        ImeHarness kbd = keyboard(0);
        // Portrait keyboard shows the cropped 70x60 bitmap.
        assertEquals(70 + "x" + 60, size(shown((ImageView) kbd.inputView.findViewById(R.id.iv_bg_image))));
    }

    @Test
    public void crop_savesSevenBySixPngInAppFolder_skipKeepsPicked() throws Exception {
        pref.edit().putBoolean("first_time_permission", true).commit();
        PhotoActivity act = Robolectric.buildActivity(PhotoActivity.class).setup().get();
        // A tall 70x140 image: the widest 7:6 area that fits is 70 wide by 60 high.
        CropActivity crop = startCrop(pickAndCrop(act, png("tall.png", 70, 140)));
        crop.findViewById(R.id.iv_next).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        assertTrue(crop.isFinishing());
        File saved = new File(PhotoActivity.after_crop.getPath());
        File folder = new File(Environment.getExternalStorageDirectory(), crop.getString(R.string.app_name));
        assertEquals(folder, saved.getParentFile());
        assertTrue(saved.getName().endsWith(".png"));
        BufferedImage png = ImageIO.read(saved);
        assertEquals(70 + "x" + 60, png.getWidth() + "x" + png.getHeight());

        Uri picked = png("keep.png", 50, 50);
        Intent cropIntent = pickAndCrop(act, picked);
        crop = startCrop(cropIntent);
        crop.findViewById(R.id.iv_skip).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        shadowOf(act).receiveResult(cropIntent, Activity.RESULT_OK, null);
        assertEquals(picked.toString(), pref.getString("bg_uri", ""));
        // Skip keeps the picked file and writes nothing, so the folder still holds only the first
        // crop.
        assertEquals(1, folder.list().length);

        // A picked image that can't be read leaves nothing to save: the crop closes cancelled.
        Uri gone = Uri.fromFile(new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.png"));
        crop = Robolectric.buildActivity(CropActivity.class, pickAndCrop(act, gone)).setup().get();
        crop.findViewById(R.id.iv_next).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
        // The failed crop leaves after_crop null, not the previous crop's Uri.
        assertNull(PhotoActivity.after_crop);
    }

    @Test
    public void changeImage_asksPermissionBeforeThePicker() {
        // No permission is granted here, so the tap asks for one.
        PhotoActivity act = Robolectric.buildActivity(PhotoActivity.class).setup().get();
        ShadowActivity sa = shadowOf(act);
        View change = act.findViewById(R.id.iv_change_image);
        change.performClick();
        ShadowActivity.PermissionsRequest asked = sa.getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        assertNull(picker(sa));

        act.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // A denial leaves the flag unset, and the next tap asks again with a new request.
        assertFalse(pref.getBoolean("first_time_permission", false));
        change.performClick();
        assertNotSame(asked, sa.getLastRequestedPermission());
        assertNull(picker(sa));

        // The grant is applied before the result so the activity's check passes; the following tap
        // opens the picker and the app folder exists.
        grantStorage();
        act.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(pref.getBoolean("first_time_permission", false));
        assertEquals("Permission granted, tap again to pick an image", ShadowToast.getTextOfLatestToast());
        change.performClick();
        assertEquals("image/*", picker(sa).getType());
        assertTrue(new File(Environment.getExternalStorageDirectory(), act.getString(R.string.app_name)).isDirectory());
    }

    @Test
    public void portraitChoices_storeClearAndShowOnKeyboard() throws Exception {
        // An old photo Uri is stored so the test can show a theme choice clearing it to "".
        pref.edit().putString("bg_uri", "file:///old.png").commit();
        PhotoActivity act = Robolectric.buildActivity(PhotoActivity.class).setup().get();
        ImageView demoBg = act.findViewById(R.id.iv_kbd_bg);

        // Position 2 maps to bg3; the landscape test shows position 0 maps to bg1.
        theme(act, 2);
        assertEquals(R.mipmap.bg3, pref.getInt("theme_bg", 0));
        assertEquals(2, pref.getInt("theme_pos", 0));
        assertEquals("", pref.getString("bg_uri", null));

        // A colour choice zeroes theme_bg, so colour and theme are mutually exclusive.
        int bg = pickColour(act, R.id.iv_bg_color, 3);
        assertEquals(bg, pref.getInt("bg_color", 0));
        assertEquals(0, pref.getInt("theme_bg", -1));
        assertEquals(bg, ((ColorDrawable) demoBg.getBackground()).getColor());

        int keys = pickColour(act, R.id.iv_key_color, 5);
        assertEquals(keys, pref.getInt("text_color", 0));
        assertEquals(keys, ((TextView) act.findViewById(R.id.tv_k1)).getCurrentTextColor());

        // Key icon position 2 maps to k03; the landscape test maps position 9 to k1.
        keyIcon(act, 2);
        assertEquals(R.mipmap.k03, pref.getInt("key_bg", 0));
        assertEquals(R.mipmap.k03, shadowOf(((ImageView) act.findViewById(R.id.iv_k1)).getDrawable()).getCreatedFromResId());

        ((SeekBar) act.findViewById(R.id.sb_dark_bg)).setProgress(40);
        // Progress 40 becomes alpha 0.4, i.e. progress divided by 100.
        assertEquals(40, pref.getInt("dark_bg_transparancy", 0));
        assertEquals(0.4f, act.findViewById(R.id.iv_kbd_dark_bg).getAlpha(), 0.001f);
        // The portrait page writes none of the landscape keys.
        assertFalse(pref.contains("bg_color2") || pref.contains("text_color2") || pref.contains("key_bg2"));

        ImeHarness kbd = keyboard(0);
        ImageView kbdBg = kbd.inputView.findViewById(R.id.iv_bg_image);
        // With the theme zeroed and no photo Uri, the keyboard shows no image, only the colour
        // behind it.
        assertNull(kbdBg.getDrawable());
        assertEquals(bg, ((ColorDrawable) kbdBg.getBackground()).getColor());
        assertEquals(0.4f, kbd.inputView.findViewById(R.id.iv_dark_image).getAlpha(), 0.001f);
    }

    @Test
    public void landscapePage_writesTheTwoKeys_andSkippedPhotoShowsInLandscape() throws Exception {
        pref.edit().putBoolean("first_time_permission", true).commit();
        PhotoActivity act = Robolectric.buildActivity(PhotoActivity.class).setup().get();
        act.findViewById(R.id.btn_landscape).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The landscape button disables itself once that page is showing.
        assertFalse(act.findViewById(R.id.btn_landscape).isEnabled());

        int bg = pickColour(act, R.id.iv_bg_color, 4);
        assertEquals(bg, pref.getInt("bg_color2", 0));
        assertEquals(pickColour(act, R.id.iv_key_color, 6), pref.getInt("text_color2", 0));
        keyIcon(act, 9);
        assertEquals(R.mipmap.k1, pref.getInt("key_bg2", 0));
        ((SeekBar) act.findViewById(R.id.sb_dark_bg)).setProgress(30);
        assertEquals(30, pref.getInt("dark_bg_transparancy2", 0));
        theme(act, 0);
        assertEquals(R.mipmap.bg1, pref.getInt("theme_bg2", 0));
        // A later theme choice zeroes bg_color2, as a colour choice zeroes theme_bg2.
        assertEquals(0, pref.getInt("bg_color2", -1));
        assertEquals(0, pref.getInt("theme_pos2", -1));

        Uri picked = png("wide.png", 140, 60);
        Intent cropIntent = pickAndCrop(act, picked);
        startCrop(cropIntent).findViewById(R.id.iv_skip).performClick();
        shadowOf(act).receiveResult(cropIntent, Activity.RESULT_OK, null);
        assertEquals(picked.toString(), pref.getString("bg_uri2", ""));
        assertEquals(0, pref.getInt("theme_bg2", -1));
        // The landscape page wrote none of the portrait keys, so none exist.
        for (String plain : new String[]{"bg_color", "text_color", "key_bg", "dark_bg_transparancy", "theme_bg", "bg_uri"}) {
            assertFalse(plain, pref.contains(plain));
        }

        ImeHarness kbd = keyboard(1);
        // Skip kept the picked 140x60 image uncropped, and the landscape keyboard shows it.
        assertEquals(140 + "x" + 60, size(shown((ImageView) kbd.inputView.findViewById(R.id.iv_bg_image))));
        assertEquals(0.3f, kbd.inputView.findViewById(R.id.iv_dark_image).getAlpha(), 0.001f);
    }

    // --- steps a user takes, and waits for background work ---

    static void theme(Activity act, int position) {
        // Each strip child is a container whose first child takes the click.
        ViewGroup strip = act.findViewById(R.id.ll_horizontal_view);
        ((ViewGroup) strip.getChildAt(position)).getChildAt(0).performClick();
    }

    /** Opens the colour dialog and taps the swatch at the position; returns the colour tapped. */
    static int pickColour(Activity act, int button, int position) {
        act.findViewById(button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        GridView swatches = (GridView) shadowOf(dialog).getView();
        // The swatch grid accepts a click with a null view.
        swatches.performItemClick(null, position, position);
        dialog.dismiss();
        // The adapter items are the colour ints, so the tapped swatch's colour is returned.
        return (Integer) swatches.getAdapter().getItem(position);
    }

    static void keyIcon(Activity act, int position) {
        act.findViewById(R.id.iv_key_icon).performClick();
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.grid_key_bg);
        grid.performItemClick(null, position, position);
        // Choosing a key icon closes the dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The image picker started since the last look, if any (a permission request is not one). */
    static Intent picker(ShadowActivity sa) {
        Intent pick = null;
        // Drains every queued start-for-result and keeps the last GET_CONTENT one, so a queued
        // permission request is skipped and later calls start from an empty queue.
        for (ShadowActivity.IntentForResult r; (r = sa.getNextStartedActivityForResult()) != null; ) {
            if (Intent.ACTION_GET_CONTENT.equals(r.intent.getAction())) pick = r.intent;
        }
        return pick;
    }

    /** Taps "change image", hands the picked image back and returns the crop screen's intent. */
    static Intent pickAndCrop(PhotoActivity act, Uri picked) {
        act.findViewById(R.id.iv_change_image).performClick();
        Intent pick = picker(shadowOf(act));
        assertEquals("image/*", pick.getType());
        // The picked Uri comes back as the result data, and the activity then starts the crop
        // screen for a result.
        shadowOf(act).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        return shadowOf(act).getNextStartedActivityForResult().intent;
    }

    static CropActivity startCrop(Intent intent) throws Exception {
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, intent).setup().get();
        ImageView view = crop.findViewById(R.id.cropImageView);
        // The crop screen is usable once its view holds the decoded image.
        waitFor(() -> view.getDrawable() != null);
        return crop;
    }

    ImeHarness keyboard(int orientation) throws Exception {
        // Written before the harness is built, so the new input view reads it.
        pref.edit().putInt("orientation", orientation).commit();
        ImeHarness kbd = new ImeHarness();
        View v = kbd.inputView;
        // Width exactly 1080 and height at most 900, then a layout, so the image views have a size
        // for Glide to load into.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 1080, v.getMeasuredHeight());
        // onStartInputView is where the keyboard applies the stored background settings.
        kbd.ime.onStartInputView(new android.view.inputmethod.EditorInfo(), false);
        return kbd;
    }

    /** The bitmap Glide put over its placeholder once the load has ended. */
    static Bitmap shown(ImageView view) throws Exception {
        // Glide cross-fades into a TransitionDrawable: layer 0 is the placeholder and layer 1 the
        // loaded image.
        waitFor(() -> view.getDrawable() instanceof TransitionDrawable);
        Drawable loaded = ((TransitionDrawable) view.getDrawable()).getDrawable(1);
        return ((GlideBitmapDrawable) loaded.getCurrent()).getBitmap();
    }

    static String size(Bitmap b) {
        return b.getWidth() + "x" + b.getHeight();
    }

    static void waitFor(BooleanSupplier done) throws Exception {
        // At most 250 rounds of 20 ms, about 5 s of real time, then the final check fails with
        // "timed out".
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** A PNG as a gallery would hand it over, written with the JDK so its pixels are real. */
    static Uri png(String name, int w, int h) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // A TYPE_INT_RGB image of w by h pixels, all black; only its size matters to the tests.
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", file);
        return Uri.fromFile(file);
    }
}
