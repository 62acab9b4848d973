/*
 * Student profile fields. toString renders them with Gson.
 */
package com.lorribex.entity;

import com.google.gson.Gson;

public class StudentInfo {

    public String code;
    public String uurowid;
    public String nomoney;
    public String nickname;
    public String name;
    public String sex;
    public String mobile;
    public boolean status;
    /**
     * adressphone and address are typed Object, so their shape is not fixed by this class.
     */
    public Object adressphone;
    public Object address;
    public String money;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }


}
