/*
 * Same field names as Login, but success here is a String.
 */
package com.lorribex.entity;

public class PasswordModify {

    public String success;
    public String rowId;
    public String Sign;
    public String message;
}
