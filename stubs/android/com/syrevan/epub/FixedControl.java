// Stand-in for the e-book renderer: the reader view of a fixed-layout book. It shows one page (one
// spine item of the unpacked book) at a time in a web view, turns pages on a tap in the
// navigation areas at the left and right edges or on a swipe, reports other taps and page moves to
// its listeners, and gives the book's table of contents. A book it cannot read is refused when it
// is named (setBookName throws). It caches no page images and plays no
// narration (media overlay). The licence key is kept as given; the stand-in makes and checks none.
package com.syrevan.epub;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class FixedControl extends RelativeLayout {
	public Book book;
	public FixedWebView webView;
	public ad fixedControlView;
	public String baseDirectory;
	public String bookName;

	final int pageWidth;
	final int pageHeight;
	String licenseKey;
	ContentListener contentListener;
	ContentListener contentListenerForCache;
	CacheListener cacheListener;
	ClickListener clickListener;
	PageMovedListener pageMovedListener;
	MediaOverlayListener mediaOverlayListener;
	PageTransition pageTransition;
	Bitmap pagesCenterImage;
	int timeForRendering;
	double curlQuality;
	boolean autoScroll;
	boolean sequenceBasedForMediaOverlay;
	boolean rotationLocked;
	boolean immersiveMode;
	float navigationAreaWidthRatio = 0.2f;
	int startPageIndex;
	int pageIndex = -1;
	String coloredElementHash;
	private final GestureDetector gestureDetector;

	public FixedControl(Context context, int pageWidth, int pageHeight) {
		super(context);
		this.pageWidth = pageWidth;
		this.pageHeight = pageHeight;
		fixedControlView = new ad(context);
		webView = new FixedWebView(context);
		webView.getSettings().setAllowFileAccess(true);
		fixedControlView.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		addView(fixedControlView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				onTap((int) e.getX());
				return false;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (Math.abs(velocityX) > Math.abs(velocityY)) {
					gotoPage(velocityX < 0 ? pageIndex + 1 : pageIndex - 1);
					return true;
				}
				return false;
			}
		});
	}

	public void setLicenseKey(String licenseKey) {
		this.licenseKey = licenseKey;
	}

	public void setBaseDirectory(String baseDirectory) {
		this.baseDirectory = baseDirectory;
	}

	/**
	 * Opens the book of that name in the base directory: its container, package and table of
	 * contents. A book that cannot be read (not unpacked, or unpacked into empty files) is refused
	 * with an IllegalStateException that names it.
	 */
	public void setBookName(String bookName) {
		this.bookName = bookName;
		Book opened = new Book(getContext());
		opened.baseDirectory = baseDirectory;
		opened.fileName = bookName;
		try {
			opened.parseCoreXML(0);
			opened.parseXML(0);
		} catch (RuntimeException e) {
			Log.w("EPub", "cannot open " + bookName + ": " + e.getMessage());
			throw new IllegalStateException("Cannot open " + bookName, e);
		}
		opened.loaded = true;
		book = opened;
	}

	public void setContentListener(ContentListener contentListener) {
		this.contentListener = contentListener;
	}

	public void setContentListenerForCache(ContentListener contentListener) {
		this.contentListenerForCache = contentListener;
	}

	public void setCacheListener(CacheListener cacheListener) {
		this.cacheListener = cacheListener;
	}

	public void setClickListener(ClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public void setPageMovedListener(PageMovedListener pageMovedListener) {
		this.pageMovedListener = pageMovedListener;
	}

	public void setMediaOverlayListener(MediaOverlayListener mediaOverlayListener) {
		this.mediaOverlayListener = mediaOverlayListener;
	}

	public void setPageTransition(PageTransition pageTransition) {
		this.pageTransition = pageTransition;
	}

	public void setPagesCenterImage(Bitmap pagesCenterImage) {
		this.pagesCenterImage = pagesCenterImage;
	}

	public void setTimeForRendering(int milliseconds) {
		this.timeForRendering = milliseconds;
	}

	public void setCurlQuality(double curlQuality) {
		this.curlQuality = curlQuality;
	}

	public void setAutoScroll(boolean autoScroll) {
		this.autoScroll = autoScroll;
	}

	public void setNavigationAreaWidthRatio(float ratio) {
		this.navigationAreaWidthRatio = ratio;
	}

	public void setSequenceBasedForMediaOverlay(boolean sequenceBased) {
		this.sequenceBasedForMediaOverlay = sequenceBased;
	}

	public void setRotationLocked(boolean rotationLocked) {
		this.rotationLocked = rotationLocked;
	}

	public void setImmersiveMode(boolean immersiveMode) {
		this.immersiveMode = immersiveMode;
	}

	/** The page shown first once the book is open. */
	public void setStartPageIndex(int startPageIndex) {
		this.startPageIndex = startPageIndex;
	}

	public boolean isDebugging() {
		return Setting.isDebug();
	}

	/** Shows the start page of the open book when the view is shown. */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (book != null && pageIndex < 0) {
			gotoPage(startPageIndex);
		}
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public int getPageCount() {
		return book != null ? book.spine.size() : 0;
	}

	/** Shows the page at the spine index; a page outside the book is reported as a failed move. */
	public void gotoPage(int index) {
		if (book == null) {
			return;
		}
		if (index < 0 || index >= book.spine.size()) {
			if (pageMovedListener != null) {
				pageMovedListener.onFailedToMove(index >= book.spine.size());
			}
			return;
		}
		pageIndex = index;
		coloredElementHash = null;
		webView.loadUrl("file://" + book.spine.get(index).fullPath);
		if (pageMovedListener != null) {
			pageMovedListener.onChapterLoaded(index);
			PageInformation pageInformation = new PageInformation();
			pageInformation.chapterIndex = index;
			pageInformation.pageIndex = index;
			pageMovedListener.onPageMoved(pageInformation);
		}
	}

	public void gotoPrevPage() {
		gotoPage(pageIndex - 1);
	}

	private void onTap(int x) {
		int navigationArea = (int) (getWidth() * navigationAreaWidthRatio);
		if (x < navigationArea) {
			gotoPage(pageIndex - 1);
		} else if (x > getWidth() - navigationArea) {
			gotoPage(pageIndex + 1);
		} else if (clickListener != null) {
			clickListener.onClick(pageIndex, x);
		}
	}

	/**
	 * Watches every touch for taps and swipes, and also passes it to the page; the control takes the
	 * whole gesture even where the page does not, so that it sees the lift that ends a tap.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		super.dispatchTouchEvent(event);
		return true;
	}

	/** The stand-in reads no media overlay, so no page has narration. */
	public boolean isMediaOverlayAvailable() {
		return false;
	}

	public boolean isPlayingStarted() {
		return false;
	}

	public boolean isPlayingPaused() {
		return true;
	}

	public void playFirstParallel() {
	}

	public void resumePlayingParallel() {
	}

	public void pausePlayingParallel() {
	}

	public void stopPlayingParallel() {
	}

	public void playPrevParallel() {
	}

	public void playNextParallel() {
	}

	/** Tints the page element with the id hash, on the page shown. */
	public void changeElementColor(String color, String hash, int pageIndex) {
		if (pageIndex != this.pageIndex) {
			return;
		}
		restoreElementColor();
		coloredElementHash = hash;
		webView.evaluateJavascript("var e=document.getElementById('" + hash + "');if(e){e.style.backgroundColor='"
				+ color + "';}", null);
	}

	public void restoreElementColor() {
		if (coloredElementHash != null) {
			webView.evaluateJavascript("var e=document.getElementById('" + coloredElementHash
					+ "');if(e){e.style.backgroundColor='';}", null);
			coloredElementHash = null;
		}
	}
}
