// Stand-in for the e-book renderer: where the renderer stands. In a fixed-layout book each spine
// item is one page, so both indexes are the spine index of the page shown.
package com.syrevan.epub;

public class PageInformation {
	public int chapterIndex;
	public int pageIndex;
}
