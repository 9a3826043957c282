/*
 * Drives each adapter kind against ads put in AdInventory and checks the exact order of callbacks
 * the mediation core receives, plus the views each adapter adds to the host. A test puts an ad
 * under a slot id and requests it with that id as pid. It then steps the main looper: idle for
 * answers posted at once, waitFor when a picture must come over HTTP on Volley threads, and
 * idleFor for timed closes. Consent, the banner gate and the native-show flag live in
 * PpsSdkManager and apply across adapters.
 */
package com.jh.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.huawei.openalliance.ad.inter.AdInventory;
import com.huawei.openalliance.ad.views.PPSBannerView;
import com.huawei.openalliance.ad.views.PPSSplashView;
import com.jh.config.DAUBannerConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.config.DAUNativeConfig;
import com.jh.config.DAUSplashConfig;
import com.jh.config.DAUVideoConfig;
import com.jh.listenser.DAUBannerCoreListener;
import com.jh.listenser.DAUInterstitialCoreListener;
import com.jh.listenser.DAUNativeCoreListener;
import com.jh.listenser.DAUSplashCoreListener;
import com.jh.listenser.DAUVideoCoreListener;
import com.jh.config.DAUAdPlatDistribConfig;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.UserApp;
import com.weltaria.common.ct.CtUrlHelper;

import org.junit.Before;
import org.junit.Test;

import java.util.List;
import java.util.Map;

public class AdaptersTest extends AdTestSupport {

    @Before
    public void setUp() {
        // Consent is stored up front so that each test's first request is not stopped at the
        // consent screen.
        storeConsent();
    }

    private PpsNativeInterstitialAdapter interstitial(String adIdVals) {
        return new PpsNativeInterstitialAdapter(activity, new DAUInterstitialConfig(), config(adIdVals),
                (DAUInterstitialCoreListener) listener);
    }

    private PpsNativeAdapter nativeAdapter(String adIdVals) {
        return new PpsNativeAdapter(activity, new DAUNativeConfig(), config(adIdVals), (DAUNativeCoreListener) listener);
    }

    /** The newest overlay that the interstitial added to the activity. */
    private ViewGroup overlay() {
        // The container set by setContentView is the first child. When nothing was added, this
        // returns the container itself, which the native-switch test relies on.
        ViewGroup content = activity.findViewById(android.R.id.content);
        return (ViewGroup) content.getChildAt(content.getChildCount() - 1);
    }

    @Test
    public void bannerLoadsIntoContainerClosesAndWaitsThirtySeconds() throws Exception {
        AdInventory.put("banner", "Banner", "text", png(32, 5));
        PpsBannerAdapter adapter = new PpsBannerAdapter(container, activity, new DAUBannerConfig(), config("app,banner"),
                (DAUBannerCoreListener) listener);

        assertTrue(adapter.startRequestAd());
        idle();
        assertEquals(List.of("onRequestAdSuccess"), events);
        PPSBannerView bannerView = (PPSBannerView) container.getChildAt(0);
        assertEquals(View.GONE, container.getChildAt(1).getVisibility());

        // Clicking the banner view's second child closes the ad and takes the banner out of the
        // container.
        bannerView.getChildAt(1).performClick();
        assertEquals(List.of("onRequestAdSuccess", "onCloseAd"), events);
        assertNull(bannerView.getParent());
        // Right after the close, the manager's thirty-second banner gate refuses a new request.
        assertFalse(adapter.startRequestAd());
    }

    @Test
    public void nativeAdArrivesWithItsViewsAndReportsItsShow() throws Exception {
        AdInventory.put("native", "Native", "text", png(40, 20));
        assertTrue(nativeAdapter("app,native").startRequestAd(1));
        // The native picture is fetched over HTTP on Volley threads, so the test polls until the
        // success callback has stored the list.
        waitFor(() -> nativeAdsInfos != null);

        assertEquals(List.of("onRequestAdSuccess"), events);
        assertEquals(1, nativeAdsInfos.size());
        Map<String, Object> content = nativeAdsInfos.get(0).getContent();
        View parentView = (View) content.get("parent_view");
        assertTrue(content.get("media_view") instanceof FrameLayout);

        // After this, a native ad counts as showing in the manager. That is why turning the switch
        // on below makes canShowInters false.
        nativeAdsInfos.get(0).onShowNativeAd(parentView);
        parentView.performClick();
        assertEquals(List.of("onRequestAdSuccess", "onShowAd", "onClickAd"), events);
        UserApp.curApp().setSharePrefParamBooleanValue("isControlInsterAndBidAds", true);
        assertFalse(PpsSdkManager.getInstance().canShowInters());
    }

