/*
 * Field matcher that accepts a field whose declared type is the expected type or a subtype of it.
 */
package com.jayway.awaitility.reflect;

import java.lang.reflect.Field;

class AssignableToFieldTypeMatcherStrategy extends FieldTypeMatcherStrategy {

	public AssignableToFieldTypeMatcherStrategy(Class<?> type) {
		super(type);
	}
	
	@Override
	public boolean matches(Field field) {
		return expectedFieldType.isAssignableFrom(field.getType());
	}

}
