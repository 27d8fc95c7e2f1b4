/*
 * Asks the media scanner to index one file so it appears in gallery apps. scanFile builds a client
 * for the path, gives it the connection and then connects. When the service connects, the client
 * starts the scan. When the scan completes, the client disconnects. Each call uses a new
 * connection for a single file.
 */
package com.ixridor.sdk.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Utility class that is used to scan files. After scanning new file will be
 * shown in gallery or other application that is using {@link MediaScanner}.
 */
public class GalleryScanner {

	private GalleryScanner() {
		// instances are created through newInstance()
	}

	/**
	 * @return new instance of {@link GalleryScanner}
	 */
	public static GalleryScanner newInstance() {
		return new GalleryScanner();
	}

	/**
	 * Scans external media files
	 * 
	 * @param context
	 *            - context used for the scanner connection
	 * @param fileName
	 *            - path to file
	 */
	public void scanFile(Context context, String fileName) {
		MediaScannerConnectionClient connectionClient = new MediaScannerConnectionClient(fileName);
		MediaScannerConnection mediaScannerConnection = new MediaScannerConnection(context,
				connectionClient);
		// The client must hold the connection before connect() is called, because both callbacks
		// use it and do nothing while it is null.
		connectionClient.setMediaScannerConnection(mediaScannerConnection);
		mediaScannerConnection.connect();
	}

	/**
	 * Simple wrapper class for {@link MediaScannerConnectionClient} which
	 * allows to scan for new files
	 */
	private class MediaScannerConnectionClient implements
			android.media.MediaScannerConnection.MediaScannerConnectionClient {

		private MediaScannerConnection mConnection;
		private final String mFileName;

		private MediaScannerConnectionClient(String fileName) {
			mFileName = fileName;
		}

		private void setMediaScannerConnection(MediaScannerConnection connection) {
			mConnection = connection;
		}
		
		@Override
		public void onMediaScannerConnected() {
			if (mConnection != null) {
				// A null MIME type lets the platform infer the type from the file extension.
				mConnection.scanFile(mFileName, null);
	        }
		}

		@Override
		public void onScanCompleted(String path, Uri uri) {
			if (mConnection != null) {
				// Disconnecting after the single scan releases the service binding, so every
				// scanFile call cleans up its own connection.
				mConnection.disconnect();
			}
		}
	}

}
