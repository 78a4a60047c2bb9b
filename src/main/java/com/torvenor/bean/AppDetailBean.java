/*
 * Serializable holder for one app's detail record, filled by whatever populates its private fields
 * (there are no setters) and read through getters. Size, downloads, version and date stay strings
 * as received. Price and score are numeric and read 0 when never set.
 */
package com.torvenor.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class AppDetailBean implements Serializable {

    private String appName;
    private String packageName;
    private String appIcon;
    private String appDescription;
    private String updateDate;
    private String compatibility;
    private String currentVersion;
    private String downloads;
    private String appSize;
    private String category;
    private String developedBy;
    private double price;
    private float score;
    /**
     * Each screenshot is a wrapper object holding its URL, not a bare string. The list is null
     * when never set.
     */
    private ArrayList<AppScreenShotBean> screenShot;

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public String getAppDescription() {
        return appDescription;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getCompatibility() {
        return compatibility;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public String getDownloads() {
        return downloads;
    }

    public String getAppSize() {
        return appSize;
    }

    public String getCategory() {
        return category;
    }

    public String getDevelopedBy() {
        return developedBy;
    }

    public double getPrice() {
        return price;
    }

    public float getScore() {
        return score;
    }

    public ArrayList<AppScreenShotBean> getScreenShot() {
        return screenShot;
    }
}
