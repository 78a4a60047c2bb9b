/*
 * Response model for the menu content request, holding a success flag, the product payload and
 * next_record. TabsFragment reads next_record to decide whether scrolling to the end requests more
 * items, and the payload may be null.
 */
package com.torvenor.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CommonResponseBean implements Serializable {

    private boolean success;
    private boolean next_record;
    private ArrayList<ProductDetailsBean> payload;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isNext_record() {
        return next_record;
    }

    public void setNext_record(boolean next_record) {
        this.next_record = next_record;
    }

    public ArrayList<ProductDetailsBean> getPayload() {
        return payload;
    }

    public void setPayload(ArrayList<ProductDetailsBean> payload) {
        this.payload = payload;
    }
}
