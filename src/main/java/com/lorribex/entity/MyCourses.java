/*
 * Single-course data for my courses, made of 23 String fields with no logic.
 */
package com.lorribex.entity;

/**
 * 我的课程单项数据源
 */

public class MyCourses {

    public String ProductName;
    public String PageNum;
    public String ProductId;
    public String Price;
    public String Image;
    /**
     * This field list matches MyOrders, except that PageNum is a String here and an int there.
     */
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
