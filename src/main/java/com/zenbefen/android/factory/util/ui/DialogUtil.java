/*
 * Builds the app's simple dialogs. A single static ProgressDialog is tracked, so showProgress
 * always dismisses the previous one before creating the next, and dismissProgress can close it
 * from anywhere; failures to show or dismiss are swallowed. showMoreDialog is a picker list with a
 * cancel button. showAdmissionProtocolTipDialog builds the protocol dialog from HTML content, an
 * optional decline button, an optional full-protocol button and a cancel listener. It wires the
 * full-protocol button after showing, so that button opens the link without closing the dialog.
 */
package com.zenbefen.android.factory.util.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.listeners.DialogOnClickListener;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.SharedPreferenceService;

/**
 * The small dialogs of the contribute and spot screens: a progress dialog (one at a time), a
 * menu list and the protocol that a user accepts before contributing.
 */
public class DialogUtil {

    /**
     * The one tracked progress dialog; null when none is tracked.
     */
    private static ProgressDialog progressDialog;

    /** The agree button of the protocol dialog. */
    public interface OnDialogClickListener {
        void onClick();
    }

    /** The decline button of the protocol dialog. */
    public interface OnDialogCancleListener {
        void cancel();
    }

    /**
     * Shows a progress dialog with the message (none when null), replacing one already shown.
     */
    public static void showProgress(Context context, String message, boolean cancelable) {
        // Dismissing first means two quick calls leave one dialog, not a second one stacked over a
        // first that can no longer be reached.
        dismissProgress();
        progressDialog = new ProgressDialog(context);
        if (!TextUtils.isEmpty(message)) {
            progressDialog.setMessage(message);
        }
        progressDialog.setCancelable(cancelable);
        progressDialog.setCanceledOnTouchOutside(cancelable);
        // show can throw, for example when the activity behind the context is finishing. The
        // reference is then dropped, so dismissProgress has nothing to close.
        try {
            progressDialog.show();
        } catch (Exception e) {
            progressDialog = null;
        }
    }

    public static void dismissProgress() {
        if (progressDialog != null) {
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception ignored) {
            }
            // Cleared even when dismiss threw, so the next call starts fresh.
            progressDialog = null;
        }
    }

    /**
     * A list of the menu names; the listener gets the position picked.
     */
    public static void showMoreDialog(Context context, String[] items, final DialogOnClickListener listener) {
        new AlertDialog.Builder(context)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (listener != null) {
                            // which is the index in items, for example 0 for the first name.
                            listener.onDialogClick(which);
                        }
                    }
                })
                .setNegativeButton(R.string.utils_cancel, null)
                .show();
    }

    /**
     * The contribute protocol (HTML content under the title). Agreeing stores "1" under spKey in
     * the settings, so that callers don't ask again, and calls clickListener; declining calls
     * cancelListener. When link is given, a line under the content opens the full protocol
     * through Go2Util. With cancelable the back key closes the dialog like declining;
     * onlyShowAgree leaves the decline button out.
     */
    public static void showAdmissionProtocolTipDialog(final Context context, boolean onlyShowAgree, final String spKey, boolean cancelable,
                                                      final OnDialogClickListener clickListener, final OnDialogCancleListener cancelListener,
                                                      String title, String content, final SharedPreferenceService sharedPreferenceService,
                                                      final String link, final String sign) {
        // A custom TextView carries the content, so the LinkMovementMethod below can make its HTML
        // links clickable.
        TextView contentView = Util.getNewTextView(context);
        // Util.toDip(16) is used as the padding on all four sides.
        int padding = Util.toDip(16);
        contentView.setPadding(padding, padding, padding, padding);
        // Null content shows as empty text instead of being passed to Html.fromHtml.
        contentView.setText(content == null ? "" : Html.fromHtml(content));
        contentView.setMovementMethod(LinkMovementMethod.getInstance());

        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(TextUtils.isEmpty(title) ? context.getString(R.string.utils_protocol_title) : title)
                .setView(contentView)
                .setCancelable(cancelable)
                .setPositiveButton(R.string.utils_protocol_agree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The flag is stored only when there is both a service and a key;
                        // otherwise agreeing still calls clickListener, but nothing is remembered.
                        if (sharedPreferenceService != null && !TextUtils.isEmpty(spKey)) {
                            sharedPreferenceService.put(spKey, "1");
                        }
                        if (clickListener != null) {
                            clickListener.onClick();
                        }
                    }
                });
        if (!onlyShowAgree) {
            builder.setNegativeButton(R.string.utils_protocol_disagree, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (cancelListener != null) {
                        cancelListener.cancel();
                    }
                }
            });
        }
        if (!TextUtils.isEmpty(link)) {
            // The neutral button gets a null listener here because a listener set through the
            // builder would close the dialog when tapped; the real one is attached after show.
            builder.setNeutralButton(R.string.utils_protocol_all, null);
        }
        // Cancelling (the back key when cancelable) reports like declining. The decline button
        // does not trigger this, because a button click dismisses the dialog rather than
        // cancelling it.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (cancelListener != null) {
                    cancelListener.cancel();
                }
            }
        });
        AlertDialog dialog = builder.show();
        // getButton returns the buttons only once the dialog is shown, which is why this wiring
        // follows show.
        if (!TextUtils.isEmpty(link)) {
            dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog stays open, so the user can read the full protocol and come back
                    // to agree or decline.
                    Go2Util.goTo(context, sign, link, "", null);
                }
            });
        }
    }
}
