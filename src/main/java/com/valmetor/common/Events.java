package com.valmetor.common;

/**
 * 事件
 */
public class Events {
    /** Posted when the user logs in or out. */
    public static class LogoutEvent {
    }
}
