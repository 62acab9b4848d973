/*
 * Builds the get-question-list request, with the same three fields and the same flow as NotePara.
 */
package com.lorribex.entity;

import com.google.gson.Gson;

/**
 * 获取问题列表的参数
 */


public class QuestionPara {

    public String Sign;
    public String CourseId;
    public String StudentId;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    /**
     * Fills all three fields from the arguments; toString then emits only the fields that are not
     * null.
     */
    public static QuestionPara setQuestion(String sign, String studentId, String courseId) {
        QuestionPara addQuestionPara = new QuestionPara();
        addQuestionPara.Sign = sign;
        addQuestionPara.StudentId = studentId;
        addQuestionPara.CourseId = courseId;
        return addQuestionPara;
    }
}
