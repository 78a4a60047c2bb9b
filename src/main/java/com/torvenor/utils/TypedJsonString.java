/*
 * Wraps a string body for Retrofit so that it is sent with a JSON, UTF-8 content type.
 */
package com.torvenor.utils;

import retrofit.mime.TypedString;

public class TypedJsonString extends TypedString {

    public TypedJsonString(String body) {
        super(body);
    }

    @Override
    public String mimeType() {
        return "application/json; charset=UTF-8";
    }
}
