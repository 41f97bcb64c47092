/*
 * Holds a single H5 page URL from the API; it is null if the response leaves it out.
 */
package com.belveren.client.api.model;

// h5 页面地址
public class WebUrlModel {
    private String url;

    public String getUrl() {
        return url;
    }
}
