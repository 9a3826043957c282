/*
 * Splash adapter base: it holds the root view the splash is drawn in and the splash config, and
 * reports request, show, click and close to the core. Closing finishes the adapter.
 */
package com.jh.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUSplashConfig;
import com.jh.listenser.DAUSplashCoreListener;

public abstract class DAUSplashAdapter extends DAUAdapter {
    // The view the splash is shown in.
    protected ViewGroup rootView;
    /**
     * Kept, unlike the other ad kinds' configs, so the subclass can read skipOutTime.
     */
    protected DAUSplashConfig adzConfig;
    private DAUSplashCoreListener coreListener;

    public DAUSplashAdapter(ViewGroup rootViewGroup, Context context, DAUSplashConfig adzConfig, DAUAdPlatDistribConfig adPlatConfig,
                            DAUSplashCoreListener coreListener) {
        super(context, adPlatConfig);
        this.rootView = rootViewGroup;
        this.adzConfig = adzConfig;
        this.coreListener = coreListener;
    }

    public abstract boolean startRequestAd();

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
     * The listener is told first; finish() then clears the subclass's cache.
     */
    protected void notifyCloseAd() {
        coreListener.onCloseAd(this);
        finish();
    }
}
