/*
 * Plain holder for the two string fields of the favorite add or remove reply.
 */
package com.lorribex.entity;

/**
 * 加入/删除收藏
 */
public class AddDelFavorite {

    public String SignStatus;
    public String struts;

}
