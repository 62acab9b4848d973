/*
 * One favorite-course entry with 13 string fields and no logic, including pageNum.
 */
package com.lorribex.entity;

/**
 * 我收藏的课程
 */

public class MyFavorites {

    public String pageNum;
    public String ClassID;
    public String classhours;
    public String cover;
    public String status;
    public String teachername;
    public String Coursestype;
    public String ClassName;
    public String validity;
    public String price;
    public String IsBoughtCrouse; //是否已订购
    public String ProductBelongTo;
    public String IsDelivery;
}
