/*
 * Serializable wrapper for the home details reply; its single field holds the nested result object
 * that getHomeDetails delivers to its callback.
 */
package com.torvenor.bean;

import java.io.Serializable;

public class GetHomeResponse implements Serializable {

    private GetHomeDetailResultResponse get_home_detailsResult;

    public GetHomeDetailResultResponse getGet_home_detailsResult() {
        return get_home_detailsResult;
    }

    public void setGet_home_detailsResult(GetHomeDetailResultResponse get_home_detailsResult) {
        this.get_home_detailsResult = get_home_detailsResult;
    }
}
