// Stand-in for the e-book renderer: told about taps on a page. The stand-in reports plain taps
// through onClick; it finds no links, images, audio, video or frames in a page.
package com.syrevan.epub;

public interface ClickListener {
	boolean ignoreLink(int pageIndex, int x, String url);

	void onLinkClicked(int pageIndex, int x, String url);

	void onImageClicked(int pageIndex, int x, String url);

	void onLinkForLinearNoClicked(int pageIndex, int x, String url);

	void onAudioClicked(int pageIndex, int x, String url);

	void onVideoClicked(int pageIndex, int x, String url);

	void onIFrameClicked(int pageIndex, int x, String url);

	void onClick(int pageIndex, int x);
}
