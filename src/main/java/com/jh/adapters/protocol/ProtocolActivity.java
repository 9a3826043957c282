/*
 * Gate activity that shows the consent dialog only when the stored agreement flag is false, and
 * otherwise finishes at once. It registers itself as both the dialog's result callback and its
 * close listener. Agree, cancel, close and the already-agreed path all end in finish().
 */
package com.jh.adapters.protocol;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.jh.adapters.PpsSdkManager;
import com.weltaria.common.ct.CtUrlHelper;

public class ProtocolActivity extends Activity implements ProtocolDialog.ProtocalDialogCallback,ICloseDlgListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initProtocol();
    }

    private void initProtocol(){
        boolean isAgreelProtocol = PpsSdkManager.getInstance().getIsAgreeProtocol();
        if(!isAgreelProtocol){
            showProtocol();
        }else{
            enterSplash();
        }
    }

    private void showProtocol(){
        // Layout and string ids are looked up by resource name at runtime rather than through R
        // constants.
        View view = LayoutInflater.from(this).inflate(CtUrlHelper.getIdByName("layout","protocol_dialog_content"), null);
        ProtocolDialog protocolDialog = new ProtocolDialog(this,getString(CtUrlHelper.getIdByName("string","protocol_title")),view);
        protocolDialog.setCallback(this);
        protocolDialog.setICloseDlgListener(this);
        // Outside touches are disabled so the dialog is resolved only through its own controls.
        protocolDialog.setCanceledOnTouchOutside(false);
        protocolDialog.show();
    }

    private void enterSplash(){
        finishAct();
    }

    @Override
    public void okCallback(boolean notPropt) {
        finishAct();
    }

    @Override
    public void cancelCallback() {
        finishAct();
    }

    @Override
    public void onCloseDlg() {
        finishAct();
    }

    private void finishAct(){
        finish();
    }
}
