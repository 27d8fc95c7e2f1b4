// Stand-in for the e-book renderer: the renderer's local server for book content. The stand-in
// serves nothing over the network (its Book reads the unpacked files directly); it only keeps
// where the content is and whether it was started.
package com.syrevan.epub;

import android.os.Handler;

public class EpubServer {
	final int port;
	final Handler handler;
	final String rootDirectory;
	final ContentProvider contentProvider;
	final ContentListener contentListener;
	boolean running;

	public EpubServer(int port, Handler handler, String rootDirectory, ContentProvider contentProvider,
			ContentListener contentListener) {
		this.port = port;
		this.handler = handler;
		this.rootDirectory = rootDirectory;
		this.contentProvider = contentProvider;
		this.contentListener = contentListener;
	}

	public void startServer() {
		running = true;
	}

	public void stopServer() {
		running = false;
	}
}
