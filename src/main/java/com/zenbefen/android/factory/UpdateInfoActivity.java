/*
 * Edits the member's nick name while holding one UserBean: setUserBean fills it and the views,
 * either from the bundle or from MemberManager.getUserInfo, and save reads it. The action-bar save
 * item reaches save through onMenuClick. save posts the trimmed nick name and, on a valid answer,
 * writes it into the held bean before the screen closes.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.interfaces.LoadUserInfoListener;
import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.factory.modusercenterstyle19.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.HGLNet;

import java.util.HashMap;

/**
 * Updates the signed-in member's info: shows the avatar, the member name and the mobile, and lets
 * the member change the nick name; "保存" posts it (userInfo/m_member_update) and, once the
 * server takes it, keeps the new info on the device (MemberManager.onUserInfoUpdate) and closes.
 * The member comes from the bundle ("userBean") or, without one, from the server.
 */
public class UpdateInfoActivity extends BaseSimpleActivity {

    /**
     * The menu id that onMenuClick handles itself; every other id goes to the base class.
     */
    private static final int MENU_SAVE = 201;
    public static final String API_UPDATE = "userInfo/m_member_update";

    private ImageView avatarView;
    private TextView memberNameView;
    private TextView mobileView;
    private EditText nickNameEdit;
    private UserBean userBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user19_update_info_layout);
        avatarView = (ImageView) findViewById(R.id.update_info_avatar);
        memberNameView = (TextView) findViewById(R.id.update_info_member_name);
        mobileView = (TextView) findViewById(R.id.update_info_mobile);
        nickNameEdit = (EditText) findViewById(R.id.update_info_nick_name);
        // The instanceof check also rejects a missing or differently typed value, and in that case
        // the member is fetched instead.
        if (bundle != null && bundle.getSerializable("userBean") instanceof UserBean) {
            setUserBean((UserBean) bundle.getSerializable("userBean"));
        } else {
            MemberManager.getUserInfo(mContext, new LoadUserInfoListener() {
                @Override
                public void success(UserBean bean) {
                    setUserBean(bean);
                }

                @Override
                public void error() {
                }
            });
        }
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("个人信息");
        TextView save = Util.getNewTextView(mContext);
        save.setText("保存");
        save.setTextSize(15);
        save.setPadding(0, 0, Util.toDip(10), 0);
        actionBar.addMenu(MENU_SAVE, save, false);
    }

    private void setUserBean(UserBean bean) {
        userBean = bean;
        // userBean is stored even when null, but the views are only filled for a real member.
        if (bean == null) {
            return;
        }
        memberNameView.setText(bean.getMember_name());
        mobileView.setText(bean.getMobile());
        nickNameEdit.setText(bean.getNick_name());
        // The avatar is loaded at 60dp square, with the default avatar drawable while loading or
        // on failure.
        ImageLoaderUtil.loadingImg(mContext, bean.getAvatar(), avatarView, R.drawable.user19_default_avatar, Util.toDip(60), Util.toDip(60));
    }

    @Override
    public void onMenuClick(int id, View view) {
        if (id == MENU_SAVE) {
            save();
            return;
        }
        super.onMenuClick(id, view);
    }

    /**
     * Posts the new nick name; an empty one is refused on the spot.
     */
    private void save() {
        // Trimmed, so a name of only spaces counts as empty and is refused before any request.
        final String nickName = nickNameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(nickName)) {
            showToast("昵称不能为空");
            return;
        }
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, API_UPDATE);
        HashMap<String, Object> params = new HashMap<>();
        // Without a loaded member, the id comes from the stored setting.
        params.put("member_id", userBean == null ? Variable.SETTING_USER_ID : userBean.getMember_id());
        params.put("nick_name", nickName);
        mDataRequestUtil.post(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // An answer that fails validation shows a failure toast and keeps the screen open
                // for another try.
                if (!ValidateHelper.isHogeValidData(mContext, response, false)) {
                    showToast("保存失败");
                    return;
                }
                // The saved copy is updated only when a member was loaded; the success toast and
                // finish happen either way.
                if (userBean != null) {
                    userBean.setNick_name(nickName);
                    MemberManager.onUserInfoUpdate(mContext, userBean);
                }
                showToast("保存成功");
                finish();
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // A request error is shown and the screen stays open.
                ValidateHelper.showFailureError(mActivity, error);
            }
        }, params);
    }
}
