/*
 * Loads one standard-size PPS banner and places it in the container held by the DAU banner base
 * adapter. startRequestAd checks the "appid,pid" config, the hosting activity, a time check in
 * PpsSdkManager and SDK initialisation, then builds and loads a PPSBannerView on the UI thread.
 * mBannerAdListener reports the outcome to the base class. When the user closes a banner, the
 * close time is stored in PpsSdkManager, where canShowBanner reads the same shared state on the
 * next request.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.huawei.openalliance.ad.inter.HiAd;
import com.huawei.openalliance.ad.inter.data.BannerSize;
import com.huawei.openalliance.ad.inter.listeners.BannerAdListener;
import com.huawei.openalliance.ad.views.PPSBannerView;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.listenser.DAUBannerCoreListener;
import com.jh.utils.DAULogger;

public class PpsBannerAdapter extends DAUBannerAdapter {

    public static final int ADPLAT_ID = 687;
    private static String TAG = ADPLAT_ID + "------Pps Banner ";

    private PPSBannerView bannerView;

    public PpsBannerAdapter(ViewGroup viewGroup, Context context, DAUBannerConfig dauBannerConfig, DAUAdPlatDistribConfig dauAdPlatDistribConfig,
                            DAUBannerCoreListener dauBannerCoreListener) {
        super(viewGroup, context, dauBannerConfig, dauAdPlatDistribConfig, dauBannerCoreListener);
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        // adIdVals must hold "appid,pid"; only the first two entries are read, and with fewer than
        // two the request fails at once, before any SDK call.
        String[] aidVals = adPlatConfig.adIdVals.split(",");
        if (aidVals.length < 2) {
            return false;
        }
        final String appid = aidVals[0];
        final String pid = aidVals[1];
        log("appid : " + appid);
        log("pid : " + pid);
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid)) {
            return false;
        }
        if (ctx == null || ((Activity)ctx).isFinishing()) {
            return false;
        }
        // Gets the current time and consults the close time that onAdClosed records through
        // setBannerCloseTime on the same singleton.
        if (!PpsSdkManager.getInstance().canShowBanner(System.currentTimeMillis())) {
            return false;
        }
        if (!PpsSdkManager.getInstance().isInit(ctx)) {
            return false;
        }
        HiAd.getInstance(ctx).enableUserInfo(true);

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bannerView = new PPSBannerView(ctx);
                // The listener is attached before loadAd so that no callback from this load can be
                // missed.
                bannerView.setAdListener(mBannerAdListener);
                bannerView.setAdId(pid);
                bannerView.setBannerSize(BannerSize.BANNER);
                bannerView.loadAd();
            }
        });

        return true;
    }

    @Override
    public void onFinishClearCache() {
        try {
            // Detaches the banner from whichever parent addAdView placed it in; any exception is
            // only logged.
            if (bannerView != null) {
                bannerView.removeAllViews();
                ViewGroup banParent = (ViewGroup) bannerView.getParent();
                if (banParent != null) {
                    banParent.removeView(bannerView);
                }
            }
        } catch (Exception e) {
            log(" e:" + e.getMessage());
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }


    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }


    /**
     * The load callbacks return early after a timeout or once the activity is finishing, so a late
     * response makes no notification after requestTimeOut has called finish(); onAdClosed has no
     * such check.
     */
    BannerAdListener mBannerAdListener = new BannerAdListener() {
        @Override
        public void onAdFailedToLoad(int errorCode) {
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log(" 请求失败  error " + errorCode);
            notifyRequestAdFail("" + errorCode);
        }

        @Override
        public void onAdLoaded() {
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            notifyRequestAdSuccess();
            hideCloseBtn();
            // bannerView was assigned on the UI thread before loadAd, so it is the view that just
            // loaded.
            addAdView(bannerView);
        }

        @Override
        public void onAdClosed() {
            log(" 关闭广告");
            notifyCloseAd();
            PpsSdkManager.getInstance().setBannerCloseTime(System.currentTimeMillis());
        }
    };

    @Override
    public int getBannerFailTime() {
        // 60 * 60 * 1000 = 3,600,000 ms, that is, one hour.
        return 60 * 60 * 1000;
    }

    private void log(String msg) {
        DAULogger.LogDByDebug(TAG + msg);
    }
}
