/*
 * Inner part of the search reply, holding only the list of matched products, which is null until
 * it is set.
 */
package com.torvenor.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchResultBean implements Serializable {

    private ArrayList<ProductDetailsBean> searchproduct;

    public ArrayList<ProductDetailsBean> getSearchproduct() {
        return searchproduct;
    }

    public void setSearchproduct(ArrayList<ProductDetailsBean> searchproduct) {
        this.searchproduct = searchproduct;
    }
}
