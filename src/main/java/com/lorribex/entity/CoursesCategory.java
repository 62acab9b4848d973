/*
 * Holds the category names and the per-category course-name lists. toString renders them with
 * Gson.
 */
package com.lorribex.entity;

import com.google.gson.Gson;

import java.util.List;

/**
 * 课程列表各种分类的课程名称(<二级分类>课程)
 */

public class CoursesCategory {

    public List<String> ls_Category;
    public List<String> ls_Second0;
    /**
     * This is the only list typed as List<?> rather than List<String>, so its elements must be
     * cast before use.
     */
    public List<?> ls_Second5;
    public List<String> ls_Second1;
    public List<String> ls_Second2;
    public List<String> ls_Second3;
    public List<String> ls_Second4;
    public List<String> ls_Second6;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
