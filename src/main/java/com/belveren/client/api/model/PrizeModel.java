/*
 * Holds one prize record as plain data: six String fields, an int status and an ID, each read and
 * written through its own getter and setter, with no logic linking them.
 */
package com.belveren.client.api.model;

/**
 * 奖品
 */

public class PrizeModel {
    /**
     * No constructor is declared, so a new instance starts with every String null and status 0
     * until the setters run.
     */
    private String expiredTime;
    private String image;
    private String prizeDesc;
    private String prizeName;
    private String prizeNotice;
    private String prizeValue;
    /**
     * Stored as given; nothing here checks its range or gives meaning to particular values.
     */
    private int status;
    private String userPrizeId;

    public String getExpiredTime() {
        return expiredTime;
    }

    public String getImage() {
        return image;
    }

    public String getPrizeDesc() {
        return prizeDesc;
    }

    /**
     * The prizeId accessors read and write the userPrizeId field, so the property name and the
     * field name differ.
     */
    public String getPrizeId() {
        return userPrizeId;
    }

    public String getPrizeName() {
        return prizeName;
    }

    public String getPrizeNotice() {
        return prizeNotice;
    }

    public String getPrizeValue() {
        return prizeValue;
    }

    public int getStatus() {
        return status;
    }

    public void setExpiredTime(String expiredTime) {
        this.expiredTime = expiredTime;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setPrizeDesc(String prizeDesc) {
        this.prizeDesc = prizeDesc;
    }

    /**
     * Writes the same field that getPrizeId reads, so a value set here comes back unchanged from
     * getPrizeId.
     */
    public void setPrizeId(String prizeId) {
        this.userPrizeId = prizeId;
    }

    public void setPrizeName(String prizeName) {
        this.prizeName = prizeName;
    }

    public void setPrizeNotice(String prizeNotice) {
        this.prizeNotice = prizeNotice;
    }

    public void setPrizeValue(String prizeValue) {
        this.prizeValue = prizeValue;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