    @Test
    public void interstitialShowsItsOverlayAndClosesOnClick() throws Exception {
        AdInventory.put("inters", "Inters", "text", png(40, 20));
        PpsNativeInterstitialAdapter adapter = interstitial("app,inters");
        assertTrue(adapter.startRequestAd());
        waitFor(adapter::isLoaded);
        assertEquals(List.of("onRequestAdSuccess"), events);

        adapter.startShowAd();
        // The overlay and onShowAd appear only after the looper has run for some 200 ms.
        idleFor(200);
        ViewGroup overlay = overlay();
        assertEquals(List.of("onRequestAdSuccess", "onShowAd"), events);

        // One click on the view with id 10 reports a click and then a close. It also removes the
        // overlay and leaves nothing loaded for another show.
        overlay.findViewById(10).performClick();
        assertEquals(List.of("onRequestAdSuccess", "onShowAd", "onClickAd", "onCloseAd"), events);
        assertNull(overlay.getParent());
        assertFalse(adapter.isLoaded());
    }

    @Test
    public void splashShowsInRootClosesAfterSkipTimeAndOnResume() throws Exception {
        AdInventory.put("splash", "Splash", "text", null);
        DAUSplashConfig splashConfig = new DAUSplashConfig();
        // skipOutTime is in seconds: 2.5 gives a close exactly 2500 ms after the show. So 2499 ms
        // adds nothing, and one more millisecond adds onCloseAd.
        splashConfig.skipOutTime = 2.5;
        PpsSplashAdapter adapter = new PpsSplashAdapter(container, activity, splashConfig, config("app,splash"),
                (DAUSplashCoreListener) listener);

        assertTrue(adapter.startRequestAd());
        idle();
        assertEquals(List.of("onRequestAdSuccess", "onShowAd"), events);
        assertTrue(container.getChildAt(0) instanceof PPSSplashView);
        idleFor(2499);
        assertEquals(2, events.size());
        idleFor(1);
        assertEquals(List.of("onRequestAdSuccess", "onShowAd", "onCloseAd"), events);

        // Together, the two resumes after the close add only one onClickAd and one more onCloseAd.
        adapter.onResume();
        adapter.onResume();
        assertEquals(List.of("onRequestAdSuccess", "onShowAd", "onCloseAd", "onClickAd", "onCloseAd"), events);
    }

    @Test
    public void videoPlaysRewardsClosesAndCanBeRequestedAgain() throws Exception {
        AdInventory.put("video", "Video", "text", null);
        PpsVideoAdapter adapter = new PpsVideoAdapter(activity, new DAUVideoConfig(), config("app,video"),
                (DAUVideoCoreListener) listener);

        assertTrue(adapter.startRequestAd());
        idle();
        assertTrue(adapter.isLoaded());
        adapter.startShowAd();
        idle();
        // onAdShown is posted with no delay, so one idle reports the start. Completion, reward and
        // close come 1000 ms later.
        assertEquals(List.of("onRequestAdSuccess", "onVideoStarted"), events);
        idleFor(1000);
        assertEquals(List.of("onRequestAdSuccess", "onVideoStarted", "onVideoCompleted", "onVideoRewarded:",
                "onCloseVideoAd"), events);
        adapter.onResume();
        assertEquals(5, events.size());
        assertTrue(adapter.startRequestAd());
    }

    @Test
    public void requestsWithoutAppidOrPidAreRefusedBeforeLoading() {
        // Every kind refuses both strings at once, and the empty log after idle shows that no
        // failure callback is sent either.
        for (String adIdVals : new String[] {"app", ",pid"}) {
            assertFalse(new PpsBannerAdapter(container, activity, new DAUBannerConfig(), config(adIdVals),
                    (DAUBannerCoreListener) listener).startRequestAd());
            assertFalse(nativeAdapter(adIdVals).startRequestAd(1));
            assertFalse(interstitial(adIdVals).startRequestAd());
            assertFalse(new PpsSplashAdapter(container, activity, new DAUSplashConfig(), config(adIdVals),
                    (DAUSplashCoreListener) listener).startRequestAd());
            assertFalse(new PpsVideoAdapter(activity, new DAUVideoConfig(), config(adIdVals),
                    (DAUVideoCoreListener) listener).startRequestAd());
        }
        idle();
        assertEquals(List.of(), events);
    }

