// Stand-in for the e-book renderer: the renderer's own content provider, which needs a context.
package com.syrevan.epub;

import android.content.Context;

public class SkyProvider implements ContentProvider {
	Context context;

	public void setContext(Context context) {
		this.context = context;
	}
}
