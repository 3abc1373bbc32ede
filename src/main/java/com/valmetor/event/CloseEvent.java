/*
 * Marker type with no fields or methods; only its class carries meaning.
 */
package com.valmetor.event;

public class CloseEvent {
}
