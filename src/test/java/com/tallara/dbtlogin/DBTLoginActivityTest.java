/*
 * Runs DBTLoginActivity against a sign-in activity registered in Robolectric's package manager. It
 * checks which result string each path hands to DBTLoginHelper's callback: success with the
 * account, cancel, no app for the action, an empty request, or a restored screen. The screen turns
 * the request's JSON into extras and starts the sign-in app for a result; answer() acts as that
 * app.
 */
package com.tallara.dbtlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DBTLoginActivityTest {
    private static final String ACTION = "com.example.signin.LOGIN";
    /**
     * Field a becomes the appId extra and b the scope extra, as answer() checks.
     */
    private static final String REQUEST = "{\"a\":\"app-1\",\"b\":\"profile\"}";
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        DBTLoginHelper.loginType = ACTION;
        // Results are logged as "result:msg", so an empty message leaves a trailing colon, as in
        // "cancel:".
        DBTLoginHelper.getInstance().setLoginCallback((result, msg) -> results.add(result + ":" + msg));
        // The sign-in app on the device answers the login type's action.
        ComponentName signIn = new ComponentName("com.example.signin", "com.example.signin.SignInActivity");
        IntentFilter filter = new IntentFilter(ACTION);
        // An implicit activity start matches only filters that carry the default category, so
        // without it no app would answer.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(signIn);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(signIn, filter);
    }

    private Activity start(String request) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DBTLoginActivity.class)
                .putExtra("com.tallara.dbtlogin.DBTLoginActivity.LOGIN", request);
        return Robolectric.buildActivity(DBTLoginActivity.class, intent).setup().get();
    }

    /** The sign-in app's answer to the request that the screen sent it. */
    private void answer(Activity activity, int resultCode, Intent data) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("app-1", request.intent.getStringExtra("appId"));
        assertEquals("profile", request.intent.getStringExtra("scope"));
        shadowOf(activity).receiveResult(request.intent, resultCode, data);
    }

    @Test
    public void signInWithAnAccountReachesTheAppsCallback() {
        Activity activity = start(REQUEST);
        answer(activity, Activity.RESULT_OK, new Intent().putExtra("account", "player-7"));
        assertEquals(List.of("success:player-7"), results);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelledUnansweredEmptyAndRestoredLoginsEndWithTheirResults() {
        answer(start(REQUEST), Activity.RESULT_CANCELED, null);
        // No activity answers this action, so the next start fails and names it.
        DBTLoginHelper.loginType = "com.example.NOBODY";
        start(REQUEST);
        start("");
        // A saved-state Bundle with no launch intent is how the screen looks when Android
        // recreates it; that case ends as unknown.
        Robolectric.buildActivity(DBTLoginActivity.class).create(new Bundle());
        assertEquals(List.of("cancel:", "fail:no app answers com.example.NOBODY", "fail:intent login is empty", "unknown:"),
                results);
    }
}
