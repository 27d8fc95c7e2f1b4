// Stand-in for the e-book renderer: the web view a fixed-layout page is shown in.
package com.syrevan.epub;

import android.content.Context;
import android.webkit.WebView;

public class FixedWebView extends WebView {
	public FixedWebView(Context context) {
		super(context);
	}
}
