/*
 * Receives the end of a login as a result string and a message.
 */
package com.tallara.dbtlogin;

/**
 * The end of a login: result is "success", "fail", "cancel" or "unknown".
 */
public interface LoginCallback {
    void doFinish(String result, String msg);
}
