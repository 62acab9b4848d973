/*
 * Login reply holding a boolean success flag with three string fields.
 */
package com.lorribex.entity;

public class Login {

    public boolean success;
    public String rowId;//学生id
    public String Sign;//加密值
    public String message;//登录失败的提示

}
