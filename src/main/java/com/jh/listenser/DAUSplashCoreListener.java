/*
 * Callbacks a splash adapter makes to the core, always with the adapter first: request result,
 * show, click and close.
 */
package com.jh.listenser;

import com.jh.adapters.DAUSplashAdapter;

public interface DAUSplashCoreListener {
    void onRequestAdSuccess(DAUSplashAdapter adapter);

    void onRequestAdFail(DAUSplashAdapter adapter, String msg);

    void onShowAd(DAUSplashAdapter adapter);

    void onClickAd(DAUSplashAdapter adapter);

    void onCloseAd(DAUSplashAdapter adapter);
}
