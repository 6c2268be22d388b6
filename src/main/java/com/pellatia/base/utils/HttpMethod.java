package com.pellatia.base.utils;

/**
 * Http request method for network request.
 *
 */
public enum HttpMethod {

    /**
     * toString returns these names, which are used as the HTTP request method.
     */
    GET("GET"), POST("POST");

    private final String name;

    HttpMethod(String name) {
        this.name = name;
    }

    @Override
    public final String toString() {
        return this.name;
    }

}
