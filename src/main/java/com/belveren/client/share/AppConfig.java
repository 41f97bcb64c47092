/*
 * Static WeChat settings shared across the app: two parallel arrays whose entries line up by
 * index, selected by the mutable channelIndex, which starts at 0.
 */
package com.belveren.client.share;

// 微信 appId 及其登记的包名，下标一一对应；channelIndex 为当前使用的下标
public final class AppConfig {
    public static final String[] wxAppIds = {"wx0000000000000000"};
    public static final String[] wxPackages = {"com.belveren.client"};
    public static int channelIndex;

    private AppConfig() {
    }
}
