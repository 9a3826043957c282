/*
 * Callbacks a banner adapter makes to the core: request success, request failure with a message,
 * and close.
 */
package com.jh.listenser;

import com.jh.adapters.DAUBannerAdapter;

public interface DAUBannerCoreListener {
    void onRequestAdSuccess(DAUBannerAdapter adapter);

    void onRequestAdFail(DAUBannerAdapter adapter, String msg);

    void onCloseAd(DAUBannerAdapter adapter);
}
