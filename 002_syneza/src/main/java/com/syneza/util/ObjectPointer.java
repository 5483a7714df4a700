package com.syneza.util;

/**
 * A mutable holder, so a method can hand back an object beside its return value.
 */
public class ObjectPointer<T> {
	private T value;

	public T getValue() {
		return value;
	}

	public void setValue(T value) {
		this.value = value;
	}

	public void setNull() {
		value = null;
	}
}
