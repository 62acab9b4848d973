/*
 * Holds a course's detail data with no logic: scalar fields, string lists and two lists of
 * related-course entries. Every flag here, such as favorite and isPermissionCrouse, is a String,
 * while the same-named fields in CoursesDetailIntroduce are booleans.
 */
package com.lorribex.entity;

import java.util.List;

public class CourseDetail {

    public String courseId;
    public String cover;
    public String cover2;
    public String price;
    public String flowers;
    public String courseName;
    public String classHours;
    public String signState;
    public String period;
    public String IsExpired;
    public String isPermissionCrouse;
    public String IsOpenGroup;
    public String IsUnShelveGroup;
    public String isCourseFlowers;
    public String IsDelivery;
    public String courseIntroduce;
    public String courseStrength;
    public String materialIntroduce;
    public String teachingGoal;
    public String lastCharptId;
    public String lastCharptName;
    public String favorite;
    /**
     * Parallel string lists; the code does not tie teacher, teacherIntroduce and teacherPath to
     * one another by index.
     */
    public List<String> l_RetValueall;
    public List<String> materialPic;
    public List<String> teacher;
    public List<String> teacherIntroduce;
    public List<String> teacherPath;
    /**
     * CrouseBigList is a flat list, while CrousePartList holds one inner list per group; both use
     * the same element type.
     */
    public List<CrouseListBean> CrouseBigList;
    public List<List<CrouseListBean>> CrousePartList;


    /**
     * Static nested class, so an instance can be created without an enclosing CourseDetail. Of all
     * its fields, only pagenum is an int.
     */
    public  static class CrouseListBean  {

            public String ProductName;
            public int pagenum;
            public String ProductId;
            public String price;
            public String image;
            public String category;
            public String hour;
            public String validity;
            public String teachername;
            public String favorite;
            public String flower;
            public String isOpenCourse; //是否开通
            public String notOpen; //已下架未开通
            //  成员变量名命名必须和后台对应
        }

}
