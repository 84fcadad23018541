package com.aldanex.golegotips.besttournament;

public class Constant {


    //####################### APP INFO ##########################

    public final static String EMAIL = "";

    //####################### SOCIAL SHARE ###################

    public final static String URL_SHARE = "";
    /**
     * ArticlesAcvitiy URL-encodes URL_SHARE and this value and puts them into the share links.
     */
    public final static String IMG_SHARE = "";

    //####################### ALL TABS #########################

    public static final String ABOUT = "file:///android_asset/about.txt";




    //####################### LIST OF ARTICLES #########################

    //Separate by comma them like example

    public static final String[] ARTICLE_URLS = {

            "file:///android_asset/Tips One.html",
                "file:///android_asset/Tips Two.html",
            "file:///android_asset/Tips Three.html",
                        "file:///android_asset/Tips Four.html",
                "file:///android_asset/Tips Five.html",
            "file:///android_asset/Tips Six.html",
                        "file:///android_asset/Tips Seven.html",
                "file:///android_asset/Tips Eight.html",
                "file:///android_asset/Junk.html"


    };

    public static final String[] ARTICLE_TITLES = {
            "Gameplay",
            "Master Wu",
            "Reclaiming the Golden Weapons",
            "Legacy of the Green Ninja",
            "After the Final Battle",
            "The Tournament of Elements",
            "Skybound",
            "The Dark Island Trilogy",


    };
}
