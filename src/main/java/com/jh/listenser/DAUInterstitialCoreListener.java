/*
 * Callbacks an interstitial adapter makes to the core, each with the adapter first: request
 * success or failure, then show, click and close.
 */
package com.jh.listenser;

import com.jh.adapters.DAUInterstitialAdapter;

public interface DAUInterstitialCoreListener {
    void onRequestAdSuccess(DAUInterstitialAdapter adapter);

    void onRequestAdFail(DAUInterstitialAdapter adapter, String msg);

    void onShowAd(DAUInterstitialAdapter adapter);

    void onClickAd(DAUInterstitialAdapter adapter);

    void onCloseAd(DAUInterstitialAdapter adapter);
}
