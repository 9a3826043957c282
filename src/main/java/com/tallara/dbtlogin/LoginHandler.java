/*
 * start begins a sign-in; the other two methods take the Intents and activity results that come
 * back to the activity.
 */
package com.tallara.dbtlogin;

import android.app.Activity;
import android.content.Intent;

public interface LoginHandler {
    void start(Activity activity, String appId, String scope, LoginCallback callback);

    void handleNewIntent(Activity activity, Intent intent);

    void handleActivityResult(int requestCode, int resultCode, Intent data);
}
