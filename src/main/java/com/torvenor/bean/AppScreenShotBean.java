/*
 * Serializable wrapper around a single screenshot image URL.
 */
package com.torvenor.bean;

import java.io.Serializable;

public class AppScreenShotBean implements Serializable {

    private String imageURL;

    public String getImageURL() {
        return imageURL;
    }
}
