package com.calnovel.epub;

/**
 * The reader's settings, kept in GobokenDatabase, and the folder where books and their images are
 * stored.
 */
public class GobokenSetting {
	private static String storageDirectory;

	public boolean highlightTextToVoice;
	public boolean lockRotation;

	public static String getStorageDirectory() {
		return storageDirectory;
	}

	/**
	 * The storage folder is the named folder inside the base directory, e.g. files/gravid.
	 */
	public static void setStorageDirectory(String baseDirectory, String folderName) {
		storageDirectory = baseDirectory + "/" + folderName;
	}
}
