/*
 * Stand-in for the ad network's SDK, which no registry serves: only the members that this
 * project calls, written from its callers.
 */
package com.huawei.openalliance.ad.inter.data;

import android.content.Context;

import com.huawei.openalliance.ad.inter.listeners.IRewardAdStatusListener;

public interface IRewardAd {
    boolean isValid();

    void setMute(boolean mute);

    void show(Context context, IRewardAdStatusListener listener);
}
