/*
 * A checked exception with the four usual Exception constructors, each passing its message and/or
 * cause to the superclass unchanged.
 */
package com.valmetor.core;

public class IKJException extends Exception {
	private static final long serialVersionUID = 2760365646645476772L;

	public IKJException() {
		super();
	}
	
	public IKJException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}
	
	public IKJException(String detailMessage) {
		super(detailMessage);
	}

	public IKJException(Throwable throwable) {
		super(throwable);
	}
}
