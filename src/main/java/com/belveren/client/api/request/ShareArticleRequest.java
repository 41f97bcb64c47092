/*
 * Pairs an int article ID with a device identifier string for a share request; the constructor
 * sets both, and the setters can replace either.
 */
package com.belveren.client.api.request;

public class ShareArticleRequest {

    private int articleId;
    private String deviceUUID;

    /**
     * No no-argument constructor exists, so every instance must be built with both values; neither
     * is checked here.
     */
    public ShareArticleRequest(int articleId, String deviceUUID) {
        this.articleId = articleId;
        this.deviceUUID = deviceUUID;
    }

    public int getArticleId() {
        return articleId;
    }

    public String getDeviceUUID() {
        return deviceUUID;
    }

    public void setArticleId(int articleId) {
        this.articleId = articleId;
    }

    public void setDeviceUUID(String deviceUUID) {
        this.deviceUUID = deviceUUID;
    }
}
