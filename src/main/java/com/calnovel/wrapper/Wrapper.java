/*
 * Serializable holder nesting a CustomerProfileWrapper in its public result field, so the children
 * list sits at result.children.
 */
package com.calnovel.wrapper;

import java.io.Serializable;

public class Wrapper implements Serializable {

	private static final long serialVersionUID = 1L;
	public CustomerProfileWrapper result;
}
