/*
 * Checks PpsSdkManager's consent flow by acting as the user in ProtocolActivity, and checks its
 * two gates: banners after a close, and interstitials while a native ad shows. Each test gets a
 * fresh manager because the base class clears the singleton beforehand.
 */
package com.jh.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.jh.adapters.protocol.ProtocolActivity;
import com.weltaria.common.UserApp;
import com.weltaria.common.ct.CtUrlHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

public class PpsSdkManagerTest extends AdTestSupport {
    private PpsSdkManager manager;

    @Before
    public void setUp() {
        manager = PpsSdkManager.getInstance();
    }

    /** Opens ProtocolActivity as Android would, and answers its dialog as a user would. */
    private ProtocolActivity answerConsent(Intent intent, boolean checked, String button) {
        ProtocolActivity protocol = Robolectric.buildActivity(ProtocolActivity.class, intent).setup().get();
        // The consent screen asks its question in a dialog, taken here as the newest dialog
        // Robolectric has recorded.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(CtUrlHelper.getIdByName("id", "prompt_check_box"))).setChecked(checked);
        ArrayList<View> found = new ArrayList<>();
        // Text search also matches non-button views that carry the same label, so only Buttons are
        // clicked.
        dialog.getWindow().getDecorView().findViewsWithText(found, button, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view instanceof Button) {
                view.performClick();
            }
        }
        return protocol;
    }

    @Test
    public void firstRequestOpensConsentAndCheckedConfirmStoresIt() {
        assertFalse(manager.isInit(activity));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProtocolActivity.class.getName(), started.getComponent().getClassName());

        ProtocolActivity protocol = answerConsent(started, true, "同意");
        assertTrue(protocol.isFinishing());
        // A confirm with the box checked stores the agreement, so isInit now returns true.
        assertTrue(manager.getIsAgreeProtocol());
        assertTrue(manager.isInit(activity));
    }

    @Test
    public void cancelKeepsAdsOffAndUncheckedConfirmAllowsThemWithoutStoringConsent() {
        assertFalse(manager.isInit(activity));
        Intent started = shadowOf(activity).getNextStartedActivity();

        // The same launch intent is answered twice. First comes cancel, which leaves ads off. Then
        // comes an unchecked confirm, which allows ads while the stored agreement stays false.
        assertTrue(answerConsent(started, true, "取消").isFinishing());
        assertFalse(manager.isInit(activity));

        assertTrue(answerConsent(started, false, "同意").isFinishing());
        assertFalse(manager.getIsAgreeProtocol());
        assertTrue(manager.isInit(activity));
    }

    @Test
    public void bannerGateNeedsMoreThanThirtySecondsAfterAClose() {
        manager.setBannerCloseTime(10000);
        // The close is at 10000 ms. 40000 is exactly 30000 ms later and is still refused; the gate
        // opens only from 40001.
        assertFalse(manager.canShowBanner(40000));
        assertTrue(manager.canShowBanner(40001));
    }

    @Test
    public void interstitialsAreBlockedOnlyUnderTheSwitchWhileANativeAdShows() {
        // A native ad showing on its own does not block interstitials; the switch must be on too.
        manager.setNativeAdShow(true);
        assertTrue(manager.canShowInters());
        UserApp.curApp().setSharePrefParamBooleanValue("isControlInsterAndBidAds", true);
        assertFalse(manager.canShowInters());
        manager.setNativeAdShow(false);
        assertTrue(manager.canShowInters());
    }
}
