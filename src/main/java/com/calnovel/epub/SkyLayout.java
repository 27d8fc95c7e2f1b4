package com.calnovel.epub;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * A box for the reader's floating controls; its children are placed by RelativeLayout margins.
 */
public class SkyLayout extends RelativeLayout {

	public SkyLayout(Context context) {
		super(context);
	}
}
