/*
 * Lists ad channel codes as zero-padded three-digit strings, plus a default code and an API code,
 * and maps each code to a lowercase alias.
 */
package com.xl.oversea.ad.common.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

@Retention(RetentionPolicy.SOURCE)
public @interface AdChannelEnum {

    /**
     * Codes are compared as text, so "001" and "1" do not match. No constant here uses 012 or 014.
     */
    String OWN = "001";
    String MTG = "002";
    String ADMOB = "003";
    String ADTIMING = "004";
    String LEOMASTER = "005";
    String HILLSMOBI = "006";
    String GMOBI = "007";
    String KIKA = "008";
    String INMOBI = "009";
    String BATMOBI = "010";
    String FACEBOOK = "011";
    String MOBRING = "013";
    String SOLO = "015";
    String BAIDUBEAR = "016";
    String DEFAULT= "999";
    String API = "1000";


    /**
     * Each of the sixteen codes above has one entry, so a lookup with any listed constant finds an
     * alias. An unlisted code gets null from get.
     */
    Map<String, String> adChannelAliasMap = new HashMap<String, String>() {
        {
            put(OWN, "own");
            put(MTG, "mintegral");
            put(ADMOB, "admob");
            put(ADTIMING, "adtiming");
            put(LEOMASTER, "leomaster");
            put(HILLSMOBI, "hillsmobi");
            put(GMOBI, "gmobi");
            put(KIKA, "kika");
            put(INMOBI, "inmobi");
            put(BATMOBI, "batmobi");
            put(FACEBOOK, "facebook");
            put(MOBRING, "mobring");
            put(SOLO, "solo");
            put(BAIDUBEAR, "baidubear");
            put(DEFAULT, "defaultAd");
            put(API, "api");
        }
    };



}
