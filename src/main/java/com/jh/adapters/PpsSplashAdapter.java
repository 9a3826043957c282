/*
 * Shows a full-screen splash ad from the ad SDK inside the host's root view and reports its life
 * cycle through the inherited notify methods. startRequestAd checks the id config, the activity,
 * SDK init, multi-window mode and slot availability on the calling thread. It then builds, loads
 * and attaches the splash view on the UI thread, returning true before any load result arrives.
 * The listener turns a load into request-success plus show, and a failure into request-fail plus a
 * cache clear. The isFinish and isTimeOut flags make late load callbacks do nothing, and isShow
 * links a shown splash to the next onResume.
 */
package com.jh.adapters;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.huawei.openalliance.ad.beans.parameter.AdSlotParam;
import com.huawei.openalliance.ad.inter.HiAd;
import com.huawei.openalliance.ad.inter.HiAdSplash;
import com.huawei.openalliance.ad.inter.listeners.AdListener;
import com.huawei.openalliance.ad.views.PPSSplashView;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUSplashConfig;
import com.jh.listenser.DAUSplashCoreListener;
import com.jh.utils.DAULogger;
import com.weltaria.common.ct.CtUrlHelper;

import java.util.ArrayList;
import java.util.List;

// 华为开屏
public class PpsSplashAdapter extends DAUSplashAdapter {

    /**
     * Only seeds the initial TAG; log rebuilds TAG from adPlatConfig.platId on every call.
     */
    public final static int ADPLAT_ID = 687;//平台id
    /**
     * Static, so it is shared by every instance and overwritten by whichever instance logs last.
     */
    private static String TAG = ADPLAT_ID + "------Pps Splash ";
    /**
     * Created on the UI thread in startRequestAd; destroyed and set to null in onFinishClearCache.
     */
    private PPSSplashView mPPSSplashView;
    /**
     * Set in onAdLoaded and consumed by onResume.
     */
    private boolean isShow = false;
    /**
     * Set only to true, by onFinishClearCache; after that the load callbacks return early.
     */
    private boolean isFinish;

    public PpsSplashAdapter(ViewGroup rootViewGroup, Context context, DAUSplashConfig adzConfig, DAUAdPlatDistribConfig adPlatConfig, DAUSplashCoreListener coreListener) {
        super(rootViewGroup, context, adzConfig, adPlatConfig, coreListener);
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        // Expects "appid,pid", so "123,456" gives appid "123" and pid "456", and further fields
        // are ignored; split drops trailing empty parts, so "123," has length 1 and fails here.
        String[] adStrs = adPlatConfig.adIdVals.split(",");
        if (adStrs.length < 2) {
            return false;
        }
        String appid = adStrs[0];
        String pid = adStrs[1];
        log("appid : " + appid);
        log("pid : " + pid);
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid)){
            return false;
        }
        // ctx is cast to Activity here and throughout, so the adapter needs an Activity context.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        boolean isInit = PpsSdkManager.getInstance().isInit(ctx);
        if (!isInit) {
            return false;
        }
        if (isMultiWin()) {
            return false;
        }

        HiAd.getInstance(ctx).enableUserInfo(true);
        final int orientation = ctx.getResources().getConfiguration().orientation;
        List<String> adids = new ArrayList<>(1);
        adids.add(pid);
        final AdSlotParam.Builder builder = new AdSlotParam.Builder();
        // The same builder is reused in the UI runnable, so the loaded view uses the slot checked
        // for availability just below.
        builder.setAdIds(adids).setTest(PpsSdkManager.getInstance().IS_TEST).setDeviceType(4).setOrientation(orientation);
        // When no ad is available, no view is created and the request reports false.
        boolean isAvailable = HiAdSplash.getInstance(ctx).isAvailable(builder.build());
        if (!isAvailable) {
            return false;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again because the runnable runs later, when the activity may already be
                // finishing.
                if (ctx == null || ((Activity) ctx).isFinishing()) {
                    return;
                }

                // skipOutTime is in seconds: 3.5 gives 3500 ms, and the cast drops any fraction of
                // a millisecond.
                int skipTime = (int) (adzConfig.skipOutTime * 1000.0);
                HiAdSplash.getInstance(ctx).setSloganDefTime(skipTime);

                mPPSSplashView = new PPSSplashView(ctx);
                mPPSSplashView.setAdSlotParam(builder.build());

                mPPSSplashView.setSloganResId(CtUrlHelper.getIdByName("drawable", "default_slogan"));

                mPPSSplashView.setAdListener(mAdListener);

                // The view is attached right after loadAd, whatever the result; onAdFailedToLoad
                // removes it through onFinishClearCache.
                mPPSSplashView.loadAd();

                // 设置开启广告宽高
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);

                log("rootView : " + rootView);
                // With no root view the ad still loads, but the view is never put on screen.
                if (rootView != null) {
                    rootView.addView(mPPSSplashView, layoutParams);
                }
            }
        });

        return true;
    }

    @TargetApi(value = Build.VERSION_CODES.N)
    private boolean isMultiWin() {
        // Before API 24 there is no multi-window query, so the check reports false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return ((Activity) ctx).isInMultiWindowMode();
        }
        return false;
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache  ");
        // If the activity is finishing, nothing is destroyed and isFinish is left unchanged.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }


        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdListener != null) {
                    mAdListener = null;
                }
                if (mPPSSplashView != null) {
                    mPPSSplashView.destroyView();
                    mPPSSplashView = null;
                }
            }
        });

        // Set at once on the calling thread, before the posted cleanup runs, so callbacks arriving
        // in between are already ignored.
        isFinish = true;
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    AdListener mAdListener = new AdListener() {
        @Override
        public void onAdFailedToLoad(int errorCode) {
            //广告加载失败
            if(isFinish || isTimeOut || ctx == null || ((Activity) ctx).isFinishing()){
                return;
            }

            String msg = " errorCode : " +errorCode;
            log( " 请求失败 msg : " + msg );
            notifyRequestAdFail(msg);
            onFinishClearCache();
        }

        @Override
        public void onAdLoaded() {
            //开屏广告数据准备完毕，可以展示
            if (isFinish || isTimeOut || ctx == null || ((Activity) ctx).isFinishing()){
                return;
            }
            log(" onAdLoaded" );
            // Success and show are reported together, because the view is already attached and
            // displays the ad itself.
            notifyRequestAdSuccess();
            notifyShowAd();

            isShow = true;
        }

        @Override
        public void onAdDismissed() {
            //开屏广告关闭时回调
            log(" 广告关闭" );
            // Reported with no isFinish or timeout check, so a dismissal is passed on even after
            // cleanup.
            notifyCloseAd();
        }
    };

    private void log(String msg){
        TAG = adPlatConfig.platId + "------Pps Splash ";
        DAULogger.LogDByDebug(TAG + msg);
    }

    @Override
    public void onResume() {
        super.onResume();
        log( " onResume isShow : " + isShow );
        // Once the splash has shown, the next resume of the activity is reported as a click
        // followed by a close.
        if (isShow) {
            isShow = false;
            notifyClickAd();
            notifyCloseAd();
        }
    }
}
