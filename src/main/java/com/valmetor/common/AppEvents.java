package com.valmetor.common;

/**
 * 事件
 */
public class AppEvents {
    /** Posted after a password login. */
    public static class LogoutEvent {
    }
}
