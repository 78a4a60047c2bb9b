/*
 * Serializable top-level reply for the home data: a success flag plus the payload holding its
 * lists.
 */
package com.torvenor.bean;

import java.io.Serializable;

public class GetHomeDetailResultResponse implements Serializable {

    private boolean success;
    private HomeDetailPayloadBean payload;

    public boolean isSuccess() {
        return success;
    }

    public HomeDetailPayloadBean getPayload() {
        return payload;
    }
}
