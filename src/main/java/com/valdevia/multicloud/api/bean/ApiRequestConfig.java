/*
 * Immutable pair of an API name and its URL, both fixed at construction.
 */
package com.valdevia.multicloud.api.bean;

/**
 * How one API is requested: its name and the URL it is sent to.
 */
public class ApiRequestConfig {

    public final String apiName;
    public final String url;

    public ApiRequestConfig(String apiName, String url) {
        this.apiName = apiName;
        this.url = url;
    }
}
