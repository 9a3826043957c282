/*
 * Stand-in for the ad network's SDK, which no registry serves: only the members that this
 * project calls, written from its callers.
 */
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.openalliance.ad.beans.parameter.AdSlotParam;
import com.huawei.openalliance.ad.inter.AdInventory;
import com.huawei.openalliance.ad.inter.HiAdSplash;
import com.huawei.openalliance.ad.inter.listeners.AdListener;

/** Shows the slogan until its ad shows; the ad is dismissed after HiAdSplash's slogan time. */
public class PPSSplashView extends FrameLayout {
    private AdSlotParam adSlotParam;
    private AdListener listener;
    private final Runnable dismiss = () -> listener.onAdDismissed();

    public PPSSplashView(Context context) {
        super(context);
    }

    public void setAdSlotParam(AdSlotParam adSlotParam) {
        this.adSlotParam = adSlotParam;
    }

    public void setSloganResId(int sloganResId) {
        setBackgroundResource(sloganResId);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdInventory.Ad found = null;
        // The ad is looked up in AdInventory, not requested from the ad network as the real SDK
        // does.
        for (String adId : adSlotParam.getAdIds()) {
            found = AdInventory.get(adId);
            if (found != null) {
                break;
            }
        }
        final AdInventory.Ad ad = found;
        AdInventory.post(() -> {
            if (ad == null) {
                listener.onAdFailedToLoad(AdInventory.ERROR_CODE_NO_AD);
                return;
            }
            setBackground(null);
            TextView titleView = new TextView(getContext());
            titleView.setText(ad.getTitle());
            addView(titleView);
            listener.onAdLoaded();
            AdInventory.post(dismiss, HiAdSplash.getInstance(getContext()).getSloganDefTime());
        }, 0);
    }

    public void destroyView() {
        AdInventory.cancel(dismiss);
        removeAllViews();
    }
}
