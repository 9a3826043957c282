/*
 * Callbacks a native adapter makes to the core; a successful request carries the list of
 * DAUNativeAdsInfo items to display.
 */
package com.jh.listenser;

import com.jh.adapters.DAUNativeAdapter;
import com.jh.adapters.DAUNativeAdsInfo;

import java.util.List;

public interface DAUNativeCoreListener {
    void onRequestAdSuccess(DAUNativeAdapter adapter, List<DAUNativeAdsInfo> nativeAdsInfoList);

    void onRequestAdFail(DAUNativeAdapter adapter, String msg);

    void onShowAd(DAUNativeAdapter adapter);

    void onClickAd(DAUNativeAdapter adapter);
}
