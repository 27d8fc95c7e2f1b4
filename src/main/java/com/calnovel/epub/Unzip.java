/*
 * Extracts a zip archive on a background thread into a destination directory, passing each file
 * entry through DecryptFileUtil with the optional key before writing it. unzip() starts an
 * UnZipTask, whose doInBackground walks every entry through unzipEntry; that method resolves the
 * target with entryFile, creates folders with createDir and copies the decoded bytes. A plist
 * entry is also parsed for the auto-play flag, which onPostExecute hands to Observers in a map
 * keyed by the archive's file name.
 */
package com.calnovel.epub;

import android.app.Dialog;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Observable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.SecretKey;

public class Unzip extends Observable {
	private static final String TAG = "UnZip";
	private String mFilePath;
	private String mFileName;
	private String mDestinationPath;
	private byte[] key;
	private Dialog dialog;
	private SecretKey aesKey;

	public Unzip(String fileName, String filePath, String destinationPath) {

		mFileName = fileName;
		mFilePath = filePath;
		mDestinationPath = destinationPath;
	}
	
	/**
	 * The key is derived from userDetails here; with the other constructor, key stays null and is
	 * passed as null to DecryptFileUtil.
	 */
	public Unzip(String fileName, String filePath, String destinationPath, String userDetails) throws UnsupportedEncodingException {

		mFileName = fileName;
		mFilePath = filePath;
		mDestinationPath = destinationPath;
		key = DecryptFileUtil.getKeyBydecode(userDetails);
	}

	public String getFileName() {
		return mFileName;
	}

	public String getFilePath() {
		return mFilePath;
	}

	public String getDestinationPath() {
		return mDestinationPath;
	}

	/**
	 * Starts unzipping
	 */
	public void unzip() {
		// The two arguments arrive in doInBackground as params[0] (archive path) and params[1]
		// (destination).
		String path = this.mFilePath + '/' + this.mFileName;
		Log.d(TAG, "unzipping " + this.mFileName + " to " + this.mDestinationPath);
		new UnZipTask().execute(path, this.mDestinationPath);
		return;
	}

	/**
	 * Async task for unzipping
	 */
	private class UnZipTask extends AsyncTask<String, Void, Boolean> {
		/**
		 * Starts true, so an archive without a plist entry reports auto-play; with several plist
		 * entries, the last one parsed wins.
		 */
		boolean isAutoPlayingBook;

		public UnZipTask() {
			super();
			isAutoPlayingBook = true;
		}

		@Override
		protected Boolean doInBackground(String... params) {
			String zipFile = params[0];
			String unzipDestinationDirectory = params[1];

			ZipFile zip = null;
			try {

				// An exception from any entry stops the loop and makes the task return false; this
				// includes a path rejected by entryFile and a folder createDir cannot make. The
				// zip is still closed in finally.
				zip = new ZipFile(zipFile);
				Enumeration<? extends ZipEntry> entries = zip.entries();
				while (entries.hasMoreElements()) {
					unzipEntry(zip, (ZipEntry) entries.nextElement(), unzipDestinationDirectory);
				}

			} catch (Exception e) {
				Log.e(TAG, "Error while extracting file " + zipFile, e);
				return false;
			} finally {
				if (zip != null) {
					try {
						zip.close();
					} catch (IOException e) {
						Log.e(TAG, "Error while closing file " + zipFile, e);
					}
				}
			}

			return true;

		}

		/**
		 * Runs on the main thread after doInBackground; setChanged must come first, otherwise
		 * notifyObservers sends nothing.
		 */
		@Override
		protected void onPostExecute(Boolean result) {
			// Mark this change.
			setChanged();

			// The map is keyed by the archive's file name and holds the auto-play flag; a failed
			// extraction leaves the map empty.
			HashMap<String, Object> unZipInfo = new HashMap<String, Object>();
			if (result) unZipInfo.put(mFileName, isAutoPlayingBook);
			// Notify the observer that the unzipping is done.
			notifyObservers(unZipInfo);

		}

		private void unzipEntry(ZipFile zipfile, ZipEntry entry, String unzipDestinationDirectory) throws IOException, NoSuchAlgorithmException,
				IllegalBlockSizeException, BadPaddingException {

			if (entry.isDirectory()) {
				createDir(entryFile(unzipDestinationDirectory, entry.getName()));
				return;
			}

			File outputFile = entryFile(unzipDestinationDirectory, entry.getName());
			if (!outputFile.getParentFile().exists()) {
				createDir(outputFile.getParentFile());
			}

			Log.v(TAG, "Extracting: " + entry);

			// encryption.xml is not extracted
			if (!outputFile.getName().equalsIgnoreCase("encryption.xml")) {
				BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(outputFile));
				try {

					// A failure while decrypting, parsing or copying is only printed, so the
					// output file may be left empty and the task still returns true.
					byte[] decodeData = DecryptFileUtil.decrpytFileData1(zipfile.getInputStream(entry), key, entry);

					BufferedInputStream inputStream = new BufferedInputStream(new ByteArrayInputStream(decodeData));

					String outputFileNameAsAry[] = outputFile.getName().split("\\.");
					String strOutputFileName = outputFileNameAsAry[0];
					String strFileExtension = "";
					int i = outputFile.getName().lastIndexOf('.');

					// i > 0 skips names without a dot and names whose only dot is first:
					// "book.plist" gives "plist", while ".plist" gives an empty extension and is
					// not parsed.
					if (i > 0)
						strFileExtension = outputFile.getName().substring(i + 1);

					if (strFileExtension.equalsIgnoreCase("plist")) {
						// A second stream over the same bytes keeps the parse from advancing
						// inputStream, which is then copied in full.
						BufferedInputStream inStream = new BufferedInputStream(new ByteArrayInputStream(decodeData));
						isAutoPlayingBook = PListParser.isAutoPlay(inStream);
						inStream.close();
					}

					org.apache.commons.io.IOUtils.copy(inputStream, outputStream);

					inputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					outputStream.close();
				}
			}

		}

		private File entryFile(String unzipDestinationDirectory, String entryName) throws IOException {
			File outputFile = new File(unzipDestinationDirectory, entryName);
			// Canonical paths resolve ".." and links before comparing: destination "/d/out" with
			// entry "../x" gives "/d/x", which lacks the prefix "/d/out/" and throws.
			String basePath = new File(unzipDestinationDirectory, ".").getCanonicalPath();
			String outputPath = outputFile.getCanonicalPath();
			String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
			if (!outputPath.equals(basePath) && !outputPath.startsWith(basePrefix)) {
				throw new IOException("Entry is outside of the target dir: " + entryName);
			}
			return outputFile;
		}

		private void createDir(File dir) {
			if (dir.exists()) {
				return;
			}
			Log.v(TAG, "Creating dir " + dir.getName());
			if (!dir.mkdirs()) {
				throw new RuntimeException("Can not create dir " + dir);
			}
		}
	}

}
