/*
 * Stand-in for the ad network's SDK, which no registry serves: only the members that this
 * project calls, written from its callers.
 */
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.openalliance.ad.inter.AdInventory;
import com.huawei.openalliance.ad.inter.data.BannerSize;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.listeners.BannerAdListener;

/** Shows its ad's title with a close button of its own. */
public class PPSBannerView extends FrameLayout {
    private BannerAdListener listener;
    private String adId;

    public PPSBannerView(Context context) {
        super(context);
    }

    public void setAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    /**
     * This stub ignores the size, which the real view uses to size its banner.
     */
    public void setBannerSize(BannerSize bannerSize) {
    }

    public void loadAd() {
        // The ad comes from AdInventory, not from the network as in the SDK.
        final INativeAd ad = AdInventory.get(adId);
        AdInventory.post(() -> {
            if (ad == null) {
                listener.onAdFailedToLoad(AdInventory.ERROR_CODE_NO_AD);
                return;
            }
            TextView titleView = new TextView(getContext());
            titleView.setText(ad.getTitle());
            addView(titleView);
            Button closeBtn = new Button(getContext());
            closeBtn.setText("关闭");
            closeBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onAdClosed();
                }
            });
            addView(closeBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END));
            listener.onAdLoaded();
        }, 0);
    }
}
