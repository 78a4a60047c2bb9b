/*
 * Serializable category entry with an id and a name. Type is the only field with a setter, so a
 * caller can tag an entry after it is built.
 */
package com.torvenor.bean;

import java.io.Serializable;

public class CategoryBean implements Serializable {

    private String categoryId;
    private String categoryName;
    private int type;

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
