/*
 * Reply to adding an order. All ten fields are strings with no logic, so amounts such as
 * NeedPayFee and Price arrive as text.
 */
package com.lorribex.entity;

/**
 * 添加订单返回的实体
 */

public class AddOrder {

    public String SignStatus;
    public String Massage;
    public String AliPayId;
    public String OrderId;
    public String OrderFormatId;
    public String ProductName;
    public String NeedPayFee;
    public String Price;
    public String Productid;
    public String SetOrderTime;
}
