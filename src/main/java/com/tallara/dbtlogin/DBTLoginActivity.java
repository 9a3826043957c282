/*
 * Hosts one login attempt: it reads a JSON payload from the launching intent, starts a handler
 * chosen by DBTLoginHelper.loginType, forwards new intents and activity results to that handler,
 * and closes after reporting the outcome through doFinish.
 */
package com.tallara.dbtlogin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.weltaria.common.login.e;

public class DBTLoginActivity extends Activity implements LoginCallback {
    /**
     * Stays null when the payload is empty or the instance is restored, so both forwarding methods
     * then do nothing.
     */
    private LoginHandler loginHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DBTLoginHelper.log("DBTLoginActivity---onCreate");
        // A restored instance reports an unknown result and closes
        if (savedInstanceState != null) {
            doFinish("unknown", "");
        } else {
            String data = getIntent().getStringExtra("com.tallara.dbtlogin.DBTLoginActivity.LOGIN");
            DBTLoginHelper.log("DBTLoginActivity---onCreate---data:" + data);
            if (!TextUtils.isEmpty(data)) {
                // The handler type comes from helper state at this moment.
                loginHandler = DBTLoginHelper.createLoginHandler(DBTLoginHelper.loginType);
                e.a loginData = new Gson().fromJson(data, e.a.class);
                // This activity serves as both the host and the callback.
                loginHandler.start(this, loginData.a(), loginData.b(), this);
            } else {
                DBTLoginHelper.logError("跳转登录页面数据为空");
                doFinish("fail", "intent login is empty");
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        DBTLoginHelper.log("DBTLoginActivity---onNewIntent");
        super.onNewIntent(intent);
        if (loginHandler != null) {
            loginHandler.handleNewIntent(this, intent);
        }
    }

    /**
     * The result reaches the helper singleton before finish, so a "fail" or "unknown" outcome from
     * onCreate is reported too.
     */
    public void doFinish(String result, String msg) {
        DBTLoginHelper.log("DBTLoginActivity---doFinish---result:" + result + ",errMsg:" + msg);
        DBTLoginHelper.getInstance().onLoginResult(result, msg);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        DBTLoginHelper.log("DBTLoginActivity---onActivityResult---requestCode:" + requestCode + ",resultCode:" + resultCode);
        if (loginHandler != null) {
            loginHandler.handleActivityResult(requestCode, resultCode, data);
        }
    }
}
