/*
 * Maps a primitive type, given by class or by name, to a boxed default: zero for numbers, false
 * for boolean and a space for char. A null name yields an empty string, and any other type,
 * including wrapper classes, yields null.
 */
package com.jayway.awaitility.proxy;

public class TypeUtils {

	public static Object getDefaultValue(Class<?> type) {
		return getDefaultValue(type.getName());
	}

	public static Object getDefaultValue(String type) {
		if (type == null) {
			return "";
		} else if (type.equals(byte.class.getName())) {
			return Byte.valueOf((byte)0);
		} else if (type.equals(int.class.getName())) {
			return Integer.valueOf(0);
		} else if (type.equals(short.class.getName())) {
			return Short.valueOf((short)0);
		} else if (type.equals(long.class.getName())) {
			return Long.valueOf(0L);
		} else if (type.equals(float.class.getName())) {
			return Float.valueOf(0.0F);
		} else if (type.equals(double.class.getName())) {
			return Double.valueOf(0.0D);
		} else if (type.equals(boolean.class.getName())) {
			return Boolean.FALSE;
		} else if (type.equals(char.class.getName())) {
			return ' ';
		} else {
			return null;
		}
	}

}
