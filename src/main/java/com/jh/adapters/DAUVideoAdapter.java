/*
 * Rewarded video adapter base: after a load the core calls startShowAd, and the subclass reports
 * start, completion, reward and close in turn. Closing the video finishes the adapter.
 */
package com.jh.adapters;

import android.content.Context;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUVideoConfig;
import com.jh.listenser.DAUVideoCoreListener;

public abstract class DAUVideoAdapter extends DAUAdapter {
    private DAUVideoCoreListener coreListener;

    public DAUVideoAdapter(Context context, DAUVideoConfig config, DAUAdPlatDistribConfig adPlatConfig, DAUVideoCoreListener coreListener) {
        super(context, adPlatConfig);
        this.coreListener = coreListener;
    }

    public abstract boolean startRequestAd();

    public abstract void startShowAd();

    public abstract boolean isLoaded();

    protected void notifyRequestAdSuccess() {
        coreListener.onRequestAdSuccess(this);
    }

    protected void notifyRequestAdFail(String msg) {
        coreListener.onRequestAdFail(this, msg);
    }

    protected void notifyVideoStarted() {
        coreListener.onVideoStarted(this);
    }

    protected void notifyVideoCompleted() {
        coreListener.onVideoCompleted(this);
    }

    /**
     * rewardMsg is passed to the core as given, with no checks.
     */
    protected void notifyVideoRewarded(String rewardMsg) {
        coreListener.onVideoRewarded(this, rewardMsg);
    }

    /**
     * The listener is told of the close before finish() clears the cache, so the core can react
     * before the adapter is reset.
     */
    protected void notifyCloseVideoAd() {
        coreListener.onCloseVideoAd(this);
        finish();
    }
}
