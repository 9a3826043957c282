/*
 * Constants for how a feed ad is delivered; 1 means a ready view.
 */
package com.weltaria.ad;

public class FeedAdsType {
    // The ad comes as a ready view.
    public static final int DATA_VIEW_ADMOB = 1;
}
