// Stand-in for the e-book renderer: one spine item of a book; fullPath is the page file's path.
package com.syrevan.epub;

public class ItemRef {
	public String fullPath;
}
