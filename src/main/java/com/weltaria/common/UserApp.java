/*
 * The Application class: it records the running instance in onCreate and reads and writes boolean
 * settings in one private preferences file.
 */
package com.weltaria.common;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application: the running instance and the app's own settings.
 */
public class UserApp extends Application {
    private static final String SHARE_PREF_NAME = "UserAppParams";
    /**
     * Null until onCreate runs; CtUrlHelper depends on it being set.
     */
    private static UserApp curApp;

    public static UserApp curApp() {
        return curApp;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        curApp = this;
    }

    public boolean getSharePrefParamBooleanValue(String key, boolean def) {
        return getSharedPreferences(SHARE_PREF_NAME, Context.MODE_PRIVATE).getBoolean(key, def);
    }

    public void setSharePrefParamBooleanValue(String key, boolean value) {
        // apply() writes to disk in the background, but later reads in this process already see
        // the new value.
        getSharedPreferences(SHARE_PREF_NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
