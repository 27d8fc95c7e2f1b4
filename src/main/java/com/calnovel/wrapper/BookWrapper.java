/*
 * Serializable holder exposing a list of EpubBook objects through its public result field.
 */
package com.calnovel.wrapper;

import com.calnovel.epub.EpubBook;

import java.io.Serializable;
import java.util.ArrayList;

public class BookWrapper implements Serializable {
	private static final long serialVersionUID = 1L;
	public ArrayList<EpubBook> result;
}
