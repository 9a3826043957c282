/*
 * Base of every ad adapter: it holds the context and platform config, and timeOut() marks the
 * request as timed out before the subclass reacts in requestTimeOut().
 */
package com.jh.adapters;

import android.content.Context;

import com.jh.config.DAUAdPlatDistribConfig;

/**
 * What every platform adapter shares. The mediation core creates an adapter, forwards its
 * Activity's lifecycle to it and calls timeOut() when a request has run past its time.
 */
public abstract class DAUAdapter {
    protected Context ctx;
    protected DAUAdPlatDistribConfig adPlatConfig;
    /**
     * Set to true by timeOut() before requestTimeOut() runs, so a subclass can check it and drop
     * results that arrive late.
     */
    protected boolean isTimeOut = false;

    public DAUAdapter(Context context, DAUAdPlatDistribConfig adPlatConfig) {
        this.ctx = context;
        this.adPlatConfig = adPlatConfig;
    }

    public abstract void requestTimeOut();

    public abstract void onFinishClearCache();

    /**
     * Every ad kind's close notification ends here, so onFinishClearCache runs once per closed ad.
     */
    public void finish() {
        onFinishClearCache();
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void timeOut() {
        isTimeOut = true;
        requestTimeOut();
    }
}
