/*
 * Serializable summary of one product. Text fields are kept as strings, the rating is a float that
 * reads 0 when unset, and the image is given by URL.
 */
package com.torvenor.bean;

import java.io.Serializable;

public class ProductDetailsBean implements Serializable {

    private String productId;
    private String productName;
    private String developer;
    private String category;
    private float rating;
    private String imageURL;

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getDeveloper() {
        return developer;
    }

    public String getCategory() {
        return category;
    }

    public float getRating() {
        return rating;
    }

    public String getImageURL() {
        return imageURL;
    }
}
