package com.jayway.awaitility.reflect;

import java.lang.reflect.Field;

/**
 * Decides whether a field matches the type it was built with.
 */
abstract class FieldTypeMatcherStrategy {

	protected final Class<?> expectedFieldType;

	public FieldTypeMatcherStrategy(Class<?> expectedFieldType) {
		this.expectedFieldType = expectedFieldType;
	}

	public abstract boolean matches(Field field);

}
