package com.valmetor.common;

/**
 * Posted when the user has changed the interest labels.
 */
public class LabelSelectEvent {
}
