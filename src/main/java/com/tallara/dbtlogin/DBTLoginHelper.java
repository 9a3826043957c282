/*
 * Process-wide login hub: a static loginType, a factory for the handler that runs a sign-in, and
 * one registered callback that receives every login result.
 */
package com.tallara.dbtlogin;

import android.util.Log;

/**
 * Starts nothing itself: whoever opens DBTLoginActivity sets loginType, and the app registers the
 * callback that every login result is handed on to.
 */
public class DBTLoginHelper {
    private static final String TAG = "DBTLogin";
    // The sign-in to run: the Intent action that the sign-in app answers.
    public static String loginType;
    /**
     * Created lazily under the class lock; there is only one callback slot, so setting a callback
     * replaces the earlier one.
     */
    private static DBTLoginHelper instance;
    private LoginCallback loginCallback;

    public static synchronized DBTLoginHelper getInstance() {
        if (instance == null) {
            instance = new DBTLoginHelper();
        }
        return instance;
    }

    /**
     * Always builds a new AppLoginHandler for the action passed in; it does not read the static
     * loginType.
     */
    public static LoginHandler createLoginHandler(String loginType) {
        return new AppLoginHandler(loginType);
    }

    public void setLoginCallback(LoginCallback callback) {
        loginCallback = callback;
    }

    /**
     * The result is logged even when no callback is set; in that case it is dropped.
     */
    public void onLoginResult(String result, String msg) {
        log("onLoginResult---result:" + result + ",msg:" + msg);
        if (loginCallback != null) {
            loginCallback.doFinish(result, msg);
        }
    }

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void logError(String msg) {
        Log.e(TAG, msg);
    }
}
