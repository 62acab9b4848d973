/*
 * A fetched note with six string fields. toString renders them with Gson.
 */
package com.lorribex.entity;

import com.google.gson.Gson;

/**
 * 获取笔记
 */


public class Note {

    public String PartName;
    public String CreatedTime;
    public String Content;
    public String uuRowID;
    public String VideoTime;
    public String ObjIsDelete;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
