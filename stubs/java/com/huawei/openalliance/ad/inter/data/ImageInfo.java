/*
 * Stand-in for the ad network's SDK, which no registry serves: only the members that this
 * project calls, written from its callers.
 */
package com.huawei.openalliance.ad.inter.data;

public class ImageInfo {
    private final String url;

    public ImageInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
