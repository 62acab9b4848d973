/*
 * Models a course outline in two shapes: the purchased form nests product, chapter and sub-chapter
 * beans, and the free form holds plain name lists. The three static setFree* factories build the
 * nested beans from the inside out (setFreeCharpterList, then setFreeOutlineList, then
 * setFreeCoursesList), so each level can be handed the finished list of the level below it.
 * toString serialises the whole tree with Gson.
 */
package com.lorribex.entity;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程大纲
 */
public class CourseOutLine {

    //已经购买的课程大纲
    public List<CourseListBean> CourseList;
    //免费的课程大纲
    public List<FreeCourseBean> FreeCourse;
    //是否已经购买
    public boolean isPayed;
    //已经观看的课程id集合
    public List<String> SeenPartList;


    @Override
    public String toString() {
        return new Gson().toJson(this);
    }


    /**
     * 已经购买的课程大纲
     */
    public class CourseListBean {

        public String ProductName;
        public List<OutlineListBean> OutlineList;

        public class OutlineListBean {

            public String chapterName;
            /**
             * Starts as an empty list rather than null, so setFreeOutlineList can call addAll on
             * it. This copies the caller's elements instead of sharing the caller's list, and a
             * null argument makes addAll throw NullPointerException.
             */
            public List<CharpterListBean> CharpterList = new ArrayList<>();

            public class CharpterListBean {

                public String minChapter;
                public String videoTime;
                public String uuRowId;
                public String isFree;
            }
        }
    }

    /**
     * 未购买的课程大纲
     */
    public class FreeCourseBean {

        public String ProductName;
        /**
         * One inner list of part names per entry, with no other structure attached.
         */
        public List<List<String>> PartNameList;
    }


    /**
     * Stores the caller's outlineList reference as it is, so later changes to that list show
     * through this bean.
     */
    public static CourseListBean setFreeCoursesList(String productName, List<CourseListBean.OutlineListBean> outlineList) {
        // CourseListBean is an inner class, not a static one, so it needs an enclosing instance; a
        // throwaway CourseOutLine is created only to supply it.
        CourseListBean courseListBean = new CourseOutLine().new CourseListBean();
        courseListBean.ProductName = productName;
        courseListBean.OutlineList = outlineList;
        return courseListBean;
    }

    public static CourseListBean.OutlineListBean setFreeOutlineList(String chapter_name, List<CourseListBean.OutlineListBean.CharpterListBean> charpterList) {
        // Two throwaway outer objects are chained to reach OutlineListBean, and the new bean's own
        // CharpterList initialiser runs before addAll.
        CourseListBean.OutlineListBean outlineListBean = new CourseOutLine().new CourseListBean().new OutlineListBean();
        outlineListBean.chapterName = chapter_name;
        outlineListBean.CharpterList.addAll(charpterList);
        return outlineListBean;
    }

    public static CourseListBean.OutlineListBean.CharpterListBean setFreeCharpterList(String video_time, String is_free, String min_chapter, String row_id) {
        // Three throwaway outer objects are chained to reach the innermost class. All four fields
        // are set from the arguments.
        CourseListBean.OutlineListBean.CharpterListBean charpterListBean = new CourseOutLine().new CourseListBean().new OutlineListBean().new CharpterListBean();
        charpterListBean.videoTime = video_time;
        charpterListBean.isFree = is_free;
        charpterListBean.minChapter = min_chapter;
        charpterListBean.uuRowId = row_id;
        return charpterListBean;
    }

}
