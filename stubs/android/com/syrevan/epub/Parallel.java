// Stand-in for the e-book renderer: one narrated element of a page (media overlay).
package com.syrevan.epub;

public class Parallel {
	public int parallelIndex;
	public String hash;
	public int pageIndex;
}
