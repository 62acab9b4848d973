/*
 * Builds the parameters for adding a question. setAddQuestion fills all six fields, and toString
 * renders them as Gson JSON keyed by field name.
 */
package com.lorribex.entity;

import com.google.gson.Gson;

public class AddQuestionPara {

    public String Sign;
    public String CourseId;
    public String ChaptId;
    public String QuestionVideoTime;
    public String Question;
    public String StudentId;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    /**
     * 得到添加问题的参数 json串
     */
    public static AddQuestionPara setAddQuestion(String sign, String questionVideoTime, String studentId, String courseId, String chaptId, String question) {
        // This follows the same six-field pattern as AddNotePara, with Question and
        // QuestionVideoTime in place of Content and NoteVideoTime.
        AddQuestionPara addNotePara = new AddQuestionPara();
        addNotePara.Sign = sign;
        addNotePara.QuestionVideoTime = questionVideoTime;
        addNotePara.StudentId = studentId;
        addNotePara.CourseId = courseId;
        addNotePara.ChaptId = chaptId;
        addNotePara.Question = question;
        return addNotePara;
    }
}
