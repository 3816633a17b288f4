/*
 * Holds a single constant, the payOrder/get_pay_sign request path.
 */
package com.zenbefen.android.factory.constants;

public class PayUnionApi {
    public static final String GET_PAY_SIGN = "payOrder/get_pay_sign";
}
