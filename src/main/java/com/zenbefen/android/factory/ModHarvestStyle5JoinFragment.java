/*
 * Collects a name, ID-card number, phone and verification code to join one or more sites, then
 * posts them to the join-member endpoint. The site is either fixed by the id and name arguments or
 * picked on a separate selection page, whose result returns as an event and is shown as a count.
 * Each text watcher and the selection event recompute one flag and re-evaluate the join button,
 * which is enabled only while all five flags are true. Harvest5MobileLoginUtil handles the
 * verify-code button, sending codes and toasts, and the event registration made in getContentView
 * is undone in onDestroy.
 */
package com.zenbefen.android.factory;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.SubscribeBean;
import com.zenbefen.android.factory.constants.ModHarvestApi;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modharveststyle5.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Harvest5MobileLoginUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.util.ui.ToastUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @Description: 加入商会
 */
public class ModHarvestStyle5JoinFragment extends BaseSimpleFragment {

    private View mContentView;
    private RelativeLayout rl_harvest_select_more;
    private ImageView img_harvest_select_more;
    private TextView txt_harvest_select;
    private TextView txt_get_verify_code;
    private EditText edit_name;
    private EditText edit_sfz;//身份证号
    private EditText edit_phone;
    private EditText edit_verify_code;
    private TextView txt_join;

    /**
     * Helper obtained for the host activity; it drives the verify-code button state, sends codes
     * and shows toasts.
     */
    private Harvest5MobileLoginUtil mLoginUtil;
    //参数信息
    private String site_id;
    /**
     * Set in initActionBar from the integer argument isFromListContainer.
     */
    private boolean isFromListContainer;
    /**
     * Shown as the selection text when a site_id was preset; without it the text falls back to a
     * count of one.
     */
    private String name;//商会名称


    @Override
    protected View getContentView(LayoutInflater mInflater) {
        mContentView = mInflater.inflate(R.layout.harvest5_join_layout, null);

        mLoginUtil = Harvest5MobileLoginUtil.getInstance(mActivity);

        // initViews reads site_id and name, so it sees them only if getModuleData has already
        // filled them from the arguments.
        initViews();
        setListener();
        // Registration lets onEventMainThread receive the selection result; onDestroy unregisters.
        EventUtil.getInstance().register(this);
        return mContentView;
    }

    private void initViews() {
        rl_harvest_select_more = mContentView.findViewById(R.id.rl_harvest_select_more);
        img_harvest_select_more = mContentView.findViewById(R.id.img_harvest_select_more);
        txt_harvest_select = mContentView.findViewById(R.id.txt_harvest_select);
        txt_get_verify_code = mContentView.findViewById(R.id.txt_get_verify_code);
        edit_name = mContentView.findViewById(R.id.edit_name);
        edit_sfz = mContentView.findViewById(R.id.edit_sfz);
        edit_phone = mContentView.findViewById(R.id.edit_phone);
        edit_verify_code = mContentView.findViewById(R.id.edit_verify_code);
        txt_join = mContentView.findViewById(R.id.txt_join);

        // With no preset site the arrow stays visible and the selection must come from the event;
        // with a preset site the row shows its name, hides the arrow and counts as already
        // selected.
        if (TextUtils.isEmpty(site_id)) {
            Util.setVisibility(img_harvest_select_more, View.VISIBLE);
        } else {
            Util.setTextView(txt_harvest_select, TextUtils.isEmpty(name) ? "已选择商会1个" : name);
            Util.setVisibility(img_harvest_select_more, View.GONE);
            isSelectHarvests = true;
        }
        // Sets the verify-code button's starting state from the current phone field.
        mLoginUtil.checkBtnState(txt_get_verify_code, edit_phone);
    }

