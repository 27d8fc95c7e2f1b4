// Stand-in for the e-book renderer: reads a book in the background for SkyDRMControl, which waits
// until the book is marked loaded.
package com.syrevan.epub;

import android.os.AsyncTask;
import android.util.Log;

public class LoadBookTask extends AsyncTask<Void, Void, Void> {
	private final SkyDRMControl control;

	public LoadBookTask(SkyDRMControl control) {
		this.control = control;
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			control.loadEpub2();
			control.loadEpubXml();
		} catch (Exception e) {
			Log.w("EPub", "cannot load " + control.fileName + ": " + e.getMessage());
		} finally {
			if (control.book.spine == null) {
				control.book.spine = new java.util.ArrayList<ItemRef>();
			}
			control.book.loaded = true;
		}
		return null;
	}
}
