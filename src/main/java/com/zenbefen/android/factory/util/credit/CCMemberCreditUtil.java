/*
 * Sends an operation name and content id to the credit api through DataRequestUtil. The call only
 * goes out when the user token and the api's URL are both set. The answer's copywriting_credit
 * field decides what is shown: it fills the given view if there is one, or runs the centred score
 * animation otherwise.
 */
package com.zenbefen.android.factory.util.credit;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ShareCallBack;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.HGLNet;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Earns the signed-in member the credit of an operation (praise, share, watch_news ...) and
 * shows what was earned.
 */
public class CCMemberCreditUtil {

    /** The api (in api_map) that credits an operation. */
    public static final String API_CREDIT_OPERATION = "userInfo/credit_operation";

    /**
     * Same as creditOprationWithParam with an empty id.
     */
    public static void creditOpration(String operation, TextView creditView) {
        creditOprationWithParam(operation, "", creditView);
    }

    /**
     * Posts the operation (and the id of the content it was done on) for the signed-in member;
     * nothing happens without one or without the api. The credit that the answer gives
     * (copywriting_credit; none when empty, "0" or "false") goes into creditView, or, without
     * one, shows as a toast.
     */
    public static void creditOprationWithParam(String operation, String id, final TextView creditView) {
        // An empty user token ends the call before any request is made.
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            return;
        }
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, API_CREDIT_OPERATION);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The application context keeps the toast path usable when creditView is null.
        final Context context = BaseApplication.getInstance();
        HashMap<String, Object> params = new HashMap<>();
        params.put("operation", operation);
        // A null id is sent as an empty string, so the id parameter is always present.
        params.put("id", id == null ? "" : id);
        DataRequestUtil.getInstance(context).post(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                String credit = "";
                try {
                    credit = new JSONObject(response).optString("copywriting_credit");
                } catch (Exception e) {
                    // An answer that is not a JSON object is dropped without showing anything.
                    return;
                }
                // Only a real credit is shown, e.g. "5" is shown while "", "0" and "false" are
                // not.
                if (TextUtils.isEmpty(credit) || TextUtils.equals("0", credit) || TextUtils.equals("false", credit)) {
                    return;
                }
                if (creditView != null) {
                    creditView.setText(credit);
                    creditView.setVisibility(View.VISIBLE);
                } else {
                    ShareCallBack.showScoreAnimofCenterText(context, credit, "", 0, true);
                }
            }
        }, null, params);
    }
}
