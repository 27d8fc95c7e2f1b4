/*
 * Serializable width and height pair, with an enum that maps integer layout codes to a direction.
 * The pixel getters scale the stored values by the screen density from the given Context. toDimen
 * copies the pair into a network Dimen.
 */
package com.ixridor.sdk.utils;

import android.content.Context;

import com.ixridor.sdk.network.entities.Dimen;
import com.ixridor.sdk.network.utils.CoreUtils;

import java.io.Serializable;

public class AdSize implements Serializable {
	
	private int width, height;
	
	public enum LayoutType {
		UNDEFINED(-1), WIDTH(0), HEIGHT(1);

		private LayoutType(final int value) {
			this.value = value;
		}
		
		public int getValue() { 
			return value; 
		}

		private int value;
		
		/**
		 * Maps only 0 and 1 to WIDTH and HEIGHT; any other code, including -1, becomes UNDEFINED.
		 */
		public static LayoutType parseType(int value) {
			switch (value) {
				case 0:
					return WIDTH;
				case 1:
					return HEIGHT;
				default:
					return UNDEFINED;
			}
		}
	}
	
	public AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
	
	/**
	 * @param context
	 * @return pixel value of width
	 */
	public int getWidthInPx(Context context) {
		// Uses the display density from the context's resources, so the result changes with the
		// device screen and not with the stored width.
		return CoreUtils.dpToPx(width, context.getResources().getDisplayMetrics().density);
	}

	public int getHeightInPx(Context context) {
		return CoreUtils.dpToPx(height,  context.getResources().getDisplayMetrics().density);
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}
	
	/**
	 * True when either side is zero or negative, so a 0x50 or -1x50 size counts as zero even
	 * though the other side is set.
	 */
	public boolean isZero() {
		return width <= 0 || height <= 0;
	}
	
	public Dimen toDimen() {
		return new Dimen(width, height);
	}

	@Override
	public String toString() {
		StringBuilder toString = new StringBuilder("AdSize{width=");
		toString.append(width);
		toString.append(", height=");
		toString.append(height);
		toString.append("}");
		return toString.toString();
	}

}
