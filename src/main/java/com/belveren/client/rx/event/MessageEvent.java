package com.belveren.client.rx.event;

// 用户信息已刷新
public class MessageEvent {
}
