/*
 * Pairs a phone and a password. setBase64User fills both, and toString renders them through Gson
 * as a JSON object with the keys phone and password.
 */
package com.lorribex.entity;

import com.google.gson.Gson;

public class Base64User {

    public String phone;
    public String password;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    public static Base64User setBase64User(String phone, String password) {
        Base64User base64User = new Base64User();
        base64User.phone = phone;
        base64User.password = password;
        return base64User;
    }
}
