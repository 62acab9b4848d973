/*
 * Builds the recommended-courses request. setProgressRecommend sets only Sign and StudentId, and
 * toString renders both as Gson JSON.
 */
package com.lorribex.entity;

import com.google.gson.Gson;

/**
 * 我的课程-推荐课程方法的参数
 */
public class ProgressRecommendPara {

    public String Sign;
    public String StudentId;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }


    /**
     * 得到推荐课程方法的参数
     */
    public static ProgressRecommendPara setProgressRecommend(String sign, String studentId) {
        ProgressRecommendPara addProgressRecommend =new ProgressRecommendPara();
        addProgressRecommend.Sign =sign;
        addProgressRecommend.StudentId =studentId;
        return addProgressRecommend;
    }
}
