/*
 * Order entry with the same field names as MyCourses, but with no logic.
 */
package com.lorribex.entity;

/**
 * 我的订单 订单的实体
 */

public class MyOrders {

    public String ProductName;
    /**
     * This is the only field that is not a String. An int here means the value must read as a
     * whole number, and it defaults to 0 when missing.
     */
    public int PageNum;
    public String ProductId;
    public String Price;
    public String Image;
    public String Validity;
    public String Hour;
    public String DaysRemaining;
    public String Percent;
    public String SetOrderTime;
    public String Deadline;
    public String Flower;
    public String IsPay;
    public String IsOpenCourse;
    public String TeacherName;
    public String OrderId;
    public String OrderRowId;
    public String PayOrderId;
    public String IsCanceled;
    public String IsUnShelve;
    public String IsBoughtCrouse;
    public String IsDelivery;
    public String SignStatus;
}
