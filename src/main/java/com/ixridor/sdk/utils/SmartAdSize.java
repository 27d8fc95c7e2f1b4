/*
 * AdSize subtype whose no-argument form is 1x1, so isZero is false for it. It carries fixed banner
 * heights for landscape, portrait and tablet layouts.
 */
package com.ixridor.sdk.utils;

public class SmartAdSize extends AdSize {

	public final static int HEIGHT_IN_LANDSCAPE = 32;
	public final static int HEIGHT_IN_PORTRAIT = 50;
	public final static int HEIGHT_FOR_TABLETS = 90;

	public SmartAdSize() {
		super(1, 1);
	}
	
	public SmartAdSize(int width, int height) {
		super(width, height);
	}

}
