/*
 * Generic serializable reply carrying a success flag and a message text.
 */
package com.torvenor.bean;

import java.io.Serializable;

public class ResponseBean implements Serializable {

    private boolean success;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
