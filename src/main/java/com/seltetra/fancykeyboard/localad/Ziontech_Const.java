/*
 * Holds app-wide static ad settings: an ad on-switch, ad unit ids that start empty, a fetch flag
 * and the privacy-policy address.
 */
package com.seltetra.fancykeyboard.localad;

public class Ziontech_Const {


    public static boolean isActive_adMob = true;
    public static String ADMOB_APP_ID = "";
    public static String ADMOB_INTER_AD = "";
    public static String ADMOB_BANNER_AD = "";
    public static String ADMOB_NATIVE_AD = "";
    public static boolean ADMOB_FETCH_IDS = false;
    public static String PRIVACY_POLICY = "http:\\/\\/privacy.example\\/policy.htm";

}
