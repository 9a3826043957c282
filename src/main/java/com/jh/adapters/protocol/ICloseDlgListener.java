/*
 * Single-method listener through which a dialog's close event reaches its owner.
 */
package com.jh.adapters.protocol;

public interface ICloseDlgListener {
    public void onCloseDlg();
}
