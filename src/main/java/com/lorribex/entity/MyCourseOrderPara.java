/*
 * Builds the paged request for my orders. setMyCourseOrder fills all four fields, and toString
 * renders them with Gson.
 */
package com.lorribex.entity;

import com.google.gson.Gson;

/**
 * 我的课程-我的订单 参数
 */

public class MyCourseOrderPara {

    public String Sign;
    public String StudentId;
    /**
     * PageIndex and PageMax are ints, so Gson always writes them, as 0 if left unset, whereas null
     * Strings are left out of the output.
     */
    public int PageIndex;
    public int PageMax;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }


    public static MyCourseOrderPara setMyCourseOrder(String sign, String studentId, int pageIndex, int pageMax) {
        MyCourseOrderPara courseOrderPara = new MyCourseOrderPara();
        courseOrderPara.Sign = sign;
        courseOrderPara.StudentId = studentId;
        courseOrderPara.PageIndex = pageIndex;
        courseOrderPara.PageMax = pageMax;
        return courseOrderPara;
    }

}
