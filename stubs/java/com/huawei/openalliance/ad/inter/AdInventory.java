/*
 * Stand-in for the ad network's SDK, which no registry serves: only the members that this
 * project calls, written from its callers.
 */
package com.huawei.openalliance.ad.inter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.data.IRewardAd;
import com.huawei.openalliance.ad.inter.data.ImageInfo;
import com.huawei.openalliance.ad.inter.listeners.IRewardAdStatusListener;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import java.util.function.IntConsumer;

/**
 * Stands for the ad network's server: what each ad slot serves. The ads' images are served over
 * HTTP from 127.0.0.1 on a free port, started on first use; an ad put without an image has none.
 */
public class AdInventory {
    public static final int ERROR_CODE_NO_AD = 204;

    private static final Map<String, Ad> ADS = new ConcurrentHashMap<>();
    private static final Map<String, byte[]> IMAGES = new ConcurrentHashMap<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static HttpServer server;
    private static int imageCount;

    public static synchronized void put(String adId, String title, String description, byte[] image) {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            server.createContext("/", exchange -> {
                byte[] body = IMAGES.get(exchange.getRequestURI().getPath());
                exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
                if (body != null) {
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(body);
                    }
                }
                exchange.close();
            });
            server.start();
        }
        String imageUrl = null;
        if (image != null) {
            String path = "/image/" + (++imageCount);
            IMAGES.put(path, image);
            imageUrl = "http://127.0.0.1:" + server.getAddress().getPort() + path;
        }
        ADS.put(adId, new Ad(title, description, imageUrl));
    }

    public static void clear() {
        ADS.clear();
        IMAGES.clear();
    }

    public static Ad get(String adId) {
        return ADS.get(adId);
    }

    /** Each slot that holds an ad, with a list of that one ad. */
    @SuppressWarnings("unchecked")
    static <T> Map<String, List<T>> find(String[] adIds) {
        Map<String, List<T>> found = new HashMap<>();
        for (String adId : adIds) {
            Ad ad = ADS.get(adId);
            if (ad != null) {
                found.put(adId, Collections.singletonList((T) ad));
            }
        }
        return found;
    }

    /** Answers a load later: the slots that hold an ad, or no ad for any of them. */
    static <T> void load(String[] adIds, Consumer<Map<String, List<T>>> loaded, IntConsumer failed) {
        final Map<String, List<T>> ads = find(adIds);
        post(() -> {
            if (ads.isEmpty()) {
                failed.accept(ERROR_CODE_NO_AD);
            } else {
                loaded.accept(ads);
            }
        }, 0);
    }

    /** Every answer of the SDK comes later, on the main thread. */
    public static void post(Runnable answer, long delayMillis) {
        MAIN.postDelayed(answer, delayMillis);
    }

    public static void cancel(Runnable answer) {
        MAIN.removeCallbacks(answer);
    }

    public static final class Ad implements INativeAd, IRewardAd {
        private final String title;
        private final String description;
        private final List<ImageInfo> imageInfos;

        Ad(String title, String description, String imageUrl) {
            this.title = title;
            this.description = description;
            this.imageInfos = imageUrl == null ? Collections.<ImageInfo>emptyList()
                    : Collections.singletonList(new ImageInfo(imageUrl));
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public String getDescription() {
            return description;
        }

        @Override
        public String getLabel() {
            // getLabel and getCta return fixed texts here, while the SDK's ad gives the ones its
            // server sent.
            return "广告";
        }

        @Override
        public String getCta() {
            return "打开";
        }

        @Override
        public List<ImageInfo> getImageInfos() {
            return imageInfos;
        }

        /**
         * setAutoDownloadApp and setMute do nothing here, while the SDK's ad applies the download
         * and sound settings.
         */
        @Override
        public void setAutoDownloadApp(boolean autoDownload) {
        }

        /**
         * isValid and isExpired give fixed answers here, while the SDK's ad reports whether it can
         * still be shown.
         */
        @Override
        public boolean isValid() {
            return true;
        }

        @Override
        public boolean isExpired() {
            return false;
        }

        @Override
        public void setMute(boolean mute) {
        }

        /** Shown at once; the video plays for one second, then completes, rewards and closes. */
        @Override
        public void show(Context context, final IRewardAdStatusListener listener) {
            post(listener::onAdShown, 0);
            post(() -> {
                listener.onAdCompleted();
                listener.onRewarded();
                listener.onAdClosed();
            }, 1000);
        }
    }
}
