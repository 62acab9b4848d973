/*
 * Builds the get-note-list request. setNote fills Sign, StudentId and CourseId, and toString
 * renders them as Gson JSON.
 */
package com.lorribex.entity;

import com.google.gson.Gson;

/**
 * 获取笔记列表的参数
 */


public class NotePara {

    public String Sign;
    public String CourseId;
    public String StudentId;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    /**
     * 获取笔记的参数   json串
     */
    public static NotePara setNote(String sign, String studentId, String courseId) {
        // All three fields come straight from the arguments with no checks, so a null argument
        // simply drops that key from toString output.
        NotePara addNotePara = new NotePara();
        addNotePara.Sign = sign;
        addNotePara.StudentId = studentId;
        addNotePara.CourseId = courseId;
        return addNotePara;
    }


}
