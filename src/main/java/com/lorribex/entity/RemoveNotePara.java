/*
 * Builds the delete-note request. setRemoveNote fills Sign, StudentId and NoteId, and toString
 * renders them as Gson JSON.
 */
package com.lorribex.entity;

import com.google.gson.Gson;

/**
 * 删除笔记的参数
 */


public class RemoveNotePara {

    public String Sign;
    public String StudentId;
    public String NoteId;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    public static RemoveNotePara setRemoveNote(String sign, String studentId, String noteId) {
        RemoveNotePara addNotePara = new RemoveNotePara();
        addNotePara.Sign = sign;
        addNotePara.StudentId = studentId;
        addNotePara.NoteId = noteId;
        return addNotePara;
    }
}
