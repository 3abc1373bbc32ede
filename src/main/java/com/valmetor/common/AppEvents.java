package com.valmetor.common;

/**
 * 事件
 */
public class AppEvents {
    /** Posted after a password login. */
    public static class LogoutEvent {
    }

    /** Posted by the company search with the id of the company tapped. */
    public static class CompanySelectedEvent {
        public final String id;

        public CompanySelectedEvent(String id) {
            this.id = id;
        }
    }
}
