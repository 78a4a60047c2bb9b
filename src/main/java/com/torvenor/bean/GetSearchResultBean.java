/*
 * Search reply model that searchProduct delivers, with a success flag beside a nested
 * SearchResultBean whose list holds the matches, so readers go through two levels.
 */
package com.torvenor.bean;

import java.io.Serializable;

public class GetSearchResultBean  implements Serializable{
    private SearchResultBean search_appsResult;
    private boolean success;

    public SearchResultBean getSearch_appsResult() {
        return search_appsResult;
    }

    public void setSearch_appsResult(SearchResultBean search_appsResult) {
        this.search_appsResult = search_appsResult;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
