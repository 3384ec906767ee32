/*
 * Mutable holder of two login strings, both null until set; the test shows a guest ID with a null
 * DB ID when no login is saved.
 */
package com.syrorex.webapp.model;

/**
 * Saved login information of the user
 */
public class UserInfoModel {
    private String userId;
    private String userDbId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserDbId() {
        return userDbId;
    }

    public void setUserDbId(String userDbId) {
        this.userDbId = userDbId;
    }
}
