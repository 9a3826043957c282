/*
 * Stand-in for the ad network's SDK, which no registry serves: only the members that this
 * project calls, written from its callers.
 */
package com.huawei.openalliance.ad.inter;

import android.content.Context;
import android.util.Log;

public class HiAd {
    private static HiAd instance;
    private boolean enableUserInfo = false;

    public static synchronized HiAd getInstance(Context context) {
        if (instance == null) {
            instance = new HiAd();
        }
        return instance;
    }

    /**
     * Only one line is logged here; the SDK's initLog sets its own logging.
     */
    public void initLog(boolean enable, int level) {
        Log.println(level, "HiAd", "log enabled: " + enable);
    }

    public void enableUserInfo(boolean enable) {
        enableUserInfo = enable;
    }

    public boolean isEnableUserInfo() {
        return enableUserInfo;
    }
}
