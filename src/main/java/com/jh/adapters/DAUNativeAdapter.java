/*
 * Native adapter base: a successful request hands the core a list of DAUNativeAdsInfo items, and
 * show and click events are reported against the adapter.
 */
package com.jh.adapters;

import android.content.Context;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUNativeConfig;
import com.jh.listenser.DAUNativeCoreListener;

import java.util.List;

public abstract class DAUNativeAdapter extends DAUAdapter {
    private DAUNativeCoreListener coreListener;

    public DAUNativeAdapter(Context context, DAUNativeConfig config, DAUAdPlatDistribConfig adPlatConfig, DAUNativeCoreListener coreListener) {
        super(context, adPlatConfig);
        this.coreListener = coreListener;
    }

    /**
     * Returns whether the request was started; its ads arrive through notifyRequestAdSuccess.
     */
    public abstract boolean startRequestAd(int sumRequestCount);

    /**
     * The list goes to the core as given; each item's content map holds the views the caller lays
     * out.
     */
    protected void notifyRequestAdSuccess(List<DAUNativeAdsInfo> nativeAdsInfoList) {
        coreListener.onRequestAdSuccess(this, nativeAdsInfoList);
    }

    protected void notifyRequestAdFail(String msg) {
        coreListener.onRequestAdFail(this, msg);
    }

    protected void notifyShowAd() {
        coreListener.onShowAd(this);
    }

    protected void notifyClickAd() {
        coreListener.onClickAd(this);
    }
}
