// Stand-in for the e-book renderer: how the renderer turns a page.
package com.syrevan.epub;

public enum PageTransition {
	Slide
}
