/*
 * Serializable wrapper for the app details reply, whose only content is the nested result object
 * in get_app_detailsResult.
 */
package com.torvenor.bean;

import java.io.Serializable;

public class GetAppDetailsResponse implements Serializable {

    private GetAppResultBean get_app_detailsResult;

    public GetAppResultBean getGet_app_detailsResult() {
        return get_app_detailsResult;
    }

    public void setGet_app_detailsResult(GetAppResultBean get_app_detailsResult) {
        this.get_app_detailsResult = get_app_detailsResult;
    }

}
