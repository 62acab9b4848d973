/*
 * Plain holder for the two string fields of the cancel-favorite reply.
 */
package com.lorribex.entity;

/**
 * 我收藏的课程里  取消收藏
 */

public class CancelOrderFavorite {

    public String SignStatus;
    public String struts;

}
