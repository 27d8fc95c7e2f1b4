// Stand-in for the e-book renderer: told when the renderer shows another page.
package com.syrevan.epub;

public interface PageMovedListener {
	void onPageMoved(PageInformation pageInformation);

	void onChapterLoaded(int chapterIndex);

	void onFailedToMove(boolean toFront);
}
