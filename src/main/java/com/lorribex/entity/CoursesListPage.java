/*
 * One entry of a course list, made of plain public fields with no logic. Only pagenum is numeric;
 * price, hour and the remaining fields are strings.
 */
package com.lorribex.entity;

/**
 * 一级列表 二级列表 课程列表
 */
public class CoursesListPage {

    public int pagenum;
    public String ProductName;
    public String ProductId;
    public String price;
    public String image;
    public String category;
    public String hour;
    public String validity;
    public String teachername;
    public String favorite;
    public String flower;
}
