/*
 * App update info: a download url and a forceupdate flag held as a String.
 */
package com.lorribex.entity;

/**
 * APP更新
 */

public class UpdateApp {

    public String url;
    public String forceupdate; // 是否强更
}
