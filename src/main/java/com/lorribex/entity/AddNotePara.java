/*
 * Builds the parameters for adding a note. setAddNote fills all six public fields from its
 * arguments, and toString turns the object into JSON through Gson, with each key spelled exactly
 * as its field name.
 */
package com.lorribex.entity;

import com.google.gson.Gson;

/**
 * 添加笔记的参数
 */


public class AddNotePara {

    public String Sign;
    public String CourseId;
    public String ChaptId;
    public String NoteVideoTime;
    public String Content;
    public String StudentId;

    @Override
    public String toString() {
        // A new Gson is made on each call, and Gson's default setting leaves null fields out of
        // the output.
        return new Gson().toJson(this);
    }

    /**
     * 得到添加笔记的参数 json串
     */
    public static AddNotePara setAddNote(String sign, String noteVideoTime, String studentId, String courseId, String chaptId, String content) {
        AddNotePara addNotePara = new AddNotePara();
        addNotePara.Sign = sign;
        addNotePara.NoteVideoTime = noteVideoTime;
        addNotePara.StudentId = studentId;
        addNotePara.CourseId = courseId;
        addNotePara.ChaptId = chaptId;
        addNotePara.Content = content;
        return addNotePara;
    }
}
