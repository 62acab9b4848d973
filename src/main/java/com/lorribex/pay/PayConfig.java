/*
 * Holds shared payment constants: the integer result codes PAY_FAIL as 0 and PAY_SUCCESS as 1,
 * string keys for the result, order id, trade number, total fee and type, and the PAY_TYPE_ALI,
 * PAY_TYPE_FREE_MATER and PAY_ORDER_FORMAT_ID strings.
 */
package com.lorribex.pay;

public class PayConfig {
    public static final int PAY_FAIL = 0;
    public static final int PAY_SUCCESS = 1;
    public static final String PAY_RESULT = "pay_result";
    public static final String PAY_ORDER_ID = "pay_order_id";
    public static final String PAY_TRADE_NO = "pay_trade_no";
    public static final String PAY_TOTAL_FEE = "pay_total_fee";
    public static final String PAY_TYPE = "pay_type";
    public static final String PAY_TYPE_ALI = "pay_type_ali";
    public static final String PAY_TYPE_FREE_MATER = "pay_type_free_mater";
    public static final String PAY_ORDER_FORMAT_ID = "pay_order_format_id";
}
