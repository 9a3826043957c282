/*
 * Banner adapter base: the subclass loads a platform view and passes it to addAdView, which fills
 * the caller's container with that view and a shared close button. Clicking the button tells the
 * core listener and then finishes the adapter, which clears the subclass's cache. Success and
 * failure of a request are reported through the core listener too.
 */
package com.jh.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.listenser.DAUBannerCoreListener;
import com.weltaria.common.ct.CtUrlHelper;

public abstract class DAUBannerAdapter extends DAUAdapter {
    // The banner container that the caller placed on its screen.
    protected ViewGroup viewGroup;
    private DAUBannerCoreListener coreListener;
    /**
     * Built once per adapter and moved into the container again by every addAdView.
     */
    private Button closeBtn;

    public DAUBannerAdapter(ViewGroup viewGroup, Context context, DAUBannerConfig config, DAUAdPlatDistribConfig adPlatConfig,
                            DAUBannerCoreListener coreListener) {
        super(context, adPlatConfig);
        this.viewGroup = viewGroup;
        this.coreListener = coreListener;
        closeBtn = new Button(context);
        // The drawable is found by name through UserApp.curApp(), so the app's onCreate must have
        // run before any banner adapter is built.
        closeBtn.setBackgroundDrawable(context.getResources().getDrawable(CtUrlHelper.getIdByName("drawable", "ic_ad_close")));
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notifyCloseAd();
            }
        });
    }

    public abstract boolean startRequestAd();

    public abstract int getBannerFailTime();

    /**
     * Puts the loaded ad view into the container, in place of what was there, with the close button.
     */
    protected void addAdView(View adView) {
        // Removing everything also detaches the close button from its last use; adding a view that
        // still has a parent throws, so this must come before addView.
        viewGroup.removeAllViews();
        viewGroup.addView(adView);
        // Added after the ad, so in a FrameLayout container it draws on top of the ad.
        viewGroup.addView(closeBtn);
    }

    /**
     * For platforms whose view has a close button of its own.
     */
    protected void hideCloseBtn() {
        closeBtn.setVisibility(View.GONE);
    }

    protected void notifyRequestAdSuccess() {
        coreListener.onRequestAdSuccess(this);
    }

    protected void notifyRequestAdFail(String msg) {
        coreListener.onRequestAdFail(this, msg);
    }

    /**
     * The listener hears of the close before finish() clears the subclass's cache.
     */
    protected void notifyCloseAd() {
        coreListener.onCloseAd(this);
        finish();
    }
}
