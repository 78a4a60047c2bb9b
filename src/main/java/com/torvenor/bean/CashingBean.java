/*
 * Serializable holder pairing a category id with that category's product list; the list is null
 * until set, so readers must check for null.
 */
package com.torvenor.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CashingBean implements Serializable{

    private String categoryId;
    private ArrayList<ProductDetailsBean> productlist =null;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public ArrayList<ProductDetailsBean> getProductlist() {
        return productlist;
    }

    public void setProductlist(ArrayList<ProductDetailsBean> productlist) {
        this.productlist = productlist;
    }
}
