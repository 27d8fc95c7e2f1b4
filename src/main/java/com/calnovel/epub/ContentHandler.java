/*
 * Answers the EPUB library's ContentListener queries from the local file system, resolving each
 * request to the file aDir + "/" + filename. A missing file gives a length and a last-modified
 * time of 0, and a file that cannot be opened gives a null stream.
 */
package com.calnovel.epub;

import android.util.Log;

import com.syrevan.epub.ContentListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

class ContentHandler implements ContentListener {

    public long getLength(String aDir, String filename) {
        // A missing file reports length 0, so here it cannot be told apart from an empty file.
        String path = aDir + "/" + filename;

        File file = new File(path);
        if (file.exists())
            return file.length();
        else
            return 0;
    }

    public boolean isExists(String aDir, String filename) {
        String path = aDir + "/" + filename;
        File file = new File(path);
        // Logs each filename checked, at warning level.
        Log.w("EPub", filename);
        return file.exists();
    }

    /**
     * Returns 0 for a missing file rather than a real timestamp.
     */
    public long getLastModified(String aDir, String filename) {
        String path = aDir + "/" + filename;
        File file = new File(path);

        if (file.exists())
            return file.lastModified();
        else
            return 0;
    }

    public InputStream getInputStream(String aDir, String filename) {
        String path = aDir + "/" + filename;

        File file = new File(path);

        // Any failure to open, a missing file included, gives null; a returned stream is open and
        // the caller must close it.
        try {
            return new FileInputStream(file);
        } catch (Exception e) {
            return null;
        }

    }
}
