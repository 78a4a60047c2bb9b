/*
 * Serializable description of one banner, holding the banner image URL plus the strings that
 * describe its content type and link target, all kept raw.
 */
package com.torvenor.bean;

import java.io.Serializable;

public class BannerBean implements Serializable {

    private String bannerURL;
    private String bannerContentType;
    private String productContentId;
    private String linkType;
    private String link;

    public String getBannerURL() {
        return bannerURL;
    }

    public String getBannerContentType() {
        return bannerContentType;
    }

    public String getProductContentId() {
        return productContentId;
    }

    public String getLinkType() {
        return linkType;
    }

    public String getLink() {
        return link;
    }
}
