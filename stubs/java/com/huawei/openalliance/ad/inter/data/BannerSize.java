/*
 * Stand-in for the ad network's SDK, which no registry serves: only the members that this
 * project calls, written from its callers.
 */
package com.huawei.openalliance.ad.inter.data;

public class BannerSize {
    public static final BannerSize BANNER = new BannerSize();
}
