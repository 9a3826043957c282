/*
 * Stand-in for the ad network's SDK, which no registry serves: only the members that this
 * project calls, written from its callers.
 */
package com.huawei.openalliance.ad.inter.data;

import java.util.List;

public interface INativeAd {
    String getTitle();

    String getDescription();

    String getLabel();

    String getCta();

    List<ImageInfo> getImageInfos();

    void setAutoDownloadApp(boolean autoDownload);

    boolean isValid();

    boolean isExpired();
}
