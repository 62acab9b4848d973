/*
 * Holds the "my courses" reply: a status string, a recommended list, an elite list and the user's
 * own courses. toString renders all of it with Gson.
 */
package com.lorribex.entity;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * 我的课程
 */
public class MineCourses {

    public String SignStatus;
    public List<LsRecommendlistBean> ls_recommendlist;
    /**
     * Typed as List<Object>, so its elements carry no declared shape and must be cast before use.
     */
    public List<Object> ls_Elitelist;
    public List<LsMyCoursesBean> ls_MyCourses;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }


    public static class LsRecommendlistBean {

        public String ProductName;
        public String PageNum;
        public String ProductId;
        public String Price;
        public String Image;
        public String Category;
        public String Hour;
        public String Validity;
        public String TeacherName;
        public String Flower;
        public String IsOpenCourse; // 保存失败：开通   其他信息：未开通
        public String IsDelivery;
        public String IsPermissionCourse;
    }

    /**
     * Only this bean implements Serializable, and that works because all of its fields are
     * Strings. LsRecommendlistBean does not implement it.
     */
    public static class LsMyCoursesBean implements Serializable {

        public String ProductName;
        public String PageNum;
        public String ProductId;
        public String Price;
        public String Image;
        /**
         * Lower-case validity here, whereas MyCourses and MyOrders spell the same field Validity;
         * anything that maps values by field name sees these as different names.
         */
        public String validity;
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
}
