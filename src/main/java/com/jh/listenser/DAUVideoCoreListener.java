/*
 * Callbacks a rewarded video adapter makes to the core: request result, start, completion, reward
 * with a message, and close.
 */
package com.jh.listenser;

import com.jh.adapters.DAUVideoAdapter;

public interface DAUVideoCoreListener {
    void onRequestAdSuccess(DAUVideoAdapter adapter);

    void onRequestAdFail(DAUVideoAdapter adapter, String msg);

    void onVideoStarted(DAUVideoAdapter adapter);

    void onVideoCompleted(DAUVideoAdapter adapter);

    void onVideoRewarded(DAUVideoAdapter adapter, String rewardMsg);

    void onCloseVideoAd(DAUVideoAdapter adapter);
}
