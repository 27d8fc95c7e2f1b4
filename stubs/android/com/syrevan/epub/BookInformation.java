// Stand-in for the e-book renderer: what the renderer knows of one book. The stand-in reads
// nothing from the book file here; it keeps what it is given.
package com.syrevan.epub;

public class BookInformation {
	public int bookCode;
	public String title = "";
	public String url = "";
	public boolean isDownloaded;
	public String coverUrl = "";

	String path;
	ContentListener contentListener;
	boolean encrypted;
	String key;

	public BookInformation() {
	}

	public BookInformation(String path, String title, ContentListener contentListener) {
		this(path, title, contentListener, false, null);
	}

	public BookInformation(String path, String title, ContentListener contentListener, boolean encrypted, String key) {
		this.path = path;
		this.title = title;
		this.contentListener = contentListener;
		this.encrypted = encrypted;
		this.key = key;
	}
}
