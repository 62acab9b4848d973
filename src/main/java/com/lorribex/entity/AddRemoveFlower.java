/*
 * Plain holder for the two string fields of the like or unlike reply.
 */
package com.lorribex.entity;

/**
 * 点赞与取消点赞返回的实体
 */

public class AddRemoveFlower {

    public String SignStatus;
    public String struts;

}
