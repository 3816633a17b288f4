/*
 * Gives the user centre styles one lifecycle. getModuleData reads the tab bar height and the QR
 * setting before the view is built, getContentView asks the style for mContentView, and onResume
 * lays out the sign-in state and then reloads the member. The member arrives asynchronously and is
 * stored in dataBean before the style gets it, so a style can read dataBean afterwards. Without a
 * token dataBean is cleared, so no member outlasts a sign-out.
 */
package com.zenbefen.android.factory;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.interfaces.LoadUserInfoListener;
import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;

/**
 * The base of the user centre styles: the style builds its view (initViews) and lays the member
 * out (setUserData); each time the screen shows, the style hears it (setOnResume) and, with a
 * member signed in, the member's info is loaded from the server and handed to setUserData.
 */
public abstract class ModUserCenterBaseFragement extends BaseSimpleFragment {

    /** Height of the main screen's tab bar (dp) that the content keeps clear of; 0 elsewhere. */
    protected int menuHight;
    /** Whether the scan (QR code) button shows in the bar: the module's "attrs/show_qrcode". */
    protected boolean show_qrcode;
    /** The member last loaded; null before the first load or without a member. */
    protected UserBean dataBean;

    /** Builds mContentView. */
    abstract void initViews(LayoutInflater inflater);

    /** Shows the member's info. */
    abstract void setUserData(UserBean dataBean);

    /** Lays the screen out for the current sign-in state, each time it shows. */
    abstract void setOnResume();

    /** Sets the listeners of the views; the styles add theirs. */
    protected void setListeners() {
    }

    @Override
    protected void getModuleData() {
        super.getModuleData();
        if (getArguments() != null) {
            menuHight = getArguments().getInt(Constants.MENU_HEIGHT);
        }
        show_qrcode = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/show_qrcode", "0"));
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        initViews(inflater);
        return mContentView;
    }

    /** The header runs up under the (see-through) action bar. */
    @Override
    protected boolean isBelowActionBar() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume can come before getContentView has built the view; then there is nothing to lay
        // out and no load is made.
        if (mContentView == null) {
            return;
        }
        setOnResume();
        // A non-empty SETTING_USER_TOKEN is the sign-in test; setOnResume has already run in
        // either case.
        if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            loadUserInfo();
        } else {
            dataBean = null;
        }
    }

    /** Loads the signed-in member from the server and shows it while the screen is still there. */
    protected void loadUserInfo() {
        MemberManager.getUserInfo(mContext, new LoadUserInfoListener() {
            @Override
            public void success(UserBean userBean) {
                // The answer can arrive after the fragment was detached; isAdded drops it then, so
                // setUserData never touches a gone view. An error is ignored, leaving the last
                // dataBean and view as they were.
                if (isAdded()) {
                    dataBean = userBean;
                    setUserData(userBean);
                }
            }

            @Override
            public void error() {
            }
        });
    }
}
