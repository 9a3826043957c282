/*
 * Stand-in for the ad network's SDK, which no registry serves: only the members that this
 * project calls, written from its callers.
 */
package com.huawei.openalliance.ad.inter;

import android.content.Context;

import com.huawei.openalliance.ad.beans.parameter.AdSlotParam;

public class HiAdSplash {
    private static HiAdSplash instance;
    private int sloganDefTime;

    public static synchronized HiAdSplash getInstance(Context context) {
        if (instance == null) {
            instance = new HiAdSplash();
        }
        return instance;
    }

    public boolean isAvailable(AdSlotParam adSlotParam) {
        return !AdInventory.find(adSlotParam.getAdIds().toArray(new String[0])).isEmpty();
    }

    /** How long a shown splash stays, in milliseconds. */
    public void setSloganDefTime(int sloganDefTime) {
        this.sloganDefTime = sloganDefTime;
    }

    public int getSloganDefTime() {
        return sloganDefTime;
    }
}
