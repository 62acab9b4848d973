/*
 * Two-level data for downloaded videos: a parent with a title and a list of child entries.
 * setParentData and setChildData build each level separately, and the caller joins them by
 * assigning child.
 */
package com.lorribex.entity;

import com.google.gson.Gson;

import java.util.List;

/**
 * 我下载的视频数据源
 */

public class DownLoadedItem {

    public String second_title;
    public List<ChildBean> child;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    public class ChildBean {

        public String three_title;
        public String video_time;
        public String video_id;
        public String total_size;
    }


    /**
     * @param second_title 二级目录名字
     * @return 一级数据
     */
    public static DownLoadedItem setParentData(String second_title) {
        // child stays null here, so it must be assigned before anything iterates over it or
        // serialises it expecting a list.
        DownLoadedItem data = new DownLoadedItem();
        data.second_title = second_title;
        return data;
    }

    /**
     * @return 二级数据
     */
    public static ChildBean setChildData(String video_id, String three_title, String total_size, String video_time) {
        // ChildBean is a non-static inner class, so a throwaway DownLoadedItem is created only to
        // act as its enclosing instance.
        ChildBean data = new DownLoadedItem().new ChildBean();
        data.video_id = video_id;
        data.three_title = three_title;
        data.total_size = total_size;
        data.video_time = video_time;
        return data;
    }
}
