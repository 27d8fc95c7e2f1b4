/*
 * Serializable holder exposing a list of ChildObject entries through its public children field,
 * with no behaviour.
 */
package com.calnovel.wrapper;

import com.calnovel.dto.ChildObject;

import java.io.Serializable;
import java.util.ArrayList;

public class CustomerProfileWrapper implements Serializable{
	private static final long serialVersionUID = 1L;
	public ArrayList<ChildObject> children;
}
