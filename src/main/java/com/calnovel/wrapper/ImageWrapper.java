/*
 * Serializable holder exposing a list of ImagesObject entries through its public result field.
 */
package com.calnovel.wrapper;

import com.calnovel.dto.ImagesObject;

import java.io.Serializable;
import java.util.ArrayList;

public class ImageWrapper implements Serializable{
	private static final long serialVersionUID = 1L;
	public ArrayList<ImagesObject> result;
}
