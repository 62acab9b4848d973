/*
 * Home page data made of nine lists that all share the ListBean element type. toString renders
 * them with Gson.
 */
package com.lorribex.entity;

import com.google.gson.Gson;

import java.util.List;

/**
 * 首页的数据
 */
public class HomeData {

    public List<ListBean> l_bannerURLList;
    public List<ListBean> l_EliteCrouseList;
    public List<ListBean> l_multilingualList;
    public List<ListBean> l_accountingList;
    public List<ListBean> l_specialURLList;
    public List<ListBean> l_postgraduateList;
    public List<ListBean> l_k12List;
    public List<ListBean> l_interestList;
    public List<ListBean> l_englishList;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    /**
     * Static nested class, so it can be created without an enclosing HomeData. All five fields are
     * strings, including price and hour.
     */
    public static class ListBean {
        public String productName;
        public String hour;
        public String productID;
        public String coverurl;
        public String price;
    }

}
