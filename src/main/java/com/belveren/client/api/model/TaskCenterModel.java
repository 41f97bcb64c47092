/*
 * Groups a list of task tabs with one announcement object, the announcement carrying text content
 * and a jump URL. Both outer fields are null until their setters are called.
 */
package com.belveren.client.api.model;

import java.util.List;

public class TaskCenterModel {
    private List<TaskTabModel> articleTypeVos;
    private AnnouncementModel noticeInfo;

    public List<TaskTabModel> getArticleTypeVos() {
        return articleTypeVos;
    }

    public AnnouncementModel getNoticeInfo() {
        return noticeInfo;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so edits to that list show through
     * getArticleTypeVos.
     */
    public void setArticleTypeVos(List<TaskTabModel> articleTypeVos) {
        this.articleTypeVos = articleTypeVos;
    }

    public void setNoticeInfo(AnnouncementModel noticeInfo) {
        this.noticeInfo = noticeInfo;
    }

    public static class AnnouncementModel {
        private String content;
        private String jumpUrl;

        public String getContent() {
            return content;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }
    }
}
