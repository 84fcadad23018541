// Stand-in for the remote control service: its settings are read from control.json on the class
// path instead. A setting that is absent reads as null.
package com.platn.utils;

import java.io.InputStream;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

public class Data {
    public static Control control = Control.load();

    public static class Control {
        private final JSONObject settings;

        public Control(JSONObject settings) {
            this.settings = settings;
        }

        static Control load() {
            InputStream in = Data.class.getResourceAsStream("/control.json");
            try {
                return new Control(new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()));
            } catch (JSONException e) {
                throw new IllegalStateException("control.json is not valid JSON", e);
            }
        }

        private String get(String name) {
            return settings.isNull(name) ? null : settings.optString(name);
        }

        public String getStartapp_app_id() {
            return get("startapp_app_id");
        }

        public String getStartapp_account_id() {
            return get("startapp_account_id");
        }

        public String getAds_mode() {
            return get("ads_mode");
        }

        public String getAdunit_inter() {
            return get("adunit_inter");
        }

        public String getAdunit_banner() {
            return get("adunit_banner");
        }

        public String getEnable_app() {
            return get("enable_app");
        }
    }
}
