/*
 * Consent dialog built on ProtocolBaseDialog that places a caller-supplied content view in the
 * center and wires its controls by runtime resource names. On confirm it enables user info in the
 * HiAd SDK, stores the checkbox state as the agreement flag, then notifies the callback. On cancel
 * it disables user info and notifies. Without a callback set, a button press only changes the SDK
 * and stored state, and nothing is told of the result.
 */
package com.jh.adapters.protocol;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.huawei.openalliance.ad.inter.HiAd;
import com.jh.adapters.PpsSdkManager;
import com.weltaria.common.ct.CtUrlHelper;

public class ProtocolDialog extends ProtocolBaseDialog{
    private ProtocalDialogCallback mCallback = null;
    private View contentView;

    public ProtocolDialog(Context context,String title,View contentView) {
        // Passes null as the third base argument; the content view is instead kept here and
        // attached through addContentView.
        super(context,title,null);
        this.contentView = contentView;
    }

    @Override
    public void cancel() {
        super.cancel();
    }


    @Override
    protected void addContentView() {
        addCenterView(contentView);
    }

    public void setCallback(ProtocalDialogCallback callback){
        mCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflated view must contain center_content, agree_tip and prompt_check_box, or
        // findViewById returns null and the calls that follow throw.
        TextView content_tv = contentView.findViewById(CtUrlHelper.getIdByName("id","center_content"));
        content_tv.setMovementMethod(ScrollingMovementMethod.getInstance());
        TextView tip_tv = contentView.findViewById(CtUrlHelper.getIdByName("id","agree_tip"));
        // LinkMovementMethod makes the anchor in the tip text respond to taps.
        tip_tv.setMovementMethod(LinkMovementMethod.getInstance());
        String tip = "点击“同意”，即表示您同意本条款并确定您已经约定<a href='https://privacy.example/privacy.html'>隐私政策</a>";
        tip_tv.setText(Html.fromHtml(tip));//设置超链接文本

        CheckBox checkBox = contentView.findViewById(CtUrlHelper.getIdByName("id","prompt_check_box"));
        setOnclickListener(new BaseDialogClickListener() {
            @Override
            public void performConfirm(View view) {
                HiAd.getInstance(mContext).enableUserInfo(true);
                // The saved flag follows the checkbox, so confirming with it unchecked stores
                // false and ProtocolActivity will show the dialog again the next time it starts.
                PpsSdkManager.getInstance().setIsAgreeProtocl(checkBox.isChecked());
                if(mCallback != null){
                    // Always passes false, whatever the checkbox state.
                    mCallback.okCallback(false);
                }
            }

            @Override
            public void performCancel(View view) {
                HiAd.getInstance(mContext).enableUserInfo(false);
                if(mCallback != null){
                    mCallback.cancelCallback();
                }
            }
        });

    }

    public interface ProtocalDialogCallback{
        public void okCallback(boolean notPropt);
        public void cancelCallback();
    }
}
