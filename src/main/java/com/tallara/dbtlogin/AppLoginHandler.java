/*
 * Runs sign-in through an external app found by Intent action. start stores the callback, checks
 * that some app answers the action, and starts it for a result with appId and scope extras. The
 * answer comes back through handleActivityResult or handleNewIntent, and report turns it into a
 * single callback.
 */
package com.tallara.dbtlogin;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Signs in through the sign-in app on the device that answers the login type as an Intent action.
 * It answers with an activity result, or by starting the login screen again, with an "account"
 * extra.
 */
public class AppLoginHandler implements LoginHandler {
    /**
     * Only activity results that carry this code are treated as sign-in answers.
     */
    static final int REQUEST_CODE = 1001;
    private final String action;
    private LoginCallback callback;

    public AppLoginHandler(String action) {
        this.action = action;
    }

    @Override
    public void start(Activity activity, String appId, String scope, LoginCallback callback) {
        // Stored before the lookup so that report can use it whichever way the answer comes back.
        this.callback = callback;
        Intent intent = new Intent(action);
        intent.putExtra("appId", appId);
        intent.putExtra("scope", scope);
        // With no app answering the action, the failure is reported at once and nothing is
        // started.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            callback.doFinish("fail", "no app answers " + action);
            return;
        }
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void handleNewIntent(Activity activity, Intent intent) {
        // A new Intent counts as RESULT_OK, so it succeeds only if it carries a non-empty
        // "account".
        report(Activity.RESULT_OK, intent);
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes are ignored, and the callback is not called.
        if (requestCode == REQUEST_CODE) {
            report(resultCode, data);
        }
    }

    private void report(int resultCode, Intent data) {
        // With no data the account is null. A RESULT_OK without an account is not a cancel, so it
        // fails: result -1 with no extra gives "sign-in answered -1 without an account".
        String account = data == null ? null : data.getStringExtra("account");
        if (resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(account)) {
            callback.doFinish("success", account);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            callback.doFinish("cancel", "");
        } else {
            callback.doFinish("fail", "sign-in answered " + resultCode + " without an account");
        }
    }
}
