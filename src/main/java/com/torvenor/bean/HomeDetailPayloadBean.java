/*
 * Serializable container for the home data lists: categories, menus, two product lists and
 * banners. Any list reads as null, not empty, when it was never set, so readers check before
 * iterating.
 */
package com.torvenor.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeDetailPayloadBean implements Serializable {

    private ArrayList<CategoryBean> categories;
    private ArrayList<MenuBean> menus;
    private ArrayList<ProductDetailsBean> products;
    private ArrayList<ProductDetailsBean> menusApps;
    private ArrayList<BannerBean> bannerList;

    public ArrayList<CategoryBean> getCategories() {
        return categories;
    }

    public ArrayList<MenuBean> getMenus() {
        return menus;
    }

    public ArrayList<ProductDetailsBean> getProducts() {
        return products;
    }

    public ArrayList<ProductDetailsBean> getMenusApps() {
        return menusApps;
    }

    public ArrayList<BannerBean> getBannerList() {
        return bannerList;
    }
}
