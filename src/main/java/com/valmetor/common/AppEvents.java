package com.valmetor.common;

/**
 * 事件
 */
public class AppEvents {
    /** Posted after a password login. */
    public static class LogoutEvent {
    }

    /** Posted when the identity submitted screen (judge 5) is left. */
    public static class AuthSuccessEvent {
    }
}
