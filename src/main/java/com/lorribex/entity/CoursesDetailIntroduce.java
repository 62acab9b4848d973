/*
 * Course introduction data with no logic. Unlike CourseDetail, isPermissionCrouse, IsBoughtCrouse,
 * isCourseFlowers and favorite are booleans here, teacherIntroduce is a single String, and
 * pageNumber is an int.
 */
package com.lorribex.entity;

import java.util.List;

/**
 * 课程详情介绍
 */
public class CoursesDetailIntroduce {

    public boolean isPermissionCrouse;
    public String classHours;
    public String period;
    public String courseId;
    public String IsOpenCrouse;
    public String category;
    public String cover;
    public String price;
    public boolean IsBoughtCrouse;
    public String courseName;
    public String courseIntroduce;
    public String flowers;
    public boolean isCourseFlowers;
    public String teachingGoal;
    public String materialIntroduce;
    public String teacherIntroduce;
    public String signState;
    public String courseStrength;
    public boolean favorite;
    public int pageNumber;
    public List<String> l_RetValueall;
    public List<String> teacherPath;
    public List<String> materialPic;

    public List<String> teacher;

}
