/*
 * Builds a landscape preview of the photo keyboard and lets the user restyle it: four GridViews of
 * key labels, seven key image views, three text views and a background with a dark overlay. All
 * styling is read from the "photo_keyboard" SharedPreferences under keys ending in "2". Each
 * control writes those keys and commits: the colour pickers, the key-image dialog, the theme
 * strip, the image pick and crop flow, and the overlay seek bar. Each then calls
 * refres_demo_keyboard to repaint from the stored values. Most handlers also call
 * SimpleIME.refresh_keyboar, so the same change is pushed to the input method.
 */
package com.seltetra.fancykeyboard.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.seltetra.fancykeyboard.R;
import com.seltetra.fancykeyboard.emoji_adapter.DemoKeyboardAdapter2;
import com.seltetra.fancykeyboard.emoji_adapter.KeyBgDialog_adapter;
import com.seltetra.fancykeyboard.seltetra.SimpleIME;
import com.seltetra.fancykeyboard.utils.Utils;

import java.io.File;
import java.util.ArrayList;

public class FragmentLandScape extends Fragment {
    /**
     * Shared by every handler below. Each write is followed by commit(), so the next read in
     * refres_demo_keyboard already sees the new value.
     */
    SharedPreferences pref;
    SharedPreferences.Editor edt;
    GridView grid_asdf;
    ArrayList<String> list_asdf = new ArrayList<>();
    GridView grid_num;
    ArrayList<String> list_nums = new ArrayList<>();
    GridView grid_qwer;
    ArrayList<String> list_qwer = new ArrayList<>();
    GridView grid_zxc;
    /**
     * Mipmap ids of the selectable themes; add_hv_theme_layout builds one thumbnail per entry, in
     * list order.
     */
    ArrayList<Integer> list_theme = new ArrayList<>();
    /**
     * Stays null until add_list_key_bg runs, so show_key_icon_dialog depends on
     * load_oncreate_method having run first.
     */
    ArrayList<Integer> list_key_bg;

