/*
 * Serializable envelope whose only content is one app detail record.
 */
package com.torvenor.bean;

import java.io.Serializable;

public class GetAppResultBean implements Serializable {

    private AppDetailBean details;

    public AppDetailBean getDetails() {
        return details;
    }
}
