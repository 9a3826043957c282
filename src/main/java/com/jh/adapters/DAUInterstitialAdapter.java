/*
 * Interstitial adapter base: the core calls startRequestAd, polls isLoaded and then calls
 * startShowAd, while the subclass reports back through the notify methods. Closing tells the
 * listener and then finishes the adapter.
 */
package com.jh.adapters;

import android.content.Context;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.listenser.DAUInterstitialCoreListener;

public abstract class DAUInterstitialAdapter extends DAUAdapter {
    private DAUInterstitialCoreListener coreListener;

    public DAUInterstitialAdapter(Context context, DAUInterstitialConfig config, DAUAdPlatDistribConfig adPlatConfig,
                                  DAUInterstitialCoreListener coreListener) {
        super(context, adPlatConfig);
        this.coreListener = coreListener;
    }

    /**
     * Returns whether the request was started; the load result comes later through
     * notifyRequestAdSuccess or notifyRequestAdFail.
     */
    public abstract boolean startRequestAd();

    public abstract void startShowAd();

    public abstract boolean isLoaded();

    protected void notifyRequestAdSuccess() {
        coreListener.onRequestAdSuccess(this);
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

    /**
     * The listener is told first; finish() then runs onFinishClearCache.
     */
    protected void notifyCloseAd() {
        coreListener.onCloseAd(this);
        finish();
    }
}
