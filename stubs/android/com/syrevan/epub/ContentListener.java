// Stand-in for the e-book renderer: the callback through which the renderer reads the files of an
// unpacked book.
package com.syrevan.epub;

import java.io.InputStream;

public interface ContentListener {
	long getLength(String baseDirectory, String fileName);

	boolean isExists(String baseDirectory, String fileName);

	long getLastModified(String baseDirectory, String fileName);

	InputStream getInputStream(String baseDirectory, String fileName);
}
