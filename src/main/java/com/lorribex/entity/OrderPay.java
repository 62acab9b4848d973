/*
 * Order detail values: status, pay flag, total fee, messages and delivery contact fields, all of
 * them strings.
 */
package com.lorribex.entity;

/**
 *  进入订单详情传过来的参数
 */
public class OrderPay {

    public String SignStatus;
    public String IsPayed;//是否已经购买
    public String TotalFee;
    public String ls_message;
    public String message;
    public String DeliveryUser;
    public String DeliveryAddress;
    public String DeliveryPhone;
    public String IsDelivery;
}
