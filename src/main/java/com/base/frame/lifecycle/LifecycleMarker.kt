/*
 * Declares an open, empty class that other classes can extend.
 */
package com.base.frame.lifecycle

open class LifecycleMarker
