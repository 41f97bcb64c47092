package com.belveren.client.rx.event;

// 登录成功
public class FirstLoginEvent {
}
