package com.belveren.client.rx.event;

// 好友列表加载结束
public class RefreshEvent {
}
