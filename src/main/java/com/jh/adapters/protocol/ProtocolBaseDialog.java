/*
 * Base for the consent dialog: onCreate stacks a title, a centre area and a row of two buttons,
 * and the subclass fills the centre through addContentView. A button click first calls the
 * optional click listener and then dismisses the dialog. The dismiss listener set in the
 * constructor then calls the optional close listener, so every way of closing, Back included, ends
 * in onCloseDlg.
 */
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
        // Set in the constructor so that dismissals from the buttons, Back or outside code all
        // reach it. The close listener is read when the dialog is dismissed, so it may be set at
        // any time before then; a subclass calling setOnDismissListener itself would replace this
        // one.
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
        // The constructor's view goes in first, then whatever the subclass adds, in that order.
        if (contentView != null) {
            addCenterView(contentView);
        }
        // centerLayout exists only from here on; addCenterView called before onCreate would find
        // it null.
        addContentView();

        LinearLayout buttonLayout = new LinearLayout(mContext);
        // Cancel is added first, so it sits left of confirm.
        addButton(buttonLayout, "取消", false);
        addButton(buttonLayout, "同意", true);
        rootLayout.addView(buttonLayout);

        setContentView(rootLayout);
    }

    /** A click calls the listener's performConfirm or performCancel, then dismisses the dialog. */
    private void addButton(LinearLayout buttonLayout, String text, final boolean confirm) {
        Button button = new Button(mContext);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click listener is optional, but the dialog is dismissed either way, so
                // onCloseDlg always follows performConfirm or performCancel.
                if (clickListener != null) {
                    if (confirm) {
                        clickListener.performConfirm(view);
                    } else {
                        clickListener.performCancel(view);
                    }
                }
                dismiss();
            }
        });
        // Zero width with weight 1 makes the two buttons share the row equally.
        buttonLayout.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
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
