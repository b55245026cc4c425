/*
 * Fragment that lets the user style the keyboard and shows the result on a small demo keyboard
 * built from four letter and number grids and seven sample key images. Every choice, whether a
 * theme thumbnail, a picked and cropped photo, a background color, a key color, a key image or the
 * dark-overlay slider, is written at once to the "photo_keyboard" preferences. Most of these
 * handlers then call SimpleIME.refresh_keyboar and refres_demo_keyboard, and the demo redraws
 * itself from those same preferences. Setup runs in a fixed order from onCreateView: fill the
 * resource lists, build the theme strip, bind the demo views, wire the controls, then draw once.
 * The photo path goes from a system picker to CropActivity, and the two screens pass URIs through
 * static fields on PhotoActivity.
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

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.seltetra.fancykeyboard.R;
import com.seltetra.fancykeyboard.emoji_adapter.DemoKeyboardAdapter;
import com.seltetra.fancykeyboard.emoji_adapter.KeyBgDialog_adapter;
import com.seltetra.fancykeyboard.seltetra.SimpleIME;
import com.seltetra.fancykeyboard.utils.Utils;

import java.io.File;
import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 */
public class FragmentPortrait extends Fragment {
    /**
     * Private "photo_keyboard" preferences, the single store the demo reads from; edt is its
     * shared editor, and every write here ends with commit.
     */
    SharedPreferences pref;
    SharedPreferences.Editor edt;
    /**
     * Settings buttons plus the demo's background image and the dark overlay whose alpha follows
     * the slider.
     */
    ImageView iv_bg_color, iv_key_icon, iv_key_color, iv_change_image, iv_kbd_bg, iv_kbd_dark_bg;
    /**
     * Seven sample key images that each show the stored key_bg resource, or key_b1 when none is
     * stored.
     */
    ImageView iv_k1, iv_k2, iv_k3, iv_k4, iv_k5, iv_k6, iv_k7;
    TextView tv_k1, tv_k2, tv_k3;
    /**
     * Labels for the demo rows; initialize_demo_keyboard clears and refills them, so calling it
     * again does not duplicate keys.
     */
    ArrayList<String> list_asdf = new ArrayList<>();
    ArrayList<String> list_nums = new ArrayList<>();
    ArrayList<String> list_qwer = new ArrayList<>();


    /**
     * One DemoKeyboardAdapter per grid row (numbers, qwer, asdf, zxc), notified at the end of
     * every demo refresh.
     */
    DemoKeyboardAdapter dm_adapter1, dm_adapter2, dm_adapter3, dm_adapter4;
    GridView grid_asdf, grid_qwer, grid_num, grid_zxc;


    /**
     * Drawable ids of the ten theme thumbnails; a thumbnail's index here is also the id given to
     * its view.
     */
    ArrayList<Integer> list_theme = new ArrayList<>();
    /**
     * Drawable ids offered in the key-image dialog; the id of the tapped entry is stored as
     * key_bg.
     */
    ArrayList<Integer> list_key_bg;
    ArrayList<String> list_zxc = new ArrayList<>();

    private LayoutInflater mInflater;
    /**
     * Request codes used to tell picker results from crop results in onActivityResult.
     */
    private final static int PICK_PHOTO_FOR_AVATAR = 1;
    private static final int EDT_CROP = 2;

