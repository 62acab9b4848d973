/*
 * Builds the add-order request: setAddOrder fills all four fields, and toString serialises them to
 * JSON with Gson.
 */
package com.lorribex.entity;

import com.google.gson.Gson;

/**
 * 添加订单的参数
 */


public class AddOrderPara {

    public String Sign;
    public String CourseId;
    public String DiscountCode;
    public String StudentId;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    /**
     * 得到 添加订单方法的 参数json串
     */
    public static AddOrderPara setAddOrder(String sign, String studentId, String courseId, String discountCode) {
        AddOrderPara addOrderPara = new AddOrderPara();
        addOrderPara.Sign = sign;
        addOrderPara.StudentId = studentId;
        addOrderPara.CourseId = courseId;
        // Gson skips null fields by default, so a null discountCode produces JSON with no
        // DiscountCode key at all rather than an empty value.
        addOrderPara.DiscountCode = discountCode;
        return addOrderPara;
    }
}
