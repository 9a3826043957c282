/*
 * Process-wide singleton that holds user consent and display gating shared by the PPS adapters.
 * isInit lazily opens a private preferences file and turns on SDK logging on its first call.
 * setIsAgreeProtocl and getIsAgreeProtocol therefore have no effect until isInit has run with a
 * context. Without stored consent, the first isInit launches ProtocolActivity, and later calls
 * fall back to whether user info is enabled in HiAd.
 */
package com.jh.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.huawei.openalliance.ad.inter.HiAd;
import com.jh.adapters.protocol.ProtocolActivity;
import com.jh.utils.DAULogger;
import com.weltaria.game.GameActHelper;

public class PpsSdkManager {

    private static PpsSdkManager instance;
    private SharedPreferences mPreferences;
    protected boolean IS_TEST = false;

    private static final String PROTOCL = "protocl";
    public boolean isShowPortocol = false;

    /**
     * Lazily creates the single instance, checking again under the class lock.
     */
    public static PpsSdkManager getInstance() {
        if (null == instance) {
                synchronized (PpsSdkManager.class) {
                    if (null == instance) {
                        instance = new PpsSdkManager();
                    }
                }
        }
        return instance;
    }

    public boolean isInit(Context context) {
        if (mPreferences == null) {
            mPreferences = context.getSharedPreferences("PpsAd", Context.MODE_PRIVATE);
            HiAd.getInstance(context).initLog(true, android.util.Log.INFO);
        }
        boolean isAgreeProtocol = getIsAgreeProtocol();
        if (isAgreeProtocol) {
            return true;
        }

        DAULogger.LogDByDebug("isInit  isShowPortocol : " + isShowPortocol);
        if (isShowPortocol) {
            DAULogger.LogDByDebug("isInit  HiAd.getInstance(context).isEnableUserInfo() : " + HiAd.getInstance(context).isEnableUserInfo());
            if (HiAd.getInstance(context).isEnableUserInfo()) {
                return true;
            }
            return false;
        } else {
            // The flag is set before launching, so the consent screen opens at most once per
            // process; every call before consent returns false.
            isShowPortocol = true;
            Intent intent = new Intent(context, ProtocolActivity.class);
            context.startActivity(intent);
            return false;
        }
    }

    public void setIsAgreeProtocl(boolean agree) {
        if (mPreferences != null) {
            // commit writes synchronously, so the value is stored before this returns.
            mPreferences.edit().putBoolean(PROTOCL, agree).commit();
        }
    }

    public boolean getIsAgreeProtocol() {
        boolean isAgreeProtocol = false;
        if (mPreferences != null) {
            isAgreeProtocol = mPreferences.getBoolean(PROTOCL, false);
        }
        return isAgreeProtocol;
    }


    private static long BANNER_UPDATE_TIME = 1000 * 30;
    private long mBannerCloseTime = 0;
    private boolean isNativeAdShow = false;



    public boolean canShowBanner(long time){
        DAULogger.LogDByDebug("canShowBanner time : " + time);
        DAULogger.LogDByDebug("canShowBanner mBannerCloseTime : " + mBannerCloseTime);
        // E.g. a close at 100000 ms blocks banners until time passes 130000 ms; with the initial
        // value 0, any time above 30000 passes.
        return (time - mBannerCloseTime) > BANNER_UPDATE_TIME;
    }

    public void setBannerCloseTime(long closeTime){
        mBannerCloseTime = closeTime;
    }

    public void setNativeAdShow(boolean show){
        isNativeAdShow =show;
    }

    public boolean canShowInters(){
        // Interstitials are blocked only when the game's control flag is on and a native ad is
        // marked as showing.
        return !GameActHelper.isControlInsterAndBidAds() || !isNativeAdShow;
    }
}
