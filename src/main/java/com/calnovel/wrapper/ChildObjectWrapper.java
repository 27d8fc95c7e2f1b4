/*
 * Serializable holder exposing a single ChildObject through its public result field, with no
 * behaviour.
 */
package com.calnovel.wrapper;

import com.calnovel.dto.ChildObject;

import java.io.Serializable;

public class ChildObjectWrapper implements Serializable {

	private static final long serialVersionUID = 1L;
	public  ChildObject result;

	
}
