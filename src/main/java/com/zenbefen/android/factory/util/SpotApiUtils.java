/*
 * Fetches the currency type setting from the client API, caches the raw response in shared
 * preferences, and maps a type to the balance string held in Variable. The static sp field is set
 * only in the success callback of initCurrenyType. Until that has run once, each getCurrenyType
 * call starts a new request and returns an empty string.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.SharedPreferenceService;

public class SpotApiUtils {
    /**
     * Built once when the class loads, from Variable.API_KEY.
     */
    public static String API_CLIENT = "http://api.cloud.example/clientapi/" + Variable.API_KEY + "/";
    public static final String KEY_CURRENCY_TYPE = "currency_type";
    public static String XX_CURRENCY_TYPE = API_CLIENT + KEY_CURRENCY_TYPE + "/";

    private static SharedPreferenceService sp;

    public static void initCurrenyType(final Context context) {
        DataRequestUtil.getInstance(context).xxrequest(XX_CURRENCY_TYPE, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // An empty response is dropped, so any value stored earlier is kept.
                if (Util.isEmpty(response)) return;
                sp = SharedPreferenceService.getInstance(context);
                // The whole response is stored; getCurrenyType expects a JSON object holding a
                // currency_type key.
                sp.put(KEY_CURRENCY_TYPE,response);
            }
        }, new HGLNet.ErrorResponseListener() {
            // Errors are ignored; a later getCurrenyType call requests again.
            @Override
            public void errorResponse(String error) {

            }
        });
    }

    /**
     * @return currency_type值
     */
    public static String getCurrenyType(final Context context) {
        String type = "";
        if (sp != null) {
            String value = sp.get(KEY_CURRENCY_TYPE, "");
            if (!Util.isEmpty(value)) {
                JSONObject jsonObject = JSON.parseObject(value);
                if(jsonObject.containsKey(KEY_CURRENCY_TYPE)){
                    type = jsonObject.getString(KEY_CURRENCY_TYPE);
                }
            }else {
                initCurrenyType(context);
            }

        } else {
            initCurrenyType(context);
        }
        // Empty when nothing is cached yet or the stored object lacks the key.
        return type;
    }

    /**
     * @return 真正用来展示的
     */
    public static String getCurrenyByType(String type) {
        // Only gold is checked; credit1, credit2 and any other value use GOLD_OR_JIFEN. type must
        // not be null.
        if (type.equals(CURRENCY_TYPE.gold.name())) {
            return Variable.MEMBER_GOLD;
        } else {
            return Variable.GOLD_OR_JIFEN;
        }
    }

    public static void updateCostByType(String type, int cost) {
        if (type.equals(CURRENCY_TYPE.gold.name())) {
            // Balances must be decimal integer strings, or parseInt throws NumberFormatException;
            // e.g. balance "100" and cost 30 leave "70".
            Variable.MEMBER_GOLD = String.valueOf(Integer.parseInt(Variable.MEMBER_GOLD) - cost);
        } else {
            Variable.GOLD_OR_JIFEN = String.valueOf(Integer.parseInt(Variable.GOLD_OR_JIFEN) - cost);
        }
    }

    public enum CURRENCY_TYPE {
        gold, credit1, credit2
    }
}
