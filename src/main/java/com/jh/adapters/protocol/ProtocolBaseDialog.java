package com.jh.adapters.protocol;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog with a title, a centre area and two buttons, "同意" and "取消". Either button calls the
 * click listener and then dismisses the dialog; every dismissal, Back included, tells the close
 * listener.
 */
public abstract class ProtocolBaseDialog extends Dialog {
    protected Context mContext;
    private String title;
    private View contentView;
    private LinearLayout centerLayout;
    private BaseDialogClickListener clickListener;
    private ICloseDlgListener closeDlgListener;

    public ProtocolBaseDialog(Context context, String title, View contentView) {
        super(context);
        this.mContext = context;
        this.title = title;
        this.contentView = contentView;
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (closeDlgListener != null) {
                    closeDlgListener.onCloseDlg();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout rootLayout = new LinearLayout(mContext);
        rootLayout.setOrientation(LinearLayout.VERTICAL);

        TextView titleView = new TextView(mContext);
        titleView.setText(title);
        titleView.setTextSize(18);
        titleView.setGravity(Gravity.CENTER);
        rootLayout.addView(titleView);

        centerLayout = new LinearLayout(mContext);
        centerLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.addView(centerLayout);
        if (contentView != null) {
            addCenterView(contentView);
        }
        addContentView();

        LinearLayout buttonLayout = new LinearLayout(mContext);
        Button cancelBtn = new Button(mContext);
        cancelBtn.setText("取消");
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.performCancel(view);
                }
                dismiss();
            }
        });
        buttonLayout.addView(cancelBtn, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button confirmBtn = new Button(mContext);
        confirmBtn.setText("同意");
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.performConfirm(view);
                }
                dismiss();
            }
        });
        buttonLayout.addView(confirmBtn, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        rootLayout.addView(buttonLayout);

        setContentView(rootLayout);
    }

    protected abstract void addContentView();

    protected void addCenterView(View view) {
        centerLayout.addView(view);
    }

    public void setOnclickListener(BaseDialogClickListener listener) {
        clickListener = listener;
    }

    public void setICloseDlgListener(ICloseDlgListener listener) {
        closeDlgListener = listener;
    }

    public interface BaseDialogClickListener {
        void performConfirm(View view);

        void performCancel(View view);
    }
}
