/*
 * Opens an EPUB for display by serving its directory over a local HTTP server and parsing it in a
 * background task. openFile sets the file name and directory. openBook then picks a random port,
 * creates or reuses the Book, and starts an EpubServer that reads through the ContentProvider. It
 * then launches LoadBookTask and waits for book.loaded. The getters expose the spine as per-page
 * URLs. setContentProvider has to be called before openFile, because startServer reads that
 * provider; closeFile and destroy drop the Book and stop the server.
 */
package com.syrevan.epub;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.io.File;

public class SkyDRMControl {
	/**
	 * Null whenever no server is running; startServer sets it and stopServer clears it, so
	 * openBook treats null as a failed start.
	 */
	private EpubServer m_server;
	public Book book;
	private ContentProvider m_contentProvider;
	private Handler m_handler;
	public int bookCode;
	private String m_bookPath = "";
	public int res0 = -1;
	public int res1 = -1;
	public int res2 = -1;
	public int code;
	/**
	 * Chosen anew by each openBook call and passed both to the server and to the Book's parse
	 * calls, so both use the same port.
	 */
	int m_port;
	boolean m_externalProvider = false;
	public String fileName = new String();
	Context m_context;

	public SkyDRMControl() {
	}

	public SkyDRMControl(Context context) {
		m_context = context;
	}

	final void loadEpub2() {
		if (Setting.isDebug()) { Log.w("Epub", "loadEpub()"); }
		try {
			Book book = this.book;
			// Requires book to have been set by openBook; exceptions are printed and rethrown so
			// the caller still sees the failure.
			book.parseCoreXML(m_port);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	private void logDebug(String msg) {
		if (Setting.isDebug()) { Log.w("Epub", msg); }
	}

	/**
	 * Blocks the caller until the load task sets book.loaded. Returns false if the server or the
	 * task cannot be started, and true only when the spine holds at least one item.
	 */
	private synchronized boolean openBook(String fileName, String bookPath, ContentProvider contentProvider, boolean externalProvider) {
		if (Setting.isDebug()) { Log.w("Epub", "mainProcess for ContentProvider"); }
		m_externalProvider = externalProvider;
		m_port = Setting.getRandomPort();
		this.fileName = fileName;
		if (book == null)
			book = m_context != null ? new Book(m_context) : new Book();
		book.fileName = fileName;
		book.baseDirectory = bookPath;
		logDebug("startServer");
		startServer(bookPath, contentProvider);
		// A server that failed to start has been cleared, and the book cannot be served.
		if (m_server == null) return false;
		if (Setting.isDebug()) { Log.w("Epub", "LoadTask.execute()"); }
		try {
			new LoadBookTask(this).execute(new Void[] { null, null, null });
		} catch (Exception e) {
			return false;
		}
		// wait until the load task has finished parsing the book
		while (!book.loaded) {
			try {
				Thread.sleep(10L);
			} catch (Exception e) {
			}
		}
		// A book whose spine is missing or empty after parsing still counts as a failed open.
		return (book.spine != null)
				&& (book.spine.size() != 0);
	}

	final void loadEpubXml() {
		if (Setting.isDebug()) { Log.w("Epub", "loadEpub2()"); }
		try {
			Book book = this.book;
			// Same contract as loadEpub2, using the other parse method on the same port.
			book.parseXML(m_port);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	public void closeFile() {
		book = null;
		m_bookPath = "";
		fileName = "";
		stopServer();
	}

	public void destroy() {
		book = null;
		stopServer();
	}

	public String getBaseURL() {
		if (book == null)
			return null;
		return book.ePubPath;
	}

	public Book getBook() {
		return book;
	}

	public int getNumberOfFiles() {
		if ((book != null) && (book.spine != null))
			return book.spine.size();
		// -1 means there is no book or no spine, which keeps it apart from an empty spine, where
		// the result is 0.
		return -1;
	}

	public String getURL() {
		if ((book != null) && (book.spine != null) && (book.spine.size() > 0))
			return ((ItemRef) book.spine.get(0)).fullPath;
		return null;
	}

	public String getURL(int n) {
		// Any index outside 0 to size-1 gives null rather than throwing.
		if ((book != null) && (book.spine != null)
				&& (n < book.spine.size()) && (n >= 0))
			return ((ItemRef) book.spine.get(n)).fullPath;
		return null;
	}

	public boolean hasSingleFile() {
		return (book != null) && (book.spine != null)
				&& (book.spine.size() == 1);
	}

	public boolean openFile(String paramString) {
		// Splits the path into fileName and m_bookPath before opening.
		setBookPath(paramString);
		return openBook(fileName, m_bookPath, m_contentProvider, false);
	}

	public boolean openFile(String fileName, String bookPath) {
		this.fileName = fileName;
		m_bookPath = bookPath;
		return openBook(fileName, m_bookPath, m_contentProvider, false);
	}

	public void setBookPath(String path) {
		try {
			// "/sdcard/books/a.epub" gives fileName "a.epub" and m_bookPath "/sdcard/books". With
			// no separator, fileName is the whole path and m_bookPath is empty.
			int i = path.lastIndexOf(File.separator);
			String str1 = path.substring(i + 1);
			String str2 = path.substring(0, Math.max(i, 0));
			fileName = str1;
			m_bookPath = str2;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setContentProvider(ContentProvider paramContentProvider) {
		this.m_contentProvider = paramContentProvider;
	}

	public void startServer(String rootDirectory, ContentProvider contentProvider) {
		try {
			String target = rootDirectory;
			// Strips one trailing slash, so "/books/" becomes "/books" before it is used as the
			// server root.
			if (target.endsWith("/")) {
				target = target.substring(0, target.length() - 1);
			}
			// If no provider was set, getClass throws here; the catch clears the server and
			// openBook returns false.
			if (m_contentProvider.getClass() == SkyProvider.class) {
				((SkyProvider)m_contentProvider).setContext(m_context);
			}
			// Any earlier server is stopped first, so only one instance is ever held.
			stopServer();
			m_server = new EpubServer(m_port, m_handler, target, contentProvider, null);
			m_server.startServer();
		} catch (Exception localException) {
			Log.w("EPub", "error in startServer " + localException.getMessage());
			stopServer();
		}
	}

	public void stopServer() {
		if (m_server != null)
			m_server.stopServer();
		m_server = null;
	}
}
