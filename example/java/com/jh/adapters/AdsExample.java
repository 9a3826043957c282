/*
 * Drives the ad adapters and the login screen end to end on Robolectric and prints one line per
 * step and per listener call. It fills the ad inventory, builds a host screen and one proxy
 * listener for every ad kind, and then runs consent, banner, native, interstitial, splash,
 * rewarded video, bad input and login in that order. Consent has to come first: the banner request
 * made before it starts the consent screen, and every later request runs with consent stored. The
 * test asserts nothing; its output is the result.
 */
package com.jh.adapters;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.openalliance.ad.inter.AdInventory;
import com.jh.adapters.protocol.ProtocolActivity;
import com.jh.config.DAUAdPlatDistribConfig;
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
import com.tallara.dbtlogin.DBTLoginActivity;
import com.tallara.dbtlogin.DBTLoginHelper;
import com.weltaria.common.ct.CtUrlHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/**
 * Plays the mediation core and the game around the adapters, and prints what happens: one line per
 * listener call or result.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsExample {
    /**
     * Set by the listener proxy when a native request reports its list; step 6 polls it to know
     * the ad has arrived.
     */
    private List<DAUNativeAdsInfo> nativeAdsInfos;

    /**
     * adIdVals is "appid,pid"; in this test the part after the comma is one of the slot names
     * filled in step 1, or "empty", or missing.
     */
    private static DAUAdPlatDistribConfig config(String adIdVals) {
        DAUAdPlatDistribConfig config = new DAUAdPlatDistribConfig();
        config.platId = 687;
        config.adIdVals = adIdVals;
        return config;
    }

    /**
     * Advances the paused main looper's clock by millis and runs every task due by then; with 0 it
     * runs only tasks that are already due.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Gives up after 500 rounds of 10 ms, about 5 s of real time, and returns without failing, so
     * a later step then sees the unmet state. Each round also runs due main-thread work, because
     * results posted to the main looper would otherwise never arrive.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idleFor(0);
        }
    }

    /**
     * findViewsWithText matches any view whose text contains the given text, ignoring case. Every
     * matching Button is clicked, so two buttons holding the text both fire; if nothing matches,
     * nothing happens.
     */
    private static void tap(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view instanceof Button) {
                view.performClick();
            }
        }
    }

    @Test
    public void run() throws Exception {
        System.out.println("1. ad server: slots banner, native, inters, splash, video; slot empty holds nothing");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 300×150 RGB image is encoded to PNG once, and the same bytes go to every slot.
        ImageIO.write(new BufferedImage(300, 150, BufferedImage.TYPE_INT_RGB), "png", png);
        // Each of the five slots gets two strings built from its name plus the image; no slot
        // named "empty" is put, and step 10 relies on that.
        for (String slot : new String[] {"banner", "native", "inters", "splash", "video"}) {
            AdInventory.put(slot, slot + " ad", "an ad for the " + slot + " slot", png.toByteArray());
        }

        System.out.println("2. host activity with a banner container and a splash root view");
        // setup() takes the activity through create, start and resume, so it can show views and
        // start other activities.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout screen = new LinearLayout(activity);
        FrameLayout bannerContainer = new FrameLayout(activity);
        FrameLayout splashRoot = new FrameLayout(activity);
        screen.addView(bannerContainer);
        screen.addView(splashRoot);
        activity.setContentView(screen);

        System.out.println("3. the core's listener for all five ad kinds prints each call: adapter, event, message");
        // A single dynamic proxy implements all five core listener interfaces, so the same object
        // is cast to whichever listener an adapter needs. Every method of those interfaces is void
        // and takes the adapter first, so args[0] is always the adapter and returning null is
        // valid.
        Object listener = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {DAUBannerCoreListener.class,
                DAUNativeCoreListener.class, DAUInterstitialCoreListener.class, DAUSplashCoreListener.class,
                DAUVideoCoreListener.class}, (proxy, method, args) -> {
            // The second argument, when there is one, is an error message, a reward message or the
            // native ad list.
            Object message = args.length > 1 ? args[1] : "";
            // Only native onRequestAdSuccess passes a List. It is kept for step 6 and printed as a
            // count, e.g. "1 native ad info".
            if (message instanceof List) {
                nativeAdsInfos = (List<DAUNativeAdsInfo>) message;
                message = nativeAdsInfos.size() + " native ad info";
            }
            System.out.println("   " + args[0].getClass().getSimpleName() + ", " + method.getName() + ", " + message);
            return null;
        });

        System.out.println("4. consent");
        PpsBannerAdapter banner = new PpsBannerAdapter(bannerContainer, activity, new DAUBannerConfig(), config("appid,banner"),
                (DAUBannerCoreListener) listener);
        System.out.println("   banner request without consent: " + banner.startRequestAd());
        // Pops the next Intent that the activity started; here it is the one the banner request
        // started while consent was missing.
        Intent consent = shadowOf(activity).getNextStartedActivity();
        System.out.println("   started " + consent.getComponent().getShortClassName());
        // Runs the started screen with that very Intent, so it sees the extras the banner request
        // put in.
        ProtocolActivity protocol = Robolectric.buildActivity(ProtocolActivity.class, consent).setup().get();
        // The consent dialog is the one shown last. The next line ticks its check box, found by
        // the resource name "prompt_check_box", and the tap after it clicks the button whose text
        // is the one ProtocolBaseDialog uses for confirm.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(CtUrlHelper.getIdByName("id", "prompt_check_box"))).setChecked(true);
        tap(dialog.getWindow().getDecorView(), "同意");
        System.out.println("   consent stored: " + PpsSdkManager.getInstance().getIsAgreeProtocol() + ", consent screen finished: "
                + protocol.isFinishing());

        System.out.println("5. banner");
        System.out.println("   request: " + banner.startRequestAd());
        // Runs the posted work of the new request before the next line clicks the second child
        // inside the container's first view, which this step treats as the close.
        idleFor(0);
        ((ViewGroup) bannerContainer.getChildAt(0)).getChildAt(1).performClick();
        System.out.println("   request right after the close: " + banner.startRequestAd());

        System.out.println("6. native");
        System.out.println("   request: " + new PpsNativeAdapter(activity, new DAUNativeConfig(), config("appid,native"),
                (DAUNativeCoreListener) listener).startRequestAd(1));
        // The native result can come from another thread, so the test polls for the list instead
        // of only idling the looper.
        waitFor(() -> nativeAdsInfos != null);
        Map<String, Object> content = nativeAdsInfos.get(0).getContent();
        System.out.println("   title:" + ((TextView) content.get("title_view")).getText() + ", content keys: " + content.keySet());
        View parentView = (View) content.get("parent_view");
        // The parent view is attached to the screen before it is reported shown and then clicked.
        screen.addView(parentView);
        nativeAdsInfos.get(0).onShowNativeAd(parentView);
        parentView.performClick();

        System.out.println("7. interstitial");
        PpsNativeInterstitialAdapter inters = new PpsNativeInterstitialAdapter(activity, new DAUInterstitialConfig(),
                config("appid,inters"), (DAUInterstitialCoreListener) listener);
        System.out.println("   request: " + inters.startRequestAd());
        // Shows only once the adapter says it is loaded, or after the 5 s the wait allows.
        waitFor(inters::isLoaded);
        inters.startShowAd();
        // 200 ms of main-thread time lets the show's posted work put its view up.
        idleFor(200);
        ViewGroup activityContent = activity.findViewById(android.R.id.content);
        // The last child of the content frame; if the show added nothing, this is still the screen
        // set in step 2 and the next line prints false.
        View overlay = activityContent.getChildAt(activityContent.getChildCount() - 1);
        System.out.println("   overlay on the activity: " + (overlay != screen));
        overlay.findViewById(10).performClick();

        System.out.println("8. splash, skipOutTime 3 s");
        DAUSplashConfig splashConfig = new DAUSplashConfig();
        // In seconds, so this splash asks for a 3 s time limit.
        splashConfig.skipOutTime = 3;
        System.out.println("   request: " + new PpsSplashAdapter(splashRoot, activity, splashConfig, config("appid,splash"),
                (DAUSplashCoreListener) listener).startRequestAd());
        idleFor(0);
        System.out.println("   views in the splash root: " + splashRoot.getChildCount());
        // Advances exactly the 3 s set above, so work timed by skipOutTime becomes due and runs.
        idleFor(3000);

        System.out.println("9. rewarded video");
        PpsVideoAdapter video = new PpsVideoAdapter(activity, new DAUVideoConfig(), config("appid,video"),
                (DAUVideoCoreListener) listener);
        System.out.println("   request: " + video.startRequestAd());
        idleFor(0);
        video.startShowAd();
        // One second of main-thread time for the video's playback callbacks before the same
        // adapter is asked again.
        idleFor(1000);
        System.out.println("   second request: " + video.startRequestAd());
        idleFor(0);

        System.out.println("10. bad config and empty slot");
        // "appid" has no comma, so the config carries no second part.
        System.out.println("   request with \"appid\": " + new PpsVideoAdapter(activity, new DAUVideoConfig(), config("appid"),
                (DAUVideoCoreListener) listener).startRequestAd());
        // Asks for the one slot name that step 1 never filled.
        System.out.println("   request for slot empty: " + new PpsNativeAdapter(activity, new DAUNativeConfig(),
                config("appid,empty"), (DAUNativeCoreListener) listener).startRequestAd(1));
        idleFor(0);

        System.out.println("11. login");
        String action = "com.example.signin.LOGIN";
        // A sign-in activity is registered in Robolectric's package manager with a filter for the
        // action and CATEGORY_DEFAULT. Intent.resolveActivity only matches default activities, so
        // without the category, or the filter, AppLoginHandler.start would report "fail" instead
        // of starting it.
        ComponentName signIn = new ComponentName("com.example.signin", "com.example.signin.SignInActivity");
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(signIn);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(signIn, filter);
        // Per DBTLoginHelper, whoever opens DBTLoginActivity sets loginType; here it is the action
        // answered by the activity registered above.
        DBTLoginHelper.loginType = action;
        DBTLoginHelper.getInstance().setLoginCallback((result, msg) -> System.out.println("   login result: " + result + ", " + msg));
        // The extra's JSON keys "a" and "b" are the field names of the login request class e.a.
        Intent login = new Intent(activity, DBTLoginActivity.class)
                .putExtra("com.tallara.dbtlogin.DBTLoginActivity.LOGIN", "{\"a\":\"app-1\",\"b\":\"profile\"}");
        Activity loginScreen = Robolectric.buildActivity(DBTLoginActivity.class, login).setup().get();
        // Pops the Intent started for a result together with its request code, which receiveResult
        // below needs to route the answer back.
        ShadowActivity.IntentForResult request = shadowOf(loginScreen).getNextStartedActivityForResult();
        System.out.println("   sign-in asked for appId " + request.intent.getStringExtra("appId") + ", scope "
                + request.intent.getStringExtra("scope"));
        // Delivers RESULT_OK with an "account" extra under the recorded request code.
        // AppLoginHandler.report turns RESULT_OK plus a non-empty account into doFinish("success",
        // account), and the login callback set above prints it.
        shadowOf(loginScreen).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("account", "player-7"));
        System.out.println("   login screen finished: " + loginScreen.isFinishing());
    }
}
