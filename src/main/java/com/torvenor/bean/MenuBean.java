/*
 * Serializable menu entry that carries only its name.
 */
package com.torvenor.bean;

import java.io.Serializable;

public class MenuBean implements Serializable {

    private String menuName;

    public String getMenuName() {
        return menuName;
    }
}
