/*
 * Wraps a chat input row, inflated from a layout, whose send button stays disabled with white text
 * until the field holds text. A send click trims the text and shows a toast if it is blank;
 * otherwise it passes the text to the ChatMessageSendListener and clears the field. With no
 * listener set, clicks do nothing beyond tracking.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.zenbefen.android.factory.modspotstyle11.R;
import com.zenbefen.android.util.CustomToast;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

public class ModSpotStyle11ShowHostChatEditBox extends FrameLayout implements OnClickListener {

    private EditText et_content;
    private ChatMessageSendListener listener;
    private Button btn_send;

    public void setListener(ChatMessageSendListener listener) {
        this.listener = listener;
    }

    public ModSpotStyle11ShowHostChatEditBox(Context context) {
        super(context);
        init(context);
    }

    public ModSpotStyle11ShowHostChatEditBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ModSpotStyle11ShowHostChatEditBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        // Inflated without a parent, so the row is attached only by the addView call at the end of
        // init.
        View view = LayoutInflater.from(context).inflate(R.layout.spot11_tx_live_view_chat_message_edit, null);
        btn_send = view.findViewById(R.id.btn_send);
        et_content = view.findViewById(R.id.et_content);
        et_content.setHint(R.string.xx_commont_edit_text1);
        et_content.setFocusable(true);
        et_content.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);//不使用全屏输入界面

        btn_send.setOnClickListener(this);
        // The field starts empty, so sending starts disabled.
        setSendOff();

        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any character, spaces included, enables sending. Because onClick trims the text,
                // a field holding only spaces ends in the toast instead.
                if (editable.length() > 0) {
                    setSendOn();
                } else {
                    setSendOff();
                }
            }
        });
        addView(view);
    }

    @Override
    public void onClick(View view) {
        // Every click is reported to the tracker before the listener check.
        AutoTrackerAgent.onViewClick(view);
        // Without a listener the typed text is kept rather than cleared.
        if (listener == null) return;
        if (view.getId() == btn_send.getId()) {
            String text = et_content.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                CustomToast.showToast(getContext(), R.string.create_comment_content, 100);
                return;
            }
            listener.sendMessage(text);
            // Clearing the field fires afterTextChanged with length 0, which disables the button
            // again.
            et_content.setText("");
        }
    }

    public void setSendOn() {
        btn_send.setEnabled(true);
        btn_send.setTextColor(Color.parseColor("#1D1D1D"));
    }

    public void setSendOff() {
        btn_send.setEnabled(false);
        btn_send.setTextColor(Color.parseColor("#ffffff"));
    }

    public void requestEditFocus() {
        // Only moves focus; it does not by itself open the soft keyboard.
        et_content.requestFocus();
    }

    public interface ChatMessageSendListener {
        /**
         * Receives the trimmed, non-empty text.
         */
        void sendMessage(String text);
    }
}
