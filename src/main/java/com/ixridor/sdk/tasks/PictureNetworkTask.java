/*
 * Downloads an image over HTTP into the directory given at construction, naming the file after the
 * last segment of the request URL. handleResponse writes the body to disk only for status 200 and
 * returns a PicEntity holding the saved file's absolute path and name. Any other status, a missing
 * directory, an unusable URL or an I/O failure produces a SERVER error response. copyStream and
 * closeStream are static helpers that handleResponse uses for the copy and for cleanup.
 */
package com.ixridor.sdk.tasks;

import com.ixridor.sdk.network.entities.PicEntity;
import com.ixridor.sdk.network.network.AuthorizationError;
import com.ixridor.sdk.network.network.NetworkError;
import com.ixridor.sdk.network.network.NetworkRequest;
import com.ixridor.sdk.network.network.NetworkResponse;
import com.ixridor.sdk.network.network.NetworkTask;
import com.ixridor.sdk.network.utils.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;

public class PictureNetworkTask extends NetworkTask<PicEntity> {

    /**
     * Target directory, not a file; it is created with mkdirs when the download succeeds.
     */
    private String mFilePath = null;

    public PictureNetworkTask(NetworkRequest.Method method, String url, String path) {
        super(method, url, PicEntity.class);
        this.mFilePath = path;
    }

    @Override
    protected String getServerUrl() {
        return "";
    }

    /**
     * Image downloads add no signing or headers.
     */
    @Override
    protected void signRequest(HttpRequest request) throws AuthorizationError {
    }

    @Override
    protected NetworkResponse<PicEntity> handleResponse(HttpResponse response) throws IOException, AuthorizationError {

        NetworkResponse result = null;
        int status = response.getStatusLine().getStatusCode();
        InputStream is = null;
        FileOutputStream outStream = null;

        if (status == 200) {

            try {
                if (mFilePath == null) {
                    // Throwing here routes a missing directory into the same catch, and so the
                    // same error response, as any other save failure.
                    throw new IOException("Cant find where to save file!");
                }
                is = response.getEntity().getContent();
                File path = new File(mFilePath);
                path.mkdirs();
                // A URL ending in "/img/logo.png" is saved as "logo.png", and an existing file
                // with that name is overwritten.
                String fileName = getFileNameFromUrl(getRequest().getUrl());
                File file = new File(path, fileName);
                outStream = new FileOutputStream(file);

                copyStream(is, outStream);

                result = new NetworkResponse<>(new PicEntity(file.getAbsolutePath(), file.getName()));

            } catch (Exception e) {
                result = createResponseWithError(NetworkError.Type.SERVER, 0, "Error saving image. " + (e.getMessage() != null ? e.getMessage() : ""));
            } finally {
                // Both streams are closed on every path; closeStream ignores null for streams that
                // were never opened.
                closeStream(outStream);
                closeStream(is);
            }
        }
        // result is still null here only for a non-200 status, because the try block sets either a
        // success or an error.
        if (result == null)
            result = createResponseWithError(NetworkError.Type.SERVER, 0, "Error saving image file. " +  (response.getStatusLine() != null ? response.getStatusLine() : ""));

        return result;
    }

    /**
     * Retrieves file name from it's url
     *
     * @param imgPath url of the image
     * @return file name
     * @throws IllegalArgumentException if url is empty or null
     */
    private String getFileNameFromUrl(String imgPath) throws IllegalArgumentException {
        // Null and empty URLs are rejected. split drops trailing empty strings, so "a/b/" yields
        // "b" rather than an empty name.
        if (imgPath != null && imgPath.length() == 0 || imgPath == null) {
            throw new IllegalArgumentException("Url path is invalid");
        }
        String[] arr = imgPath.split("/");
        return arr[arr.length - 1];
    }


    /**
     * Copies one stream to another
     *
     * @param is  Input stream
     * @param out Output stream
     * @throws IOException if a stream is null or copying fails
     */
    public static void copyStream(InputStream is, OutputStream out) throws IOException {
        if (is == null || out == null) {
            throw new IOException("Input/output stream is null");
        }
        // Reads in 64 KB chunks until read returns -1 and writes only the bytes read, since the
        // last chunk is usually partial. The caller closes both streams.
        final int BUFFER_SIZE = 64 * 1024;
        byte[] b = new byte[BUFFER_SIZE];
        while (true) {
            int count = is.read(b);
            if (count == -1)
                break;
            out.write(b, 0, count);
        }
    }

    /**
     * Close failures are only logged, so cleanup in a finally block cannot replace the response
     * already built.
     */
    public static void closeStream(Closeable stream) {
        if (stream == null) {
            return;
        }
        try {
            stream.close();
        } catch (IOException e) {
            Log.d(e.getMessage());
        }
    }
}
