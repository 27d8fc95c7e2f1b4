// Stand-in for the e-book renderer: one entry of a book's table of contents (toc.ncx navPoint).
// index is the spine index of the page the entry points at.
package com.syrevan.epub;

public class NavPoint {
	public int index;
	public String text;
}
