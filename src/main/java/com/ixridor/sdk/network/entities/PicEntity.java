/*
 * Holds a picture's file path and file name, set only in the constructor and read through getters.
 */
package com.ixridor.sdk.network.entities;

public class PicEntity {
	private String picFilePath;
	private String picFileName;

	public PicEntity(String picFilePath, String picFileName) {
		this.picFilePath = picFilePath;
		this.picFileName = picFileName;
	}

	public String getPicFilePath() {
		return picFilePath;
	}

	public String getPicFileName() {
		return picFileName;
	}
}
