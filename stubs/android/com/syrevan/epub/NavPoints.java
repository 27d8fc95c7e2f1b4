// Stand-in for the e-book renderer: a book's table of contents, in reading order.
package com.syrevan.epub;

import java.util.ArrayList;

public class NavPoints extends ArrayList<NavPoint> {
	public int getSize() {
		return size();
	}

	public NavPoint getNavPoint(int index) {
		return get(index);
	}
}