    private void setListener() {

        rl_harvest_select_more.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Opens the selection page only when no site was preset, so a preset site cannot
                // be changed from this row.
                if (TextUtils.isEmpty(site_id)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "商会选择");
                    Go2Util.goTo(mContext, Go2Util.join(sign, "ModHarvestStyle5SubscribeSelect", null), "", "", bundle);
                }
            }
        });

        edit_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only input counts as empty because getEditTextContent trims.
                isInputName = !TextUtils.isEmpty(getEditTextContent(edit_name));
                // The join button is enabled only when all five flags hold; for example, with all
                // four fields filled but no site chosen, enable is false.
                enableSendBtn(txt_join, isSelectHarvests && isInputName && isInputSFZ && isInputPhone && isInputVerifyCode);
            }
        });
        edit_sfz.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                isInputSFZ = !TextUtils.isEmpty(getEditTextContent(edit_sfz));
                enableSendBtn(txt_join, isSelectHarvests && isInputName && isInputSFZ && isInputPhone && isInputVerifyCode);
            }
        });

        edit_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                isInputPhone = !TextUtils.isEmpty(getEditTextContent(edit_phone));
                // The send-code button follows the phone field alone, regardless of the other
                // flags.
                mLoginUtil.enableSendCode(txt_get_verify_code, isInputPhone);
                enableSendBtn(txt_join, isSelectHarvests && isInputName && isInputSFZ && isInputPhone && isInputVerifyCode);
            }
        });

        edit_verify_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                isInputVerifyCode = !TextUtils.isEmpty(getEditTextContent(edit_verify_code));
                enableSendBtn(txt_join, isSelectHarvests && isInputName && isInputSFZ && isInputPhone && isInputVerifyCode);
            }
        });

        txt_get_verify_code.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Sends the trimmed phone number and hands txt_get_verify_code to the helper; the
                // callback does nothing.
                mLoginUtil.sendMobileCode(getEditTextContent(edit_phone), new Harvest5MobileLoginUtil.IMobileLogin() {
                    @Override
                    public void callBack(Object object) {

                    }
                }, txt_get_verify_code);

            }
        });

        //加入商会
        txt_join.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                joinSubscribes();
            }
        });

    }

    @Override
    protected void getModuleData() {
        super.getModuleData();
        // Without arguments, site_id and name stay null, so the form takes the selection-page
        // path.
        if (getArguments() != null) {
            site_id = getArguments().getString("id");
            name = getArguments().getString("name");
        }
    }

    /**
     * All five start false and are set only by the watchers, the selection event and the
     * preset-site branch of initViews.
     */
    private boolean isInputName; //输入姓名
    private boolean isInputSFZ;//输入身份证
    private boolean isInputPhone;//输入手机号
    private boolean isSelectHarvests;//选择商会
    private boolean isInputVerifyCode;//验证码

    @Override
    protected void initActionBar() {
        super.initActionBar();
        isFromListContainer = ConvertUtils.toBoolean(String.valueOf(getArguments().getInt("isFromListContainer")));
        if (!isFromListContainer) {
            actionBar.setBackView(R.drawable.nav_back_selector);
        }
        actionBar.setBackView(R.drawable.harvest5_nav_back);
        actionBar.setDividerColor(Color.TRANSPARENT);
        actionBar.setBackground(ShapeUtil.getDrawable(0, Color.WHITE));

        actionBar.setTitle(getArguments().getString("title", ""));
    }


    /**
     * 高亮显示
     *
     * @param btn
     * @param enable
     */
    public void enableSendBtn(TextView btn, boolean enable) {
        // Returns when the button is already in the requested state, so the background is reset
        // only on a change; enabling a disabled button swaps in the enabled background and then
        // calls setEnabled(true).
        if (enable == btn.isEnabled()) {
            return;
        }
        if (enable) {
            ThemeUtil.setBackground(btn, R.drawable.harvest5_join_sure_enable_bg);
        } else {
            ThemeUtil.setBackground(btn, R.drawable.harvest5_join_sure_unenable_bg);
        }
        btn.setEnabled(enable);
    }


    /**
     * Latest selection from the event; getJoinSiteIds reads it only when no site was preset.
     */
    private ArrayList<SubscribeBean> mSubscribeBeans;

    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        // Handles only events tagged SubscribeSelectData for this fragment's sign.
        if (EventUtil.isEvent(eventBean, sign, "SubscribeSelectData")) {
            // The cast is unchecked; the event's object is taken to be an ArrayList of
            // SubscribeBean.
            mSubscribeBeans = (ArrayList<SubscribeBean>) eventBean.object;
            // Three beans, for example, show the count 3 in the header text, while a null or empty
            // list clears the text and the selected flag.
            if (mSubscribeBeans != null && mSubscribeBeans.size() > 0) {
                isSelectHarvests = true;
                Util.setTextView(txt_harvest_select, "已选择商会" + mSubscribeBeans.size() + "个");
            } else {
                if (txt_harvest_select != null) {
                    txt_harvest_select.setText(null);
                }
                isSelectHarvests = false;
            }
            enableSendBtn(txt_join, isSelectHarvests && isInputName && isInputSFZ && isInputPhone && isInputVerifyCode);
        }
    }

    public void joinSubscribes() {
        // The checks run in form order and stop at the first empty field with its own toast. The
        // site check reads the header text, which is non-empty after a preset site or a non-empty
        // selection.
        if (TextUtils.isEmpty(txt_harvest_select.getText())) {
            mLoginUtil.showToast(R.string.harvest5_user_harvest_empty, Toast.LENGTH_SHORT);
            return;
        }
        if (TextUtils.isEmpty(getEditTextContent(edit_name))) {
            mLoginUtil.showToast(R.string.harvest5_user_name_empty, Toast.LENGTH_SHORT);
            return;
        }
        if (TextUtils.isEmpty(getEditTextContent(edit_sfz))) {
            mLoginUtil.showToast(R.string.harvest5_user_sfz_empty, Toast.LENGTH_SHORT);
            return;
        }
        if (TextUtils.isEmpty(getEditTextContent(edit_phone))) {
            mLoginUtil.showToast(R.string.harvest5_user_mobile_error, Toast.LENGTH_SHORT);
            return;
        }
        if (TextUtils.isEmpty(getEditTextContent(edit_verify_code))) {
            mLoginUtil.showToast(R.string.harvest5_user_code_empty, Toast.LENGTH_SHORT);
            return;
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        //name,site_id,member_id,IDCARD,mobile,verifycode
        params.put("name", getEditTextContent(edit_name));
        // A preset site id takes priority over any selection; otherwise the comma-joined ids from
        // mSubscribeBeans are sent.
        if (!TextUtils.isEmpty(site_id)) {
            params.put("site_id", site_id);
        } else {
            params.put("site_id", getJoinSiteIds());
        }
        params.put("member_id", Variable.SETTING_USER_ID);
        params.put("IDCARD", getEditTextContent(edit_sfz));
        params.put("mobile", getEditTextContent(edit_phone));
        params.put("verifycode", getEditTextContent(edit_verify_code));

        String url = ModHarvestApi.getJoinSubscribeMember(api_data);
        mDataRequestUtil.post(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                // A non-empty message from the validator counts as success, so a toast is shown
                // and the screen goes back; an empty message leaves the form open.
                String msg = ValidateHelper.getValidDataStyle3(mContext, result, null, true);
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtil.showToast(mContext, getResources().getString(R.string.harvest5_user_join_success));
                    goBack();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
            }
        }, params);
    }

    private String getJoinSiteIds() {
        String site_ids = "";
        // Each id is followed by a comma, so ids 3 and 7 give 3,7, with a trailing comma; no
        // selection gives an empty string.
        if (mSubscribeBeans != null && mSubscribeBeans.size() > 0) {
            for (SubscribeBean bean : mSubscribeBeans) {
                site_ids += bean.getSite_id() + ",";
            }
        }
        return site_ids;
    }

    public String getEditTextContent(EditText edit) {
        // Returns the trimmed text, or an empty string for a null field, so input of two spaces
        // reads as empty.
        return edit != null ? edit.getText().toString().trim() : "";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Calls the helper's destory and removes the event registration made in getContentView.
        mLoginUtil.destory();
        EventUtil.getInstance().unregister(this);
    }
}
