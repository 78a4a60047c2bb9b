// Stand-in for Google Tag Manager's Container, which no public registry serves: a map of string values by key.
package com.google.android.gms.tagmanager;

import java.util.Map;

public class Container {

    private final Map<String, String> values;

    public Container(Map<String, String> values) {
        this.values = values;
    }

    /** The value under key, or "" when the container has none, as Tag Manager answers. */
    public String getString(String key) {
        String value = values.get(key);
        return value == null ? "" : value;
    }
}