    @Test
    public void missingAdAndMissingImageAreReportedAsFailures() throws Exception {
        AdInventory.put("imageless", "Imageless", "text", null);
        // Slot "empty" holds no ad, so the load fails with the no-ad code. The imageless ads do
        // load, but the adapters fail them for lacking a picture.
        assertTrue(nativeAdapter("app,empty").startRequestAd(1));
        assertTrue(nativeAdapter("app,imageless").startRequestAd(1));
        assertTrue(interstitial("app,imageless").startRequestAd());
        idle();
        // Each answer is posted with no delay and runs in request order, so the log follows the
        // order of the three requests.
        assertEquals(List.of("onRequestAdFail:" + AdInventory.ERROR_CODE_NO_AD, "onRequestAdFail:获取图片失败",
                "onRequestAdFail:获取图片失败"), events);

        // The ad is served, but its image is gone by the time it is fetched.
        AdInventory.put("broken", "Broken", "text", png(40, 20));
        assertTrue(interstitial("app,broken").startRequestAd());
        // The request has already taken the ad from the inventory, but clearing also drops the
        // picture. The download then gets a 404 and fails with the fetch message.
        AdInventory.clear();
        waitFor(() -> events.size() > 3);
        assertEquals("onRequestAdFail:请求图片失败", events.get(3));
    }

    @Test
    public void interstitialSizesItsCloseButtonAndPicture() throws Exception {
        AdInventory.put("inters", "Inters", "text", png(200, 100));
        DAUAdPlatDistribConfig config = config("app,inters");
        PpsNativeInterstitialAdapter adapter = new PpsNativeInterstitialAdapter(activity, new DAUInterstitialConfig(), config,
                (DAUInterstitialCoreListener) listener);
        assertTrue(adapter.startRequestAd());
        waitFor(adapter::isLoaded);

        // This is 20 dp in pixels, rounded. At density 1.0 it is 20, and the first case then
        // expects a close button 20 wide and 32 tall.
        int px = (int) (20 * activity.getResources().getDisplayMetrics().density + 0.5);
        Drawable icon = activity.getDrawable(CtUrlHelper.getIdByName("drawable", "ic_ad_close"));
        // Each case is position, size string, width and height. Position 2 with "20" makes the
        // button 1.6 times as tall as it is wide. Position 1 with "20,30" gives a 20 dp square. A
        // size that is not a number gives the ic_ad_close drawable's own size.
        Object[][] cases = {{2, "20", px, (int) (px * 1.6)}, {1, "20,30", px, px},
                {1, "big", icon.getIntrinsicWidth(), icon.getIntrinsicHeight()}};
        for (Object[] c : cases) {
            config.clsbtnPosition = (int) c[0];
            config.clsbtnSize = (String) c[1];
            // The config fields are read at each show, and each show adds a new overlay, which
            // overlay() picks as the newest.
            adapter.startShowAd();
            idleFor(200);
            ViewGroup.LayoutParams closeButton = overlay().findViewById(2).getLayoutParams();
            assertEquals(c[2], closeButton.width);
            assertEquals(c[3], closeButton.height);
        }
        int shorterSide = Math.min(BaseActivityHelper.getScreenWidth(activity), BaseActivityHelper.getScreenHeight(activity));
        ViewGroup.LayoutParams picture = overlay().findViewById(1).getLayoutParams();
        // The picture takes 0.9 of the shorter screen side and keeps the 200 by 100 image's 2:1
        // ratio. A 320 px side gives 288 by 144.
        assertEquals((int) (0.9f * shorterSide), picture.width);
        assertEquals(picture.width / 2, picture.height);
    }

    @Test
    public void interstitialClosesUnshownWhileANativeAdShowsUnderTheSwitch() throws Exception {
        AdInventory.put("inters", "Inters", "text", png(40, 20));
        PpsNativeInterstitialAdapter adapter = interstitial("app,inters");
        assertTrue(adapter.startRequestAd());
        waitFor(adapter::isLoaded);
        UserApp.curApp().setSharePrefParamBooleanValue("isControlInsterAndBidAds", true);
        PpsSdkManager.getInstance().setNativeAdShow(true);

        adapter.startShowAd();
        idleFor(200);
        // With the switch on and a native ad showing, the show closes without onShowAd and adds no
        // overlay, so overlay() finds only the container.
        assertEquals(List.of("onRequestAdSuccess", "onCloseAd"), events);
        assertEquals(container, overlay());
    }

    @Test
    public void videoRefusesASecondRequestWhileLoading() {
        AdInventory.put("video", "Video", "text", null);
        PpsVideoAdapter adapter = new PpsVideoAdapter(activity, new DAUVideoConfig(), config("app,video"),
                (DAUVideoCoreListener) listener);
        assertTrue(adapter.startRequestAd());
        // The first request is still waiting for its posted answer, so the second one fails at
        // once with the repeat message and returns false.
        assertFalse(adapter.startRequestAd());
        assertEquals(List.of("onRequestAdFail:SDK规则，不允许重复请求"), events);
    }
}
