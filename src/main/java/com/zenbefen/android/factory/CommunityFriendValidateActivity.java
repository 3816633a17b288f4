/*
 * Sends a friend request to the user whose user_id comes in the launch bundle. The message box
 * starts filled with a greeting, and the clear icon empties it. The send menu item posts user_id
 * and text through CommunityAttentionUtil.applyFriend, and the screen closes only when that call
 * reports back through goNext.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.util.CommunityAttentionUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

import java.util.HashMap;

public class CommunityFriendValidateActivity extends BaseSimpleActivity {
    private EditText mCommunityMsg;
    private ImageView mCommunityClean;
    private static final int MENU_SEND = 111;
    private String user_id;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.community_friend_validate);
        actionBar.setTitle("好友验证");
        // The target id is read from the activity's launch bundle field, not from the saved-state
        // argument of onCreate.
        user_id = this.bundle.getString("user_id");
        assignViews();
    }

    private void assignViews() {
        mCommunityMsg = (EditText) findViewById(R.id.community_msg);
        mCommunityClean = (ImageView) findViewById(R.id.community_clean);
        // Prefills the message with the current user's name from Variable.SETTING_USER_NAME. The
        // next line moves the cursor to the end of that text.
        mCommunityMsg.setText("我是" + Variable.SETTING_USER_NAME);
        mCommunityMsg.setSelection(mCommunityMsg.getText().toString().length());
        setListener();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        TextView sendView = Util.getNewTextView(mContext);
        sendView.setText("发送");
        sendView.setGravity(Gravity.CENTER);
        sendView.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor", "#ffffff"));
        // MENU_SEND is the id that onMenuClick checks to recognise taps on this text.
        actionBar.addMenu(MENU_SEND, sendView);
    }

    @Override
    public void onMenuClick(int menuId, View v) {
        super.onMenuClick(menuId, v);
        if (menuId == MENU_SEND) {
            // Only a zero-length message is blocked with a toast. Text made only of spaces still
            // gets sent.
            if (TextUtils.isEmpty(mCommunityMsg.getText().toString())) {
                showToast(R.string.community_msg_empty, 0);
                return;
            }
            HashMap<String, Object> loader = new HashMap<>();
            loader.put("user_id", user_id);
            loader.put("text", mCommunityMsg.getText().toString());
            CommunityAttentionUtil.applyFriend(mContext, api_data, loader, new CommunityAttentionUtil.ICommunityAttentionListener() {
                @Override
                public void goNext() {
                    // Closing happens only inside this callback, so the screen stays open for as
                    // long as applyFriend does not call goNext.
                    goBack();
                }
            });
        }
    }

    private void setListener() {
        mCommunityClean.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                mCommunityMsg.setText("");
            }
        });
    }

}
