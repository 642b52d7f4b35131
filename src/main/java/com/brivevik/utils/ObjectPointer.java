package com.brivevik.utils;

/**
 * Holds one object for a method to hand back beside its return value.
 */
public class ObjectPointer {
	private Object object;

	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}
}
