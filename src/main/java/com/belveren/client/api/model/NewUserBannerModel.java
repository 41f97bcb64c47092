/*
 * One flag telling whether the new-user task banner applies; it is false when the field is never
 * set.
 */
package com.belveren.client.api.model;

// 新人任务 banner
public class NewUserBannerModel {
    private boolean noviceTask;

    public boolean isNoviceTask() {
        return noviceTask;
    }
}
