/*
 * Runs a two-step account cancellation flow: a first alert from UserLoginCancleAlert, then a
 * confirmation dialog, and a request to the user_logout endpoint only when both are accepted. The
 * request carries the current token from Variable. Success reaches LoginCancleListense only after
 * the response passes ValidateHelper, and failures are shown through
 * ValidateHelper.showFailureError.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;

import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;

import java.util.Map;

public class UserLoginCancleUtil {
    /**
     * Nothing is sent until the user confirms twice. The cancel callbacks are empty, so dismissing
     * either dialog simply ends the flow with no callback.
     */
    public static void loginCancle(final Context mContext, final Map<String,String> api_data, final LoginCancleListense cancleListense) {
        UserLoginCancleAlert.showAlert(mContext, new MMAlert.OnDialogClick() {
            @Override
            public void onCancelListener(EditText editText) {

            }

            @Override
            public void onOkListener(String value) {
                // The second confirmation is built from the prompt, the app tip title and the OK
                // label; the trailing false is passed straight to MMAlert.showAlert.
                MMAlert.showAlert(mContext,null,"是否注销?", ResourceUtils.getString(mContext, R.string.app_tip),"注销",null, new MMAlert.OnDialogClick() {
                    @Override
                    public void onCancelListener(EditText editText) {

                    }

                    @Override
                    public void onOkListener(String value) {

                        loginCancleNet(mContext,api_data,cancleListense);
                    }

                    @Override
                    public void onClickPreListener(EditText editText) {

                    }
                }, false);
            }

            @Override
            public void onClickPreListener(EditText editText) {

            }
        });


    }

    private static void loginCancleNet(final Context mContext, Map<String,String> map, final LoginCancleListense cancleListense){
        // The token is read from Variable.SETTING_USER_TOKEN at request time and appended as an
        // extra query parameter after the configured URL.
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/user_logout") + "&token=" + Variable.SETTING_USER_TOKEN;

        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // Data that ValidateHelper rejects stops here, so the listener is never told of
                // success.
                if (!ValidateHelper.isHogeValidData(mContext, response)) {
                    return;
                }

                // The listener is optional; with null, a successful cancellation has no further
                // effect here.
                if (cancleListense!=null){
                    cancleListense.succsee();
                }

            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String res) {
                // The cast requires mContext to be an Activity; any other Context throws
                // ClassCastException when an error arrives.
                ValidateHelper.showFailureError((Activity) mContext, res);
            }
        });

    }

    /**
     * Has only a success method, because errors are reported by ValidateHelper rather than
     * returned to the caller.
     */
    public interface LoginCancleListense{
        void succsee();
    }


}