    ArrayList<String> list_zxc = new ArrayList<>();
    ImageView iv_bg_color, iv_key_icon, iv_key_color, iv_change_image;
    SeekBar sb_dark_bg;
    TextView tv_k1, tv_k2, tv_k3;
    ImageView iv_k1, iv_k2, iv_k3, iv_k4, iv_k5, iv_k6, iv_k7, iv_kbd_bg, iv_kbd_dark_bg;
    /**
     * Request codes that onActivityResult uses to tell the picker result apart from the crop
     * result.
     */
    private static final int PICK_PHOTO_FOR_AVATAR = 1;
    private static final int EDT_CROP = 2;
    private LayoutInflater mInflater;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is passed straight into setup, so every findViewById below searches
        // this fragment's own layout.
        View view = inflater.inflate(R.layout.fragment_fragment_land_scape, container, false);
        load_oncreate_method(view);
        return view;
    }

    /**
     * Order matters here. add_list_theme must fill list_theme before add_hv_theme_layout loops
     * over it. initialize_demo_keyboard must find iv_kbd_dark_bg before
     * initalize_setting_resources sets its alpha. Both must finish before refres_demo_keyboard,
     * which uses every view and all four adapters.
     */
    public void load_oncreate_method(View view) {
        mInflater = LayoutInflater.from(getActivity());
        pref = getActivity().getSharedPreferences("photo_keyboard", Context.MODE_PRIVATE);
        edt = pref.edit();
        add_list_key_bg();
        add_list_theme();
        add_hv_theme_layout(view);
        initialize_demo_keyboard(view);
        initalize_setting_resources(view);
        refres_demo_keyboard();


    }

    /**
     * Created in initialize_demo_keyboard; refres_demo_keyboard calls notifyDataSetChanged on all
     * four, so none may be null when it runs.
     */
    DemoKeyboardAdapter2 dm_adapter1, dm_adapter2, dm_adapter3, dm_adapter4;

    /**
     * Finds the preview views and fills the four label rows: 10 digits, 10, 9 and 7 letters. Each
     * row gets its own adapter and grid. Each list is cleared before filling, so calling this
     * again does not append duplicate labels.
     */
    public void initialize_demo_keyboard(View view) {
        grid_num = view.findViewById(R.id.grid_num);
        grid_qwer = view.findViewById(R.id.grid_qwer);
        grid_asdf = view.findViewById(R.id.grid_asdf);
        grid_zxc = view.findViewById(R.id.grid_zxc);
        iv_k1 = view.findViewById(R.id.iv_k1);
        iv_k2 = view.findViewById(R.id.iv_k2);
        iv_k3 = view.findViewById(R.id.iv_k3);
        iv_k4 = view.findViewById(R.id.iv_k4);
        iv_k5 = view.findViewById(R.id.iv_k5);
        iv_k6 = view.findViewById(R.id.iv_k6);
        iv_k7 = view.findViewById(R.id.iv_k7);
        tv_k1 = view.findViewById(R.id.tv_k1);
        tv_k2 = view.findViewById(R.id.tv_k2);
        tv_k3 = view.findViewById(R.id.tv_k3);
        iv_kbd_bg = view.findViewById(R.id.iv_kbd_bg);
        iv_kbd_dark_bg = view.findViewById(R.id.iv_kbd_dark_bg);
        list_nums.clear();
        list_nums.add("1");
        list_nums.add("2");
        list_nums.add("3");
        list_nums.add("4");
        list_nums.add("5");
        list_nums.add("6");
        list_nums.add("7");
        list_nums.add("8");
        list_nums.add("9");
        list_nums.add("0");
        list_qwer.clear();
        list_qwer.add("q");
        list_qwer.add("w");
        list_qwer.add("e");
        list_qwer.add("r");
        list_qwer.add("t");
        list_qwer.add("y");
        list_qwer.add("u");
        list_qwer.add("i");
        list_qwer.add("o");
        list_qwer.add("p");

        list_asdf.clear();
        list_asdf.add("a");
        list_asdf.add("s");
        list_asdf.add("d");
        list_asdf.add("f");
        list_asdf.add("g");
        list_asdf.add("h");
        list_asdf.add("j");
        list_asdf.add("k");
        list_asdf.add("l");

        list_zxc.clear();
        list_zxc.add("z");
        list_zxc.add("x");
        list_zxc.add("c");
        list_zxc.add("v");
        list_zxc.add("b");
        list_zxc.add("n");
        list_zxc.add("m");

        dm_adapter1 = new DemoKeyboardAdapter2(getActivity(), list_nums);
        grid_num.setAdapter(dm_adapter1);

        dm_adapter2 = new DemoKeyboardAdapter2(getActivity(), list_qwer);
        grid_qwer.setAdapter(dm_adapter2);

        dm_adapter3 = new DemoKeyboardAdapter2(getActivity(), list_asdf);
        grid_asdf.setAdapter(dm_adapter3);
        dm_adapter4 = new DemoKeyboardAdapter2(getActivity(), list_zxc);
        grid_zxc.setAdapter(dm_adapter4);


    }

    /**
     * Connects the four setting buttons and the seek bar. It also restores the overlay: alpha and
     * seek bar position both come from "dark_bg_transparancy2".
     */
    public void initalize_setting_resources(View view) {
        iv_bg_color = view.findViewById(R.id.iv_bg_color);
        iv_key_icon = view.findViewById(R.id.iv_key_icon);
        iv_key_color = view.findViewById(R.id.iv_key_color);
        iv_change_image = view.findViewById(R.id.iv_change_image);
        sb_dark_bg = view.findViewById(R.id.sb_dark_bg);

        // The stored value is a percentage turned into an alpha. 40 gives 0.4, and the default 0
        // gives a fully transparent overlay.
        iv_kbd_dark_bg.setAlpha((pref.getInt("dark_bg_transparancy2", 0)) / 100f);
        sb_dark_bg.setProgress(pref.getInt("dark_bg_transparancy2", 0));

        iv_bg_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                show_bg_color_dialog();
            }
        });
        iv_key_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                show_key_icon_dialog();
            }
        });
        iv_key_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                show_key_color_dialog();
            }
        });
        iv_change_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Below API 23 the folder is created and the picker opens at once. From 23 on,
                // both happen only once "first_time_permission" is true; otherwise this tap only
                // calls PhotoActivity.set_write_permission and opens no picker.
                if (Build.VERSION.SDK_INT < 23) {
                    create_directory();
                    pick_image();
                } else {
                    if (pref.getBoolean("first_time_permission", false)) {
                        create_directory();
                        pick_image();
                    } else {
                        PhotoActivity.set_write_permission();
                    }
                }

            }
        });
        sb_dark_bg.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Runs on every step of a drag and commits each value. The overlay therefore
                // tracks the thumb live, with the same i/100 mapping used at startup. This path
                // does not call SimpleIME.refresh_keyboar.
                iv_kbd_dark_bg.setAlpha(i / 100f);
                edt.putInt("dark_bg_transparancy2", i);
                edt.commit();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Opens any app that returns an image. The result comes back to onActivityResult with
     * PICK_PHOTO_FOR_AVATAR.
     */
    public void pick_image() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
        photoPickerIntent.setType("image/*");
        startActivityForResult(photoPickerIntent, PICK_PHOTO_FOR_AVATAR);
    }

    /**
     * Sets the static Utils.file_name to the app name as a side effect, then creates a folder of
     * that name at the external storage root. If the folder already exists, nothing is created;
     * the result of mkdirs is not checked.
     */
    public void create_directory() {

        String dcimPath = Environment.getExternalStorageDirectory().toString();
        Utils.file_name = getResources().getString(R.string.app_name);
        File dir = new File(dcimPath + "/" + (Utils.file_name));
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A successful pick does not change the preview yet. The picked uri goes into the static
        // PhotoActivity.crop_uri and CropActivity is started under EDT_CROP; the preview updates
        // only in the branch below. A result with no Intent returns without starting the crop.
        if (requestCode == PICK_PHOTO_FOR_AVATAR && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }
            PhotoActivity.crop_uri = data.getData();
            startActivityForResult(new Intent(getActivity(), CropActivity.class), EDT_CROP);
        }

        // The stored after_crop is what the refresh shows. Zeroing
        // theme_bg2 and bg_color2 lets set_bg_image reach its uri branch, and both static fields
        // are cleared so a later result cannot reuse them.
        if (requestCode == EDT_CROP && resultCode == Activity.RESULT_OK) {
            edt.putString("bg_uri2", PhotoActivity.after_crop.toString());
            edt.putInt("theme_bg2", 0);
            edt.putInt("bg_color2", 0);
            edt.commit();
            PhotoActivity.after_crop = null;
            PhotoActivity.crop_uri = null;
            // Repaints only the preview. Unlike the colour, key and theme handlers, this path does
            // not call SimpleIME.refresh_keyboar.
            refres_demo_keyboard();
        }
    }

    /**
     * The picker always opens on white, not on the stored colour. On selection it stores bg_color2
     * and empties theme_bg2 and bg_uri2. set_bg_image then skips its theme branch and takes the
     * colour branch. A pick equal to 0 (fully transparent black) would read as no colour and fall
     * through to the default background.
     */
    public void show_bg_color_dialog() {
        ColorPickerDialogBuilder
                .with(getActivity())
                .setTitle("Choose Background color")
                .initialColor(ContextCompat.getColor(getActivity(), R.color.white))
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {
                        // All three background keys are written together. Whichever source was
                        // used before is cleared, so it cannot take priority in set_bg_image.
                        edt.putInt("bg_color2", selectedColor);
                        edt.putInt("theme_bg2", 0);
                        edt.putString("bg_uri2", "");
                        edt.commit();
                        SimpleIME.refresh_keyboar();
                        refres_demo_keyboard();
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
     * Same picker, but it writes only "text_color2". refres_demo_keyboard applies that value to
     * tv_k1 to tv_k3 and uses white when it is 0.
     */
    public void show_key_color_dialog() {
        ColorPickerDialogBuilder
                .with(getActivity())
                .setTitle("Choose Key's color")
                .initialColor(ContextCompat.getColor(getActivity(), R.color.white))
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {
                        edt.putInt("text_color2", selectedColor);
                        edt.commit();
                        SimpleIME.refresh_keyboar();
                        refres_demo_keyboard();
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
     * Shows the key images from list_key_bg in a grid. Tapping an item dismisses the dialog and
     * stores that item's drawable id as "key_bg2". Position 0 stores R.mipmap.k01. Save and cancel
     * both only dismiss, because the tap has already saved and nothing is pending.
     */
    public void show_key_icon_dialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_for_key_selection);
        dialog.setTitle("Pick Background Image");

        GridView grid_key_bg = dialog.findViewById(R.id.grid_key_bg);
        KeyBgDialog_adapter adp = new KeyBgDialog_adapter(getActivity(), list_key_bg);
        grid_key_bg.setAdapter(adp);


        LinearLayout ll_save = (LinearLayout) dialog.findViewById(R.id.ll_save);
        LinearLayout ll_cancle = (LinearLayout) dialog.findViewById(R.id.ll_cancle);
        grid_key_bg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                dialog.dismiss();
                // The index i comes from the grid, which uses the same list_key_bg through
                // KeyBgDialog_adapter, so i stays within its bounds.
                edt.putInt("key_bg2", list_key_bg.get(i));
                edt.commit();
                Toast.makeText(getActivity(), "Key Set Successfully", Toast.LENGTH_SHORT).show();
                SimpleIME.refresh_keyboar();
                refres_demo_keyboard();
            }
        });
        ll_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        ll_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The order defines each thumbnail's position. That position is the view id used in
     * add_hv_theme_layout and the value stored as "theme_pos2".
     */
    public void add_list_theme() {

        list_theme.clear();
        list_theme.add(R.mipmap.bg1);
        list_theme.add(R.mipmap.bg2);
        list_theme.add(R.mipmap.bg3);
        list_theme.add(R.mipmap.bg4);
        list_theme.add(R.mipmap.bg5);
        list_theme.add(R.mipmap.bg6);
        list_theme.add(R.mipmap.bg7);
        list_theme.add(R.mipmap.bg8);
        list_theme.add(R.mipmap.bg9);
        list_theme.add(R.mipmap.bg10);
    }

    /**
     * Rebuilds the list on each call: 9 entries k01 to k09 followed by 60 entries k1 to k60, 69 in
     * all. A grid position maps to an id only through this order.
     */
    public void add_list_key_bg() {
        list_key_bg = new ArrayList<>();
        list_key_bg.clear();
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

    }

    /**
     * Repaints the preview from preferences alone, so it can be called after any setting change.
     * It sets text colour, then key images, then the background through set_bg_image, then the
     * overlay visibility, and finally rebinds the four grids.
     */
    public void refres_demo_keyboard() {
        // 0 is the unset value for text colour, so white is shown until a colour has been picked.
        if (pref.getInt("text_color2", 0) == 0) {
            tv_k1.setTextColor(Color.WHITE);
            tv_k2.setTextColor(Color.WHITE);
            tv_k3.setTextColor(Color.WHITE);
        } else {
            tv_k1.setTextColor(pref.getInt("text_color2", 0));
            tv_k2.setTextColor(pref.getInt("text_color2", 0));
            tv_k3.setTextColor(pref.getInt("text_color2", 0));
        }
        // Clears the key views' backgrounds before setting their images, so only the chosen image
        // shows.
        iv_k1.setBackgroundResource(0);
        iv_k2.setBackgroundResource(0);
        iv_k3.setBackgroundResource(0);
        iv_k4.setBackgroundResource(0);
        iv_k5.setBackgroundResource(0);
        iv_k6.setBackgroundResource(0);
        iv_k7.setBackgroundResource(0);

        // "key_bg2" holds a drawable id stored by show_key_icon_dialog. 0 means none was chosen,
        // and R.drawable.key_b1 is used.
        if (pref.getInt("key_bg2", 0) == 0) {
            iv_k1.setImageResource(R.drawable.key_b1);
            iv_k2.setImageResource(R.drawable.key_b1);
            iv_k3.setImageResource(R.drawable.key_b1);
            iv_k4.setImageResource(R.drawable.key_b1);
            iv_k5.setImageResource(R.drawable.key_b1);
            iv_k6.setImageResource(R.drawable.key_b1);
            iv_k7.setImageResource(R.drawable.key_b1);
        } else {
            iv_k1.setImageResource(pref.getInt("key_bg2", 0));
            iv_k2.setImageResource(pref.getInt("key_bg2", 0));
            iv_k3.setImageResource(pref.getInt("key_bg2", 0));
            iv_k4.setImageResource(pref.getInt("key_bg2", 0));
            iv_k5.setImageResource(pref.getInt("key_bg2", 0));
            iv_k6.setImageResource(pref.getInt("key_bg2", 0));
            iv_k7.setImageResource(pref.getInt("key_bg2", 0));
        }


        // Passes all three background sources at once; set_bg_image decides which one wins.
        set_bg_image(pref.getString("bg_uri2", ""), pref.getInt("theme_bg2", 0), pref.getInt("bg_color2", 0));

        set_drak_image();

        // Preference changes do not reach the grids by themselves; these calls make the adapters
        // redraw their keys after each change.
        dm_adapter1.notifyDataSetChanged();
        dm_adapter2.notifyDataSetChanged();
        dm_adapter3.notifyDataSetChanged();
        dm_adapter4.notifyDataSetChanged();

    }

    /**
     * Picks one background source by priority: theme, then colour, then uri, then R.mipmap.bg5.
     * For example, after a crop theme_bg2 and bg_color2 are 0 and bg_uri2 is non-empty, so the
     * third branch loads the uri.
     */
    public void set_bg_image(String uri, int theme, int bg_color) {
        // Clears both image and background first, so a drawable or colour from an earlier branch
        // does not remain under the new one.
        iv_kbd_bg.setImageResource(0);
        iv_kbd_bg.setBackgroundResource(0);
        // Resource ids are positive, so any stored theme wins over colour and uri. Glide gets the
        // theme id as placeholder while it loads the stored uri into the view.
        if (theme > 0) {

            Glide.with(getActivity()).load(Uri.parse(uri)).crossFade().placeholder(theme).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_kbd_bg);
            iv_kbd_bg.invalidate();
            return;
        }
        // Reached only with no theme. A colour set by show_bg_color_dialog is painted as the view
        // background.
        if (bg_color != 0) {
            iv_kbd_bg.setBackgroundColor(bg_color);
            return;
        }
        // Reached with no theme and no colour: either the cropped image's uri or, if it is empty,
        // bg5 as the default background.
        if (!uri.equals("")) {
            iv_kbd_bg.setImageResource(0);
            iv_kbd_bg.setBackgroundResource(0);
            Glide.with(getActivity()).load(Uri.parse(uri)).crossFade().placeholder(R.mipmap.bg5).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_kbd_bg);
            iv_kbd_bg.invalidate();
        } else {
            iv_kbd_bg.setBackgroundResource(R.mipmap.bg5);
        }

    }

    /**
     * Controls only whether the overlay is shown. How dark it is comes from the alpha set through
     * "dark_bg_transparancy2".
     */
    public void set_drak_image() {
        // The default is true, so the overlay is shown unless the settings screen has switched
        // "dark_bg" off.
        if (pref.getBoolean("dark_bg", true)) {
            iv_kbd_dark_bg.setVisibility(View.VISIBLE);
        } else {
            iv_kbd_dark_bg.setVisibility(View.GONE);
        }

    }

    /**
     * Adds one thumbnail per theme to the horizontal strip. The strip is never cleared first, so a
     * second call adds a second set.
     */
    public void add_hv_theme_layout(View view) {
        LinearLayout ll_horizontal_view = view.findViewById(R.id.ll_horizontal_view);
        for (int i = 0; i < list_theme.size(); i++) {
            View inflatedLayout = mInflater.inflate(R.layout.raw_item_hv_theme, null, false);
            ImageView hor_image_item = (ImageView) inflatedLayout.findViewById(R.id.hor_image_item);
            // The view id carries the theme's position for the click handler
            hor_image_item.setId(i);
            hor_image_item.setImageResource(list_theme.get(i));
            hor_image_item.setVisibility(View.VISIBLE);
            hor_image_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the position back from the id set above and uses it to look up the
                    // theme.
                    int position = view.getId();
                    // Stores the theme id, empties the uri and colour, and records the position.
                    // set_bg_image then takes its theme branch.
                    edt.putInt("theme_bg2", list_theme.get(position));
                    edt.putString("bg_uri2", "");
                    edt.putInt("bg_color2", 0);
                    edt.putInt("theme_pos2", position);
                    edt.commit();
                    SimpleIME.refresh_keyboar();
                    refres_demo_keyboard();

                }
            });
            // Adds the whole inflated item, not just its image, so the item's own layout is kept
            // in the strip.
            ll_horizontal_view.addView(inflatedLayout);
        }

    }
}
