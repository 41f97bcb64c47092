package com.belveren.client.rx.event;

// 登录失效，需重新登录
public class UserEvent {
}
