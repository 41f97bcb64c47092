/*
 * One row of an article list: id, title, cover image, price and share count, readable through
 * getters only.
 */
package com.belveren.client.api.model;

// 文章列表项，金额单位为分
public class ArticleItemModel {
    private int articleId;
    private String title;
    private String briefImage;
    /**
     * In cents, so 150 shows as 1.50.
     */
    private int singlePrice;
    private long shareNum;

    public int getArticleId() {
        return articleId;
    }

    public String getTitle() {
        return title;
    }

    public String getBriefImage() {
        return briefImage;
    }

    public int getSinglePrice() {
        return singlePrice;
    }

    public long getShareNum() {
        return shareNum;
    }
}
