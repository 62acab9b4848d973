/*
 * A fetched question with its answer and timing fields, all strings. toString renders them with
 * Gson.
 */
package com.lorribex.entity;

import com.google.gson.Gson;

/**
 * 获取问题
 */


public class Question {

    public String Answer;
    public String CreatedTime;
    public String Question;
    public String VideoTime;
    public String AnswerTime;
    public String PartName;
    public String RowId;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
