package com.ellaza.mapdal;

/**
 * Thrown when a component is initialized before the component it depends on.
 */
public class InitializationException extends Exception {

	private static final long serialVersionUID = 1L;

	public InitializationException(String message) {
		super(message);
	}
}
