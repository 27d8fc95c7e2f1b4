/*
 * Serializable holder for a single integer code, with a getter and setter.
 */
package com.ixridor.sdk.network.entities;

import java.io.Serializable;

public class MetaEntity implements Serializable {
	int code;

	public void setCode(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
