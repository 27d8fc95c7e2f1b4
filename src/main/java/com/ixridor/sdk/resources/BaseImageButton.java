/*
 * Shows an image button whose icon is stored as Base64 strings, one per screen density, supplied
 * by subclasses. getBitmapByDensity picks the string that matches the screen's densityDpi, decodes
 * it once and caches the result in mBitmap. setShowImage applies or clears that bitmap using the
 * context captured in the constructor. Because of the cache, the density is read only on the first
 * successful decode.
 */
package com.ixridor.sdk.resources;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.widget.ImageButton;

public abstract class BaseImageButton extends ImageButton {

	/**
	 * Cached decoded icon. It is null until the first successful getBitmapByDensity call, and
	 * every later call returns it regardless of the context passed.
	 */
	protected Bitmap mBitmap;
	/**
	 * Context used to resolve the screen density when showing the image
	 */
	protected Context mContext;

	public BaseImageButton(Context context) {
		this(context, null);
	}

	public BaseImageButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BaseImageButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	public abstract String getEncodedLdpi();

	public abstract String getEncodedMdpi();

	public abstract String getEncodedHdpi();

	public abstract String getEncodedXHdpi();

	public abstract String getEncodedXXHdpi();

	public abstract String getEncodedXXXHdpi();
	
	public abstract String getEncoded560();

	/**
	 * Each threshold is an upper bound, tested in ascending order, so densityDpi 400 passes 320
	 * and lands in the <=480 XXHdpi branch. A density of 560 picks getEncoded560, and anything
	 * above 640 falls back to the Mdpi image. If BitmapFactory cannot decode the bytes, mBitmap
	 * stays null and decoding is attempted again on the next call.
	 */
	public Bitmap getBitmapByDensity(Context context) {

		if (mBitmap == null) {
			byte[] imageArray;

			DisplayMetrics displayMetrics = context.getResources()
					.getDisplayMetrics();

			if (displayMetrics.densityDpi <= 120) {
				imageArray = Base64.decode(getEncodedLdpi(),
						Base64.DEFAULT);
			} else if (displayMetrics.densityDpi <= 160) {
				imageArray = Base64.decode(getEncodedMdpi(),
						Base64.DEFAULT);
			} else if (displayMetrics.densityDpi <= 240) {
				imageArray = Base64.decode(getEncodedHdpi(),
						Base64.DEFAULT);
			} else if (displayMetrics.densityDpi <= 320) {
				imageArray = Base64.decode(getEncodedXHdpi(),
						Base64.DEFAULT);
			} else if (displayMetrics.densityDpi <= 480) {
				imageArray = Base64.decode(
						getEncodedXXHdpi(), Base64.DEFAULT);
			} else if (displayMetrics.densityDpi <= 560) {
				imageArray = Base64.decode(
						getEncoded560(), Base64.DEFAULT);
			} else if (displayMetrics.densityDpi <= 640) {
				imageArray = Base64.decode(
						getEncodedXXXHdpi(), Base64.DEFAULT);
			} else {
				imageArray = Base64.decode(getEncodedMdpi(), Base64.DEFAULT);
			}

			mBitmap = BitmapFactory.decodeByteArray(imageArray, 0,
					imageArray.length);
		}

		return mBitmap;
	}

	/**
	 * Sets the actual ImageButton icon based on the screen density
	 * 
	 * @param showImage
	 * <ul>
	 * <li>Show image if true
	 * <li>Do not show any image if false
	 * </ul>
	 */
	public void setShowImage(boolean showImage) {

		// Passing false only clears the displayed icon; the cached mBitmap is kept, so showing it
		// again does not decode a second time.
		if (showImage) {
			Bitmap bitmap = getBitmapByDensity(mContext);
			setImageBitmap(bitmap);
		} else {
			setImageBitmap(null);
		}
	}
}
