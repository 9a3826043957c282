/*
 * Loads and plays a rewarded video through the ad SDK's reward loader and reports each stage
 * through the inherited notify methods. The app preference "dbt_jd_video_canReuqest" is set false
 * when a load is posted and back to true when the loader answers, so a request made meanwhile
 * fails at once; the flag lives in app preferences, not in the instance. startRequestAd checks
 * config and SDK init, then posts the load to the UI thread. onAdsLoaded keeps the first ad for
 * the pid and sets isloaded. startShowAd plays that ad, and the status listener maps play events,
 * with isReward feeding onResume.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.openalliance.ad.inter.HiAd;
import com.huawei.openalliance.ad.inter.RewardAdLoader;
import com.huawei.openalliance.ad.inter.data.IRewardAd;
import com.huawei.openalliance.ad.inter.listeners.IRewardAdStatusListener;
import com.huawei.openalliance.ad.inter.listeners.RewardAdListener;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUVideoConfig;
import com.jh.listenser.DAUVideoCoreListener;
import com.jh.utils.DAULogger;
import com.weltaria.common.UserApp;

import java.util.List;
import java.util.Map;

// 华为激励视频加载
public class PpsVideoAdapter extends DAUVideoAdapter {
    public final static int ADPLAT_ID = 687;
    private String TAG = ADPLAT_ID + "------Pps Video ";
    /**
     * Set in onAdsLoaded and played by startShowAd; onFinishClearCache leaves it in place.
     */
    private IRewardAd mIRewardAd;
    /**
     * Key used to find this slot's ads in the loader's result map.
     */
    private String mPid = "";
    private boolean isloaded = false;
    /**
     * Start time of the latest request, used only to log load latency.
     */
    private long mTime;
    /**
     * Built on the first request and reused for later ones, together with the pid it was built
     * with.
     */
    private RewardAdLoader rewardAdLoader;
    /**
     * Set when a reward is granted; cleared by a show, a close or onResume.
     */
    private boolean isReward = false;

    public PpsVideoAdapter(Context ctx, DAUVideoConfig adzConfig, DAUAdPlatDistribConfig adPlatConfig, DAUVideoCoreListener listener) {
        super(ctx, adzConfig, adPlatConfig, listener);
    }

    @Override
    public boolean startRequestAd() {
        // The flag defaults to true and is set false once a load is posted below. Later requests
        // fail here until the load answers and sets it back to true.
        if (!UserApp.curApp().getSharePrefParamBooleanValue("dbt_jd_video_canReuqest", true)) {
            notifyRequestAdFail("SDK规则，不允许重复请求");
            return false;
        }

        // Reset before validation, so any request that fails below leaves isLoaded false.
        isloaded = false;
        isReward = false;

        String[] adStrs = adPlatConfig.adIdVals.split(",");
        if (adStrs.length < 2) {
            // These early returns send no fail notification, unlike the init check further down.
            return false;
        }
        String appid = adStrs[0];
        mPid = adStrs[1];
        log("appid : " + appid);
        log("pid : " + mPid);
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(mPid)){
            return false;
        }
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        boolean isInit = PpsSdkManager.getInstance().isInit(ctx);
        if (!isInit) {
            notifyRequestAdFail("isInit false");
            return false;
        }

        HiAd.getInstance(ctx).enableUserInfo(true);

        mTime = System.currentTimeMillis();

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Cleared on the UI thread just before loading; if the activity is finishing, the
                // runnable may never run and the flag stays true.
                UserApp.curApp().setSharePrefParamBooleanValue("dbt_jd_video_canReuqest", false);
                // 初始化激励广告加载器
                if (rewardAdLoader == null) {
                    rewardAdLoader = new RewardAdLoader(ctx, new String[] {mPid});
                    // 设置激励广告加载监听器
                    rewardAdLoader.setListener(mRewardAdListener);
                }

                // 请求激励广告
                rewardAdLoader.loadAds(4,PpsSdkManager.getInstance().IS_TEST);
            }
        });

        // True means the load was posted, not that an ad is ready.
        return true;
    }

    @Override
    public void startShowAd() {
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mIRewardAd.show(ctx, mIRewardAdStatusListener);
            }
        });
    }

    @Override
    public boolean isLoaded() {
        return isloaded;
    }

    @Override
    public void onFinishClearCache() {
        // Only the flag is cleared; the ad object stays referenced until the next load replaces
        // it.
        isloaded = false;
    }

    RewardAdListener mRewardAdListener = new RewardAdListener() {

        @Override
        public void onAdFailed(int errorCode) {
            // Restored first, so a new request is allowed after a failure too.
            UserApp.curApp().setSharePrefParamBooleanValue("dbt_jd_video_canReuqest", true);
            log(" 请求失败 msg : " + errorCode);
            isloaded = false;
            notifyRequestAdFail(errorCode + "");
        }

        @Override
        public void onAdsLoaded(Map<String, List<IRewardAd>> adMap) {
            UserApp.curApp().setSharePrefParamBooleanValue("dbt_jd_video_canReuqest", true);
            // Results are keyed by pid. A missing map, or a missing or empty entry, counts as a
            // failed request.
            if (adMap == null || adMap.get(mPid) == null || adMap.get(mPid).isEmpty()) {
                log(" 请求失败，获取视频map为0 : " );
                notifyRequestAdFail("");
                return;
            }

            log(" 请求成功  : " + (System.currentTimeMillis() - mTime));
            // Only the first ad for the pid is kept; any others in the list are ignored.
            mIRewardAd = adMap.get(mPid).get(0);
            // A null first entry ends the callback with no notification and isloaded still false.
            if (mIRewardAd == null) {
                return;
            }

            // An ad the SDK reports as not valid counts as a failed request.
            if (!mIRewardAd.isValid()) {
                notifyRequestAdFail("广告无效");
                return;
            }
            // The ad is muted before it is reported as loaded.
            mIRewardAd.setMute(true);
            isloaded = true;
            notifyRequestAdSuccess();
        }
    };

    IRewardAdStatusListener mIRewardAdStatusListener = new IRewardAdStatusListener() {
        @Override
        public void onRewarded() {
            log(" 视频奖励" );
            // The reward is notified before the flag is set, so onResume can report a close that
            // may not come.
            notifyVideoRewarded("");
            isReward = true;
        }

        @Override
        public void onAdShown() {
            log(" 展示广告" );
            if (ctx == null || ((Activity) ctx).isFinishing()){
                return;
            }

            notifyVideoStarted();
            // Cleared at show time, so a reward from an earlier play does not trigger onResume.
            isReward = false;
        }

        @Override
        public void onAdClicked() {
            log(" 点击广告" );
            if (ctx == null || ((Activity) ctx).isFinishing()){
                return;
            }

        }

        @Override
        public void onAdCompleted() {
            log(" 播完广告" );
            notifyVideoCompleted();
        }

        @Override
        public void onAdClosed() {
            log(" 关闭广告" );
            // Cleared on close, so onResume does not report a second close.
            isReward = false;
            notifyCloseVideoAd();
        }

        @Override
        public void onAdError(int errorCode, int extra) {
            log( " onVideoError errorCode : " + errorCode + "  extra : " + extra);
            // A playback error is reported as a close, and isReward is left unchanged.
            notifyCloseVideoAd();
        }
    };

    // 请求超时
    @Override
    public void requestTimeOut() {
    }

    private void log(String msg){
        TAG = adPlatConfig.platId + "------Pps Video ";
        DAULogger.LogDByDebug(TAG + msg);
    }

    @Override
    public void onResume() {
        log( " onResume isReward : " + isReward );
        // After a rewarded play that sent no close, returning to the activity reports the ad as
        // closed, once.
        if (isReward) {
            isReward = false;
            notifyCloseVideoAd();
        }
    }

    @Override
    public void onPause() {
        // Only logs; nothing is paused or released.
        log(" onPause");
    }
}
