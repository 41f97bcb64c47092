/*
 * Holds the invite dashboard figures: a list of title strings, yesterday's, today's and total
 * shares, and the counts of first- and second-level friends.
 */
package com.belveren.client.api.model;

import java.util.List;

// 邀请统计，金额单位为分
public class InviteStatisticsModel {
    private List<String> titles;
    /**
     * In cents, so 1250 shows as 12.50.
     */
    private long yestodayDivided;
    private long todayDivided;
    private long totalDivided;
    /**
     * Friend counts, not money, so these are ints unlike the cent totals above.
     */
    private int firstLevelFriend;
    private int secondLevelFriend;

    public List<String> getTitles() {
        return titles;
    }

    public long getYestodayDivided() {
        return yestodayDivided;
    }

    public long getTodayDivided() {
        return todayDivided;
    }

    public long getTotalDivided() {
        return totalDivided;
    }

    public int getFirstLevelFriend() {
        return firstLevelFriend;
    }

    public int getSecondLevelFriend() {
        return secondLevelFriend;
    }
}
