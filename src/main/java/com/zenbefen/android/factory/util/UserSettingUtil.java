/*
 * Runs the user centre's daily check-in and opens the info-update screen, using a context and a
 * module sign given once to the constructor. goCheckIn reads the session token from Variable and
 * leaves early when no member is signed in or the member has already checked in. Otherwise it
 * posts operation=sign to the credit api through DataRequestUtil and reports the result in a text
 * view or a toast, and then to the listener. goUpdateInfoNew packs the member and its type into a
 * Bundle and hands it to Go2Util together with the same sign.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.SharedPreferenceService;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * The member actions that the user centre screens share: the daily check-in and opening the
 * screen that updates the member's info.
 */
public class UserSettingUtil {

    /** The api (in api_map) that credits an operation; the check-in is the operation "sign". */
    public static final String API_CREDIT_OPERATION = "userInfo/credit_operation";

    private Context mContext;
    private FinalDb fdb;
    private SharedPreferenceService mSharedPreferenceService;
    /**
     * The module sign that both the sign-in screen and the update screen receive through Go2Util.
     */
    private String sign;

    public UserSettingUtil(Context context, FinalDb fdb, SharedPreferenceService sharedPreferenceService, String sign) {
        this.mContext = context;
        this.fdb = fdb;
        this.mSharedPreferenceService = sharedPreferenceService;
        this.sign = sign;
    }

    /**
     * Checks the member in for today. Without a member the sign-in opens instead; a member who
     * has checked in already (isSign != 0) only hears so. After a check-in the credit it earned
     * shows in creditView (or a toast when there is none) and the listener hears of it.
     */
    public void goCheckIn(int isSign, final TextView creditView, final CheckInActionListener listener) {
        // An empty session token means no member is signed in. The request is then never sent and
        // the sign-in screen opens under this module's sign.
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            Go2Util.goLoginActivity(mContext, sign);
            return;
        }
        // Any non-zero isSign, for example 1, stops here before a request is made, so callers must
        // pass 0 for a member who has not checked in today.
        if (isSign != 0) {
            CustomToast.showToast(mContext, "今天已签到", 0);
            return;
        }
        // The full url comes from the configured api_map under the credit-operation key, not from
        // a fixed host.
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, API_CREDIT_OPERATION);
        HashMap<String, Object> params = new HashMap<>();
        params.put("operation", "sign");
        DataRequestUtil.getInstance(mContext).post(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // A failed validation and the network error path show the same failure toast and
                // skip the listener, so the listener runs only after a validated success.
                if (!ValidateHelper.isHogeValidData(mContext, response, false)) {
                    CustomToast.showToast(mContext, "签到失败", 0);
                    return;
                }
                // credit stays "" when the answer isn't JSON or lacks copywriting_credit, which
                // gives the plain success text.
                String credit = "";
                try {
                    credit = new JSONObject(response).optString("copywriting_credit");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // For example, a copywriting_credit of "5" gives "签到成功 +5", and a missing one
                // gives "签到成功".
                String text = TextUtils.isEmpty(credit) ? "签到成功" : "签到成功 +" + credit;
                // A caller that passes a view gets the text in it and no toast. A null view falls
                // back to the toast.
                if (creditView != null) {
                    creditView.setText(text);
                } else {
                    CustomToast.showToast(mContext, text, 0);
                }
                // The listener is optional, and it is told only after the text has been shown.
                if (listener != null) {
                    listener.checkInAction();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // A network failure leaves the view untouched and does not call the listener.
                CustomToast.showToast(mContext, "签到失败", 0);
            }
        }, params);
    }

    /**
     * Opens the screen that updates the member's info (ModUserCenterStyle19UpdateInfoActivity),
     * handing it the member as shown and the member's type.
     */
    public void goUpdateInfoNew(UserBean userBean, String type) {
        // The member is stored with putSerializable, so UserBean has to be Serializable. The keys
        // "userBean" and "type" are the names the opened screen finds them under.
        Bundle bundle = new Bundle();
        bundle.putSerializable("userBean", userBean);
        bundle.putString("type", type);
        Go2Util.startDetailActivity(mContext, sign, "ModUserCenterStyle19UpdateInfo", null, bundle);
    }

    /**
     * Implemented by callers that want to refresh their own state after a successful check-in.
     */
    public interface CheckInActionListener {
        void checkInAction();
    }
}
