// Stand-in for the e-book renderer: the renderer's page view, under the renderer's own short type
// name. In the stand-in it is the frame that holds FixedControl's web view.
package com.syrevan.epub;

import android.content.Context;
import android.widget.FrameLayout;

public class ad extends FrameLayout {
	public ad(Context context) {
		super(context);
	}
}
