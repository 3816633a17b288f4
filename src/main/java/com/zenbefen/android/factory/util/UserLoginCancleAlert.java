/*
 * Builds and shows a two-button confirmation dialog for cancelling login, forwarding each button
 * press to the caller's MMAlert.OnDialogClick.
 */
package com.zenbefen.android.factory.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.MMAlert;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

/**
 * 取消登录确认弹框
 */
public class UserLoginCancleAlert {

    public static Dialog showAlert(Context mContext, final MMAlert.OnDialogClick clickListener) {
        // A new dialog is built and shown on each call; the returned reference lets the caller
        // dismiss it.
        final Dialog dialog = new Dialog(mContext, R.style.CoreMMTheme_DataSheet);
        View view = LayoutInflater.from(mContext).inflate(R.layout.usercenter0_login_cancle_alert, null);
        dialog.setContentView(view);
        // Back press and outside taps do not close it; only the two buttons do.
        dialog.setCancelable(false);
        // Width is 80% of the screen, for example 864 px when Variable.WIDTH is 1080; the height
        // fits the content.
        view.setLayoutParams(new FrameLayout.LayoutParams((int) (Variable.WIDTH * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT));
        setDialogAnim(dialog);

        TextView ok_btn = view.findViewById(R.id.dialog_ok_btn);
        TextView cancel_btn = view.findViewById(R.id.dialog_cancel_btn);

        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AutoTrackerAgent.onViewClick(view);
                if (null != clickListener) {
                    // The callback receives null, and the dialog closes after it returns, even
                    // when no listener was given.
                    clickListener.onOkListener(null);
                }
                dialog.dismiss();
            }
        });

        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AutoTrackerAgent.onViewClick(view);
                if (null != clickListener) {
                    clickListener.onCancelListener(null);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }

    private static void setDialogAnim(Dialog dialog) {
        // getWindow is called after setContentView, and the window animation is set before show.
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.MMAlertdialogAnimation);
    }
}
