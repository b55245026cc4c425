package com.seltetra.fancykeyboard.utils;

import android.content.Context;
import android.content.Intent;

import com.seltetra.fancykeyboard.emoji_adapter.Default_Msg_Adapter;

import java.util.ArrayList;

/**
 * State shared between the settings screens and the keyboard service, plus the helper that opens a
 * screen from any context.
 */
public class Utils {

    // Name of the app's folder on external storage; set from app_name before each use.
    public static String file_name = "";

    // Saved messages and their database ids, kept parallel.
    public static ArrayList<String> list_status = new ArrayList<>();
    public static ArrayList<Integer> list_status_pos = new ArrayList<>();
    public static Default_Msg_Adapter d_msg_Adapter;

    // Languages from the database: name, id and selected flag (1 selected), kept parallel.
    public static ArrayList<String> list_languages = new ArrayList<>();
    public static ArrayList<Integer> list_lang_id = new ArrayList<>();
    public static ArrayList<Integer> list_lang_selected = new ArrayList<>();

    /**
     * Callers pass the application context or the keyboard service, which have no task of their
     * own, so the activity is started in a new task.
     */
    public static void next_activity(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
