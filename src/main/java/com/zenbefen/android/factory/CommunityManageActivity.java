/*
 * Presents a full-width moderation panel for one community post and turns each button tap into a
 * server request. onCreate reads the post id, forum id, author, review status and the top, essence
 * and hot flags from the incoming bundle. initViews then picks which buttons show from the status
 * and the reply flag, and setListener wires them. Every action that changes the post calls
 * CommunityRequestUtil, then goBackT2B, then sendRefreshBroadcast; tapping manage_main or cancel
 * only calls goBackT2B. Deleting goes through a confirmation dialog first.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.util.CommunityRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.util.ConvertUtils;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

public class CommunityManageActivity extends BaseActivity {

    /**
     * Current flags of the post as passed in. Each toggle button sends the opposite value, and
     * these fields are not updated after a request.
     */
    private boolean isTop = false, isEssence = false, isHot = false;
    private TextView manage_button_top, manage_button_cancel, manage_button_pass,
            manage_button_delete, manage_button_essence, manage_button_callback,
            manage_button_hot, manage_button_gad;
    private View top_view, pass_view, callback_view, delete_view, essence_view, hot_view;
    private RelativeLayout manage_main;
    private LinearLayout manage_layout;
    /**
     * Post id, forum id, review status, author name and author id, all read once from the launch
     * bundle.
     */
    private String id_2, forum_id, status, username, userId;
    /**
     * Value of the "isDeleteReplyPost" extra. For status "1", a value of 1 hides the top, essence
     * and hot toggles, and the value is passed unchanged to the delete request.
     */
    private int manageReply;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.community_manage);
        // These keys must match what the launching screen puts in its bundle; top, essence and hot
        // arrive as strings and go through ConvertUtils.toBoolean.
        id_2 = bundle.getString("id");
        userId = bundle.getString("userId");
        forum_id = bundle.getString("forum_id");
        manageReply = bundle.getInt("isDeleteReplyPost");
        status = bundle.getString("status");
        username = bundle.getString("username");
        isTop = ConvertUtils.toBoolean(bundle.getString("top"));
        isEssence = ConvertUtils.toBoolean(bundle.getString("essence"));
        isHot = ConvertUtils.toBoolean(bundle.getString("hot"));
        // initViews must run before setListener, because the listeners are attached to the views
        // it looks up.
        setFullScreen();
        initViews();
        setListener();
    }

    private void initViews() {
        manage_button_top = (TextView) findViewById(R.id.manage_button_top);
        top_view = findViewById(R.id.manage_top_view);
        manage_button_essence = (TextView) findViewById(R.id.manage_button_essence);
        essence_view = findViewById(R.id.manage_essence_view);
        manage_button_hot = (TextView) findViewById(R.id.manage_button_hot);
        hot_view = findViewById(R.id.manage_hot_view);
        manage_main = (RelativeLayout) findViewById(R.id.manage_main);
        manage_layout = (LinearLayout) findViewById(R.id.manage_layout);
        manage_button_pass = (TextView) findViewById(R.id.manage_button_pass);
        manage_button_delete = (TextView) findViewById(R.id.manage_button_delete);
        manage_button_gad = (TextView) findViewById(R.id.manage_button_gad);
        manage_button_cancel = (TextView) findViewById(R.id.manage_button_cancel);
        manage_button_callback = (TextView) findViewById(R.id.manage_button_callback);
        pass_view = findViewById(R.id.manage_pass_view);
        callback_view = findViewById(R.id.manage_callback_view);
        delete_view = findViewById(R.id.manage_delete_view);

        // status is compared by calling equals on it, so the "status" extra must be present.
        // Status "1" hides pass; the other statuses show pass and differ only in whether callback
        // is hidden ("2") or shown (anything else).
        if (status.equals("1")) {
            Util.setVisibility(manage_button_pass, View.GONE);
            Util.setVisibility(pass_view, View.GONE);
            if (manageReply == 1) {
                // The toggles are hidden, and callback takes the rounded-top background in their
                // place.
                funchtionForSetVisibility();
                ThemeUtil.setBackground(mContext, manage_button_callback, R.drawable.round_background_white_top);

            } else {
                Util.setVisibility(manage_button_top, View.VISIBLE);
                Util.setVisibility(top_view, View.VISIBLE);
                Util.setVisibility(manage_button_essence, View.VISIBLE);
                Util.setVisibility(essence_view, View.VISIBLE);
                Util.setVisibility(manage_button_hot, View.VISIBLE);
                Util.setVisibility(hot_view, View.VISIBLE);

                // Each label names the action a tap will perform: the cancel wording when the flag
                // is set, the set wording otherwise, matching the value the listener sends.
                if (isTop)
                    manage_button_top.setText("取消置顶");
                else
                    manage_button_top.setText("置顶");
                if (isEssence)
                    manage_button_essence.setText("取消精华");
                else
                    manage_button_essence.setText("设为精华");
                if (isHot)
                    manage_button_hot.setText("取消热帖");
                else
                    manage_button_hot.setText("设为热帖");

            }
        } else if (status.equals("2")) {
            // Unlike status "1", pass stays visible here and takes the rounded-top background,
            // while callback is hidden.
            funchtionForSetVisibility();
            Util.setVisibility(manage_button_pass, View.VISIBLE);
            ThemeUtil.setBackground(mContext, manage_button_pass, R.drawable.round_background_white_top);
            Util.setVisibility(manage_button_callback, View.GONE);
            Util.setVisibility(callback_view, View.GONE);
        } else {
            funchtionForSetVisibility();
            Util.setVisibility(manage_button_pass, View.VISIBLE);
            ThemeUtil.setBackground(mContext, manage_button_pass, R.drawable.round_background_white_top);
            Util.setVisibility(manage_button_callback, View.VISIBLE);
            Util.setVisibility(callback_view, View.VISIBLE);
        }
    }

    /**
     * Hides the three toggle buttons together with their companion views, so no stray companion
     * view is left showing.
     */
    private void funchtionForSetVisibility() {
        Util.setVisibility(manage_button_top, View.GONE);
        Util.setVisibility(top_view, View.GONE);
        Util.setVisibility(manage_button_essence, View.GONE);
        Util.setVisibility(essence_view, View.GONE);
        Util.setVisibility(manage_button_hot, View.GONE);
        Util.setVisibility(hot_view, View.GONE);
    }

    private void setListener() {
        manage_button_top.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                // Sends "0" when the post is currently top and "1" when it is not, so one tap
                // flips the flag; e.g. isTop true gives is_top=0. Both branches overwrite the
                // initial value.
                String isTop2 = "0";
                if (isTop)
                    isTop2 = "0";
                else
                    isTop2 = "1";
                // The broadcast is sent right after the request call returns, not from any
                // callback of the request.
                CommunityRequestUtil.setPostStatus(mContext, api_data, id_2, "is_top", isTop2);
                goBackT2B();
                sendRefreshBroadcast();
            }
        });
        manage_button_essence.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                // Same flip as for top, applied to the is_essence field.
                String isTop2 = "0";
                if (isEssence)
                    isTop2 = "0";
                else
                    isTop2 = "1";
                CommunityRequestUtil.setPostStatus(mContext, api_data, id_2, "is_essence", isTop2);
                goBackT2B();
                sendRefreshBroadcast();
            }
        });
        manage_button_hot.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                // Same flip again, applied to the is_hot field.
                String isTop2 = "0";
                if (isHot)
                    isTop2 = "0";
                else
                    isTop2 = "1";
                CommunityRequestUtil.setPostStatus(mContext, api_data, id_2, "is_hot", isTop2);
                goBackT2B();
                sendRefreshBroadcast();
            }
        });

        // Tapping manage_main closes the panel without sending a request or a broadcast.
        manage_main.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                goBackT2B();
            }
        });
        manage_button_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                goBackT2B();
            }
        });
        manage_button_pass.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {
                // manageAction with "1" is bound to pass and with "2" to callback; both act on
                // id_2 only.
                CommunityRequestUtil.manageAction(mContext, api_data, "1",
                        id_2);
                goBackT2B();
                sendRefreshBroadcast();
            }
        });
        manage_button_callback.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {
                CommunityRequestUtil.manageAction(mContext, api_data, "2",
                        id_2);
                goBackT2B();
                sendRefreshBroadcast();
            }
        });
        manage_button_delete.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {
                // The panel is made INVISIBLE rather than GONE, so it keeps its space while the
                // dialog shows. It is never made visible again, because both dialog outcomes call
                // goBackT2B.
                Util.setVisibility(manage_layout, View.INVISIBLE);
                deleteDialog();

            }
        });
        manage_button_gad.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                AutoTrackerAgent.onViewClick(view);
                // These extras are written into the activity's own launch bundle, which is then
                // forwarded to the gag screen. Keys already in it, such as "id" and "status", go
                // along too.
                bundle.putString("userId", userId);
                bundle.putString("forum_id", forum_id);
                bundle.putString("username", username);
                Go2Util.goTo(mContext, Go2Util.join(sign, "CommunityGag", null), "", "", bundle);
                goBackT2B();
                sendRefreshBroadcast();
            }
        });
    }


    /**
     * Confirming deletes the post with manageReply passed along, then closes and broadcasts.
     * Cancelling only closes, so no refresh is sent.
     */
    protected void deleteDialog() {
        MMAlert.showAlert(mContext, null,
                "确定删除该帖子?", "提示", null, null, new MMAlert.OnDialogClick() {

                    @Override
                    public void onOkListener(String inputText) {
                        CommunityRequestUtil.detelePostAction(mContext, api_data, id_2,
                                manageReply);
                        goBackT2B();
                        sendRefreshBroadcast();
                    }

                    @Override
                    public void onClickPreListener(EditText editText) {

                    }

                    @Override
                    public void onCancelListener(EditText editText) {
                        goBackT2B();
                    }
                }, false);
    }

    /**
     * Receivers registered for the "CommunityNote_Updata" action get should_refresh=true, so the
     * action string must match theirs exactly.
     */
    private void sendRefreshBroadcast() {
        Intent intent = new Intent("CommunityNote_Updata");
        intent.putExtra("should_refresh", true);
        mContext.sendBroadcast(intent);
    }

    /**
     * Stretches the window to the display width and leaves its height and other attributes as they
     * were.
     */
    private void setFullScreen() {
        Display d = getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = d.getWidth();

        getWindow().setAttributes(p);
    }

}
