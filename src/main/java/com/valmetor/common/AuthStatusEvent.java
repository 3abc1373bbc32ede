package com.valmetor.common;

/**
 * Posted when a real-name verification has been submitted and accepted.
 */
public class AuthStatusEvent {
}