    /**
     * Slider for the dark overlay; its progress is stored as dark_bg_transparancy and divided by
     * 100 to get the alpha.
     */
    SeekBar sb_dark_bg;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fragment_portrait, container, false);
        load_oncreate_method(view);
        return view;

    }


    /**
     * Runs the full setup in dependency order. Both lists must be filled before the theme strip
     * and the key dialog use them. initialize_demo_keyboard must run before
     * initalize_setting_resources because the latter reads iv_kbd_dark_bg. The final refresh needs
     * every view and adapter bound, or it fails on a null field.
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
     * Binds the demo views and gives each grid its own adapter over a freshly cleared list: 10
     * digits, 10 letters of the top row, 9 of the middle row and 7 of the bottom row.
     */
    public void initialize_demo_keyboard(View view) {

        grid_num = (GridView) view.findViewById(R.id.grid_num);
        grid_qwer = (GridView) view.findViewById(R.id.grid_qwer);
        grid_asdf = (GridView) view.findViewById(R.id.grid_asdf);
        grid_zxc = (GridView) view.findViewById(R.id.grid_zxc);

        iv_k1 = (ImageView) view.findViewById(R.id.iv_k1);
        iv_k2 = (ImageView) view.findViewById(R.id.iv_k2);
        iv_k3 = (ImageView) view.findViewById(R.id.iv_k3);
        iv_k4 = (ImageView) view.findViewById(R.id.iv_k4);
        iv_k5 = (ImageView) view.findViewById(R.id.iv_k5);
        iv_k6 = (ImageView) view.findViewById(R.id.iv_k6);
        iv_k7 = (ImageView) view.findViewById(R.id.iv_k7);

        tv_k1 = (TextView) view.findViewById(R.id.tv_k1);
        tv_k2 = (TextView) view.findViewById(R.id.tv_k2);
        tv_k3 = (TextView) view.findViewById(R.id.tv_k3);

        iv_kbd_bg = (ImageView) view.findViewById(R.id.iv_kbd_bg);
        iv_kbd_dark_bg = (ImageView) view.findViewById(R.id.iv_kbd_dark_bg);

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

        dm_adapter1 = new DemoKeyboardAdapter(getActivity(), list_nums);
        grid_num.setAdapter(dm_adapter1);

        dm_adapter2 = new DemoKeyboardAdapter(getActivity(), list_qwer);
        grid_qwer.setAdapter(dm_adapter2);

        dm_adapter3 = new DemoKeyboardAdapter(getActivity(), list_asdf);
        grid_asdf.setAdapter(dm_adapter3);

        dm_adapter4 = new DemoKeyboardAdapter(getActivity(), list_zxc);
        grid_zxc.setAdapter(dm_adapter4);

    }

    /**
     * Binds the four settings buttons and the slider, restores the saved overlay level, then
     * attaches the click and change listeners.
     */
    public void initalize_setting_resources(View view) {

        iv_bg_color = (ImageView) view.findViewById(R.id.iv_bg_color);
        iv_key_icon = (ImageView) view.findViewById(R.id.iv_key_icon);
        iv_key_color = (ImageView) view.findViewById(R.id.iv_key_color);
        iv_change_image = (ImageView) view.findViewById(R.id.iv_change_image);
        sb_dark_bg = (SeekBar) view.findViewById(R.id.sb_dark_bg);

        // Restores the overlay before any listener exists, so setting the slider's progress does
        // not trigger a write back to preferences. A stored 40, for example, gives alpha 0.4 and
        // slider position 40.
        iv_kbd_dark_bg.setAlpha(pref.getInt("dark_bg_transparancy", 0) / 100f);
        sb_dark_bg.setProgress(pref.getInt("dark_bg_transparancy", 0));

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
                // Below Android M the picker opens at once. From M onward it opens only after the
                // first_time_permission flag is true; otherwise the tap goes to
                // PhotoActivity.set_write_permission, and a later tap opens the picker.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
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


        // Every change, whether from the user or from code, updates the overlay and commits the
        // value at once, so the stored level always matches the slider.
        sb_dark_bg.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                iv_kbd_dark_bg.setAlpha(i / 100f);
                edt.putInt("dark_bg_transparancy", i);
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
     * Makes sure a folder named after the app string exists in the root of external storage, and
     * records that name in the static Utils.file_name for other code to use.
     */
    public void create_directory() {
        String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
        Utils.file_name = getResources().getString(R.string.app_name);
        File folder = new File(extStorageDirectory + "/" + Utils.file_name);

        if (!folder.exists()) {
            folder.mkdirs();
        }
    }

    public void pick_image() {
        Intent gintent = new Intent(Intent.ACTION_GET_CONTENT);
        gintent.setType("image/*");
        startActivityForResult(gintent, PICK_PHOTO_FOR_AVATAR);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == PICK_PHOTO_FOR_AVATAR && resultCode == Activity.RESULT_OK) {
            // A picker can report success without returning an intent; in that case the flow stops
            // before the crop screen opens.
            if (data == null) {
                return;
            }

            Uri uri = data.getData();
            PhotoActivity.crop_uri = uri;
            Intent intent = new Intent(getActivity(), CropActivity.class);
            startActivityForResult(intent, EDT_CROP);
        }

        if (requestCode == EDT_CROP && resultCode == Activity.RESULT_OK) {
            // The stored after_crop is what the refresh below shows. theme_bg and bg_color are
            // zeroed so set_bg_image reaches the URI branch.
            edt.putString("bg_uri", PhotoActivity.after_crop.toString());
            edt.putInt("theme_bg", 0);
            edt.putInt("bg_color", 0);
            edt.commit();
            PhotoActivity.after_crop = null;
            PhotoActivity.crop_uri = null;
            refres_demo_keyboard();
        }
    }

    /**
     * Color wheel for the keyboard background, starting at white. Each selected color is committed
     * right away, with no confirm step; cancel only closes the dialog.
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
                        edt.putInt("bg_color", selectedColor);
                        // Clears theme_bg and bg_uri so set_bg_image skips the theme branch and
                        // reaches the color branch.
                        edt.putInt("theme_bg", 0);
                        edt.putString("bg_uri", "");
                        edt.commit();
                        SimpleIME.refresh_keyboar();
                        refres_demo_keyboard();
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                })
                .build()
                .show();

    }

    /**
     * Same wheel as the background picker, but it stores only text_color, which the demo uses for
     * its key labels.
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
                        edt.putInt("text_color", selectedColor);
                        edt.commit();
                        SimpleIME.refresh_keyboar();
                        refres_demo_keyboard();
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                })
                .build()
                .show();

    }

    /**
     * Dialog with a grid of key images from list_key_bg. Tapping one closes the dialog and stores
     * that drawable id as key_bg. Save and cancel both just close it, so the only way to change
     * the key image is to tap a tile.
     */
    public void show_key_icon_dialog() {

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_for_key_selection);
        dialog.setTitle("Pick Background Image");

        GridView grid_key_bg = (GridView) dialog.findViewById(R.id.grid_key_bg);
        KeyBgDialog_adapter adpter = new KeyBgDialog_adapter(getActivity(), list_key_bg);
        grid_key_bg.setAdapter(adpter);

        LinearLayout ll_save = (LinearLayout) dialog.findViewById(R.id.ll_save);
        LinearLayout ll_cancle = (LinearLayout) dialog.findViewById(R.id.ll_cancle);


        grid_key_bg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                dialog.dismiss();
                // The adapter shows list_key_bg in order, so position i maps straight to
                // list_key_bg.get(i).
                edt.putInt("key_bg", list_key_bg.get(i));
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
     * Must run before add_hv_theme_layout, which builds one thumbnail per entry.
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
     * Rebuilds the list as a new object each time it is called, so a key dialog that is already
     * open keeps the list it was given.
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
     * Redraws the demo from preferences alone: label color, key images, background, overlay, then
     * the grid adapters. A stored value of 0 means unset, so a selected color of exactly 0 is
     * shown as white and a key_bg of 0 as key_b1.
     */
    public void refres_demo_keyboard() {

        if (pref.getInt("text_color", 0) == 0) {
            tv_k1.setTextColor(Color.WHITE);
            tv_k2.setTextColor(Color.WHITE);
            tv_k3.setTextColor(Color.WHITE);
        } else {
            tv_k1.setTextColor(pref.getInt("text_color", 0));
            tv_k2.setTextColor(pref.getInt("text_color", 0));
            tv_k3.setTextColor(pref.getInt("text_color", 0));
        }

        // Clears any background resource on the sample keys so only the image set below is
        // visible.
        iv_k1.setBackgroundResource(0);
        iv_k2.setBackgroundResource(0);
        iv_k3.setBackgroundResource(0);
        iv_k4.setBackgroundResource(0);
        iv_k5.setBackgroundResource(0);
        iv_k6.setBackgroundResource(0);
        iv_k7.setBackgroundResource(0);


        if (pref.getInt("key_bg", 0) == 0) {
            iv_k1.setImageResource(R.drawable.key_b1);
            iv_k2.setImageResource(R.drawable.key_b1);
            iv_k3.setImageResource(R.drawable.key_b1);
            iv_k4.setImageResource(R.drawable.key_b1);
            iv_k5.setImageResource(R.drawable.key_b1);
            iv_k6.setImageResource(R.drawable.key_b1);
            iv_k7.setImageResource(R.drawable.key_b1);
        } else {
            iv_k1.setImageResource(pref.getInt("key_bg", 0));
            iv_k2.setImageResource(pref.getInt("key_bg", 0));
            iv_k3.setImageResource(pref.getInt("key_bg", 0));
            iv_k4.setImageResource(pref.getInt("key_bg", 0));
            iv_k5.setImageResource(pref.getInt("key_bg", 0));
            iv_k6.setImageResource(pref.getInt("key_bg", 0));
            iv_k7.setImageResource(pref.getInt("key_bg", 0));
        }
        // Hands all three background settings to set_bg_image, which decides which one wins.
        set_bg_image(pref.getString("bg_uri", ""), pref.getInt("theme_bg", 0), pref.getInt("bg_color", 0));
        set_drak_image();

        dm_adapter1.notifyDataSetChanged();
        dm_adapter2.notifyDataSetChanged();
        dm_adapter3.notifyDataSetChanged();
        dm_adapter4.notifyDataSetChanged();
    }


    /**
     * Chooses the background in this order: a theme id above 0 first, then a nonzero color, then a
     * non-empty URI, and otherwise the bg5 default. Both image and background are cleared first,
     * so nothing from the previous choice is left behind. With theme 0, color 0 and a
     * cropped-photo URI, for example, the URI branch loads the photo with bg5 as its placeholder.
     */
    public void set_bg_image(String URI, int theme, int color) {
        iv_kbd_bg.setImageResource(0);
        iv_kbd_bg.setBackgroundResource(0);

        if (theme > 0) {
            // In the theme branch the theme's drawable id is given to Glide as the placeholder for
            // the URI load.
            Glide
                    .with(getActivity())
                    .load(Uri.parse(URI))
                    .crossFade()
                    .placeholder(theme)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(iv_kbd_bg);
            iv_kbd_bg.invalidate();
        } else {
            if (color != 0) {
                iv_kbd_bg.setBackgroundColor(color);
            } else {
                if (!URI.equals("")) {
                    iv_kbd_bg.setImageResource(0);
                    iv_kbd_bg.setBackgroundResource(0);
                    Glide
                            .with(getActivity())
                            .load(Uri.parse(URI))
                            .crossFade()
                            .placeholder(R.mipmap.bg5)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(iv_kbd_bg);
                    iv_kbd_bg.invalidate();
                } else {
                    iv_kbd_bg.setBackgroundResource(R.mipmap.bg5);

                }
            }
        }
    }


    /**
     * Applies the stored overlay level on its own, so the overlay stays in step with the slider
     * after other settings change.
     */
    public void set_drak_image() {
        iv_kbd_dark_bg.setAlpha(pref.getInt("dark_bg_transparancy", 0) / 100f);
    }


    /**
     * Inflates one thumbnail per list_theme entry into the horizontal strip. list_theme must
     * already be filled, or the strip stays empty.
     */
    public void add_hv_theme_layout(View view) {

        LinearLayout ll_main = (LinearLayout) view.findViewById(R.id.ll_horizontal_view);

        for (int i = 0; i < list_theme.size(); i++) {
            View rowView = mInflater.inflate(R.layout.raw_item_hv_theme, null);
            final ImageView circleView = (ImageView) rowView.findViewById(R.id.hor_image_item);
            // the view id holds the theme's position in list_theme
            circleView.setId(i);
            circleView.setImageResource(list_theme.get(i));
            circleView.setVisibility(View.VISIBLE);
            circleView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int position = v.getId();
                    // Stores the theme's drawable id and clears bg_uri and bg_color, so the theme
                    // branch of set_bg_image is taken. theme_pos keeps the index for other
                    // readers.
                    edt.putInt("theme_bg", list_theme.get(position));
                    edt.putString("bg_uri", "");
                    edt.putInt("bg_color", 0);
                    edt.putInt("theme_pos", position);
                    edt.commit();
                    SimpleIME.refresh_keyboar();
                    refres_demo_keyboard();
                }
            });
            ll_main.addView(rowView);
        }
    }
}
