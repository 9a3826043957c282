/*
 * Holds one native ad's view map and passes the caller's show, click and remove reports to the
 * listener given at construction. The adapter fills the content, and the caller reads it and
 * reports back.
 */
package com.jh.adapters;

import android.view.View;

import java.util.Map;

/**
 * One native ad handed to the caller: its views under content keys ("parent_view", "media_view",
 * "title_view", "active_view", ...). The caller reports through it when it has shown, clicked or
 * removed the ad.
 */
public class DAUNativeAdsInfo {
    private DAUNativeAdsInfoListener listener;
    /**
     * Null until setContent; the map is held as given, so later changes to it show through
     * getContent.
     */
    private Map<String, Object> content;

    /**
     * The listener is not checked for null, so the three report methods need a non-null one.
     */
    public DAUNativeAdsInfo(DAUNativeAdsInfoListener listener) {
        this.listener = listener;
    }

    public void setContent(Map<String, Object> content) {
        this.content = content;
    }

    public Map<String, Object> getContent() {
        return content;
    }

    public void onShowNativeAd(View view) {
        listener.onShowNativeAd(view);
    }

    public void onClickNativeAd(View view) {
        listener.onClickNativeAd(view);
    }

    public void onRemoveNativeAd(View view) {
        listener.onRemoveNativeAd(view);
    }

    public interface DAUNativeAdsInfoListener {
        void onShowNativeAd(View parentView);

        void onClickNativeAd(View parentView);

        void onRemoveNativeAd(View parentView);
    }
}
