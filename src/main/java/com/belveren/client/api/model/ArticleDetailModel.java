/*
 * Holds one article's detail: id, title, app title, content, image and a nested list of
 * recommended articles. Each recommended article carries only an id, a title and an image. The
 * class has only getters; nothing in it sets the fields.
 */
package com.belveren.client.api.model;

import java.util.List;

// 文章详情
public class ArticleDetailModel {
    private int articleId;
    private String title;
    private String appTitle;
    private String content;
    private String imageUrl;
    /**
     * Not initialised here, so it stays null unless the parsed response fills it; check it before
     * iterating.
     */
    private List<RecommendArticle> recommendArticles;

    public int getArticleId() {
        return articleId;
    }

    public String getTitle() {
        return title;
    }

    public String getAppTitle() {
        return appTitle;
    }

    public String getContent() {
        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public List<RecommendArticle> getRecommendArticles() {
        return recommendArticles;
    }

    // 推荐文章
    public static class RecommendArticle {
        private int articleId;
        private String title;
        private String imageUrl;

        public int getArticleId() {
            return articleId;
        }

        public String getTitle() {
            return title;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }
}
