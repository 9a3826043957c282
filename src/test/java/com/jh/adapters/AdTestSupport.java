/*
 * Base for the adapter tests. Before each test it clears the singletons and the ad inventory,
 * builds a fresh host Activity whose content view is an empty container, and makes one proxy
 * listener that logs every callback into events in call order. Tests put ads in AdInventory, build
 * an adapter with config("appid,pid"), then step the main looper with idle, idleFor or waitFor,
 * because every SDK answer is posted there.
 */
package com.jh.adapters;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.android.volley.VolleySingleton;
import com.huawei.openalliance.ad.inter.AdInventory;
import com.huawei.openalliance.ad.inter.HiAd;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.listenser.DAUBannerCoreListener;
import com.jh.listenser.DAUInterstitialCoreListener;
import com.jh.listenser.DAUNativeCoreListener;
import com.jh.listenser.DAUSplashCoreListener;
import com.jh.listenser.DAUVideoCoreListener;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/**
 * Plays the mediation core around the adapters: a host Activity, platform configs and one
 * listener for all five ad kinds that records each call as "method" or "method:message".
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AdTestSupport {
    /**
     * Kept in call order, so a test checks the whole sequence with one equals. JUnit builds a new
     * instance for each test, so the list never needs clearing.
     */
    protected final List<String> events = new ArrayList<>();
    /**
     * Set only by a callback whose second argument is a List, which the native success callback
     * passes.
     */
    protected List<DAUNativeAdsInfo> nativeAdsInfos;
    protected Object listener;
    protected Activity activity;
    protected FrameLayout container;

    @Before
    public void setUpHost() throws Exception {
        // Reflection empties each singleton's static instance field, so a later test does not see
        // what an earlier test left there.
        for (Class<?> singleton : new Class<?>[] {PpsSdkManager.class, VolleySingleton.class}) {
            java.lang.reflect.Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        AdInventory.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // HiAd keeps one instance for the whole run and is not reset above, so its flag is set
        // back here.
        HiAd.getInstance(activity).enableUserInfo(false);
        container = new FrameLayout(activity);
        activity.setContentView(container);
        listener = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {DAUBannerCoreListener.class,
                DAUNativeCoreListener.class, DAUInterstitialCoreListener.class, DAUSplashCoreListener.class,
                DAUVideoCoreListener.class}, (proxy, method, args) -> {
            // A List second argument is kept for the test and left out of the log. Any other
            // second argument follows a colon: onRequestAdFail(adapter, 204) logs
            // "onRequestAdFail:204", and an empty string still leaves "onVideoRewarded:".
            if (args.length > 1 && args[1] instanceof List) {
                nativeAdsInfos = (List<DAUNativeAdsInfo>) args[1];
                events.add(method.getName());
            } else {
                events.add(method.getName() + (args.length > 1 ? ":" + args[1] : ""));
            }
            return null;
        });
    }

    /** The user has agreed once: the first isInit opens the consent screen, which stores it. */
    protected void storeConsent() {
        PpsSdkManager.getInstance().isInit(activity);
        PpsSdkManager.getInstance().setIsAgreeProtocl(true);
    }

    /**
     * adIdVals is "appid,pid". The refused cases in the tests are "app", which has no pid, and
     * ",pid", which has an empty appid.
     */
    protected static DAUAdPlatDistribConfig config(String adIdVals) {
        DAUAdPlatDistribConfig config = new DAUAdPlatDistribConfig();
        config.platId = 687;
        config.adIdVals = adIdVals;
        return config;
    }

    protected static byte[] png(int width, int height) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Volley answers from its own threads through the main looper. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 500 times at 10 ms each, about five seconds, running main-looper work every
        // round. It returns quietly when time runs out, so a timeout shows up as a failure at the
        // caller's next assertion.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
    }
}
