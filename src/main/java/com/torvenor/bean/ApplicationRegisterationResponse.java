/*
 * Reply to device registration: a success flag and the user id the server assigned, which
 * RegistrationService stores when both are present.
 */
package com.torvenor.bean;

import java.io.Serializable;

public class ApplicationRegisterationResponse implements Serializable {

    private boolean success;
    private String user_id;

    public boolean isSuccess() {
        return success;
    }

    public String getUser_id() {
        return user_id;
    }
}
