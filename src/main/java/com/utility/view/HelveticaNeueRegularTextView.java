/*
 * A TextView that loads fonts/HelveticaNeue_Roman.ttf from the app's assets and applies it in the
 * two constructors that take attributes. A view built from a Context alone keeps the default
 * typeface.
 */
package com.utility.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class HelveticaNeueRegularTextView extends TextView {

	public HelveticaNeueRegularTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setCustomFontForBold(context, attrs);
	}

	public HelveticaNeueRegularTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setCustomFontForBold(context, attrs);
	}

	public HelveticaNeueRegularTextView(Context context) {
		super(context);
	}

	private void setCustomFontForBold(Context ctx, AttributeSet attrs) {

		/* The regular Helvetica Neue font */
		String customFont = "fonts/HelveticaNeue_Roman.ttf";
		/* Create the custom font */
		Typeface myTypeface = Typeface.createFromAsset(ctx.getAssets(), customFont);

		/* Apply this font to the view */
		setTypeface(myTypeface);
	}

}
