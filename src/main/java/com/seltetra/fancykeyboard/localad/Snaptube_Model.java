/*
 * Holds twenty string settings in public fields, each with a plain getter and setter. No code here
 * sets, converts or checks a value. Every field stays null until a setter or a direct assignment
 * gives it one, and each getter returns exactly what was last stored.
 */
package com.seltetra.fancykeyboard.localad;

/**
 * No constructor is declared, so the default one leaves all twenty fields null.
 */
public class Snaptube_Model {

    /**
     * Because the fields are public, callers can skip the accessors; a direct write and a setter
     * call change the same field.
     */
    public String admob_appid;
    public String admob_interid;
    public String admob_nativeid;
    /**
     * The eight check_ad_* fields and check_gamezop_btn are Strings, not booleans. Any on/off test
     * by callers has to compare text and must handle null before calling a String method.
     */
    public String check_ad_banner;
    public String check_ad_native;
    public String check_ad_splash;
    public String check_ad_start_inter;
    public String check_ad_taptostart_inter;
    public String check_ad_main_inter;
    public String check_ad_home_inter;
    public String check_ad_adviewexit_inter;
    /**
     * The four appnext fields and three fb fields follow the same pattern: each is stored as
     * given, including empty or null.
     */
    public String appnext_splash_inter_id;
    public String appnext_inter_id;
    public String appnext_banner_id;
    public String appnext_native_id;
    public String fb_splash_inter_id;
    public String fb_inter;
    public String fb_native;
    /**
     * This holds an unparsed String; nothing here checks that it is a well-formed URL.
     */
    public String gamezop_url;
    public String check_gamezop_btn;

    /**
     * Returns the field unchanged, which is null if it was never set.
     */
    public String getAdmob_appid() {
        return admob_appid;
    }

    /**
     * Accepts null or empty input without checks and overwrites any earlier value.
     */
    public void setAdmob_appid(String admob_appid) {
        this.admob_appid = admob_appid;
    }

    public String getAdmob_interid() {
        return admob_interid;
    }

    public void setAdmob_interid(String admob_interid) {
        this.admob_interid = admob_interid;
    }

    public String getAdmob_nativeid() {
        return admob_nativeid;
    }

    public void setAdmob_nativeid(String admob_nativeid) {
        this.admob_nativeid = admob_nativeid;
    }

    /**
     * Returns the raw text, so the caller decides which values count as on.
     */
    public String getCheck_ad_banner() {
        return check_ad_banner;
    }

    /**
     * Stores the text as given, with no trimming or case change, so "1" and " 1" stay distinct.
     */
    public void setCheck_ad_banner(String check_ad_banner) {
        this.check_ad_banner = check_ad_banner;
    }

    public String getCheck_ad_native() {
        return check_ad_native;
    }

    public void setCheck_ad_native(String check_ad_native) {
        this.check_ad_native = check_ad_native;
    }

    public String getCheck_ad_splash() {
        return check_ad_splash;
    }

    public void setCheck_ad_splash(String check_ad_splash) {
        this.check_ad_splash = check_ad_splash;
    }

    public String getCheck_ad_start_inter() {
        return check_ad_start_inter;
    }

    public void setCheck_ad_start_inter(String check_ad_start_inter) {
        this.check_ad_start_inter = check_ad_start_inter;
    }

    public String getCheck_ad_taptostart_inter() {
        return check_ad_taptostart_inter;
    }

    public void setCheck_ad_taptostart_inter(String check_ad_taptostart_inter) {
        this.check_ad_taptostart_inter = check_ad_taptostart_inter;
    }

    public String getCheck_ad_main_inter() {
        return check_ad_main_inter;
    }

    public void setCheck_ad_main_inter(String check_ad_main_inter) {
        this.check_ad_main_inter = check_ad_main_inter;
    }

    public String getCheck_ad_home_inter() {
        return check_ad_home_inter;
    }

    public void setCheck_ad_home_inter(String check_ad_home_inter) {
        this.check_ad_home_inter = check_ad_home_inter;
    }

    public String getCheck_ad_adviewexit_inter() {
        return check_ad_adviewexit_inter;
    }

    public void setCheck_ad_adviewexit_inter(String check_ad_adviewexit_inter) {
        this.check_ad_adviewexit_inter = check_ad_adviewexit_inter;
    }

    public String getAppnext_splash_inter_id() {
        return appnext_splash_inter_id;
    }

    public void setAppnext_splash_inter_id(String appnext_splash_inter_id) {
        this.appnext_splash_inter_id = appnext_splash_inter_id;
    }

    public String getAppnext_inter_id() {
        return appnext_inter_id;
    }

    public void setAppnext_inter_id(String appnext_inter_id) {
        this.appnext_inter_id = appnext_inter_id;
    }

    public String getAppnext_banner_id() {
        return appnext_banner_id;
    }

    public void setAppnext_banner_id(String appnext_banner_id) {
        this.appnext_banner_id = appnext_banner_id;
    }

    public String getAppnext_native_id() {
        return appnext_native_id;
    }

    public void setAppnext_native_id(String appnext_native_id) {
        this.appnext_native_id = appnext_native_id;
    }

    public String getFb_splash_inter_id() {
        return fb_splash_inter_id;
    }

    public void setFb_splash_inter_id(String fb_splash_inter_id) {
        this.fb_splash_inter_id = fb_splash_inter_id;
    }

    public String getFb_inter() {
        return fb_inter;
    }

    public void setFb_inter(String fb_inter) {
        this.fb_inter = fb_inter;
    }

    public String getFb_native() {
        return fb_native;
    }

    public void setFb_native(String fb_native) {
        this.fb_native = fb_native;
    }

    /**
     * Like every getter here, this returns the stored text unchanged, or null before the first
     * set.
     */
    public String getCheck_gamezop_btn() {
        return check_gamezop_btn;
    }

    public void setCheck_gamezop_btn(String check_gamezop_btn) {
        this.check_gamezop_btn = check_gamezop_btn;
    }

    public String getGamezop_url() {
        return gamezop_url;
    }

    /**
     * Setting gamezop_url does not touch check_gamezop_btn, since each setter here writes only its
     * own field.
     */
    public void setGamezop_url(String gamezop_url) {
        this.gamezop_url = gamezop_url;
    }
}
