/*
 * Describes one task tab as plain data: author, name, an int price and an int type ID, with a
 * getter and setter for each and no validation.
 */
package com.belveren.client.api.model;

// 任务Tab
public class TaskTabModel {
    private String author;
    private String name;        // tab 的名称
    /**
     * An int that defaults to 0 when never set, so a missing value reads the same as a real zero.
     */
    private int singlePrice;
    private int typeId;         // tab 对应的 ID

    public String getAuthor() {
        return author;
    }

    public String getName() {
        return name;
    }

    public int getSinglePrice() {
        return singlePrice;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSinglePrice(int singlePrice) {
        this.singlePrice = singlePrice;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }
}
