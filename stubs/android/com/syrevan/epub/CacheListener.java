// Stand-in for the e-book renderer: told when page images are cached. The stand-in caches no
// pages, so it never calls this listener.
package com.syrevan.epub;

import android.graphics.Bitmap;

public interface CacheListener {
	void onCachingStarted(int pageIndex);

	void onCachingFinished(int pageIndex);

	boolean cacheExist(int pageIndex);

	Bitmap getCachedBitmap(int pageIndex);

	void onCached(int pageIndex, Bitmap bitmap, double progress);
}
