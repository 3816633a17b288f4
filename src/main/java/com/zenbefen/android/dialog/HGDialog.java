/*
 * Collects message-dialog and input-dialog settings through a builder and forwards them to
 * MessageDialog or InputDialog; two static helpers show CustomDialog directly. The Builder writes
 * into a single HGDialog, which can be shown as either dialog type. showMessageDialog() uses
 * title, message, cancelable, the two buttons and the custom view. showInputDialog() uses title,
 * message, cancelable, the input text, hint, type and length, the OK listener and the custom view.
 */
package com.zenbefen.android.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.zenbefen.android.dialog.listener.InputDialogOkButtonClickListener;
import com.zenbefen.android.dialog.listener.OnCustomDialogBindListener;
import com.zenbefen.android.dialog.util.InputInfo;
import com.zenbefen.android.dialog.v2.CustomDialog;
import com.zenbefen.android.dialog.v2.InputDialog;
import com.zenbefen.android.dialog.v2.MessageDialog;

public class HGDialog {

    private Context context;
    private String message;
    private String title;
    private String buttonPositive;
    private String buttonNegative;
    private InputDialogOkButtonClickListener inputDialogOkButtonClickListener;
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;
    private View customView;
    /**
     * False unless setCancelable(true) is called; passed unchanged to both dialog types.
     */
    private boolean cancelable;

    /**
     * Starts as empty strings, not null, so InputDialog gets non-null defaults unless a setter
     * passes null.
     */
    private String defaultInputText = "";
    private String defaultInputHint = "";
    /**
     * 0 means unset: showInputDialog() forwards inputType and maxLength only when they are
     * positive, and otherwise leaves InputInfo's own values.
     */
    private int inputType;
    private int maxLength;

    public static class Builder {

        /**
         * build() returns this same instance; later setter calls still change it.
         */
        private HGDialog hgDialog = new HGDialog();

        public Builder(Context context) {
            hgDialog.context = context;
        }

        public Builder setTitle(String title) {
            hgDialog.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            hgDialog.message = message;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            hgDialog.cancelable = cancelable;
            return this;
        }

        public Builder setCustomView(View customView) {
            hgDialog.customView = customView;
            return this;
        }

        public Builder addPositiveBtn(String text, DialogInterface.OnClickListener l) {
            hgDialog.buttonPositive = text;
            hgDialog.positiveListener = l;
            return this;
        }

        public Builder addNegativeBtn(String text, DialogInterface.OnClickListener l) {
            hgDialog.buttonNegative = text;
            hgDialog.negativeListener = l;
            return this;
        }

        public Builder setInputPositiveBtn(String text, InputDialogOkButtonClickListener l) {
            hgDialog.buttonPositive = text;
            hgDialog.inputDialogOkButtonClickListener = l;
            return this;
        }

        /**
         * Sets only the listener and leaves any positive button text unchanged.
         */
        public Builder setInputDialogOkBtn(InputDialogOkButtonClickListener l){
            hgDialog.inputDialogOkButtonClickListener = l;
            return this;
        }

        public Builder setDefaultInputText(String defaultInputText) {
            hgDialog.defaultInputText = defaultInputText;
            return this;
        }

        public Builder setDefaultInputHint(String defaultInputHint) {
            hgDialog.defaultInputHint = defaultInputHint;
            return this;
        }

        public Builder setInputType(int inputType) {
            hgDialog.inputType = inputType;
            return this;
        }

        public Builder setMaxLength(int maxLength) {
            hgDialog.maxLength = maxLength;
            return this;
        }


        public HGDialog build() {
            return hgDialog;
        }

    }

    public void showMessageDialog() {
        MessageDialog messageDialog = MessageDialog.build(this.context, this.title, this.message, this.cancelable);
        // Buttons are added positive first, then negative, and only when their text is non-empty;
        // a listener without text is dropped.
        if (!TextUtils.isEmpty(this.buttonPositive)) {
            messageDialog.addButton(buttonPositive, positiveListener);
        }
        if (!TextUtils.isEmpty(this.buttonNegative)) {
            messageDialog.addButton(buttonNegative, negativeListener);
        }
        messageDialog.showDialog();
        // The custom view is applied only after showDialog() has been called.
        if (this.customView != null) {
            messageDialog.setCustomView(customView);
        }
    }

    public void showInputDialog(){
        InputInfo inputInfo = new InputInfo();
        // Example: setMaxLength(20) with no setInputType gives an InputInfo whose MAX_LENGTH is 20
        // and whose input type is left as created.
        if(maxLength>0){
            inputInfo.setMAX_LENGTH(maxLength);
        }
        if(inputType>0){
            inputInfo.setInputType(inputType);
        }
        InputDialog inputDialog =InputDialog.show(context, title, message, inputDialogOkButtonClickListener)
                .setCanCancel(cancelable)
                .setDefaultInputHint(defaultInputHint)
                .setDefaultInputText(defaultInputText)
                .setInputInfo(inputInfo);
        if(customView!=null){
            inputDialog.setCustomView(customView);
        }
    }



    /**
     * Static helper that bypasses the Builder; it builds the dialog from a layout id and then
     * calls showDialog().
     */
    public static void showCustomDialog(Context context, int layoutId, OnCustomDialogBindListener l) {
        CustomDialog.build(context, layoutId, l)
                .showDialog();
    }

    /**
     * Same, for an already created View, using CustomDialog.show.
     */
    public static void showCustomDialog(Context context, View customView, OnCustomDialogBindListener l) {
        CustomDialog.show(context, customView, l);
    }
}
