/*
 * Builds, sends and reads one HTTP request inside an AsyncTask. doInBackground joins getServerUrl
 * and the request url, attaches the JSON body to POSTs, lets the subclass sign the request, and
 * then hands the raw HttpResponse to handleResponse, which may read the body through
 * responseToRawString and parseJsonResponseBody. Signing failures and I/O errors become error
 * responses instead of exceptions. onPostExecute then routes the result to one of the two
 * listeners. The parser, body and listeners are read during the run, so they must be set before
 * execute.
 */
package com.ixridor.sdk.network.network;

import android.os.AsyncTask;

import com.ixridor.sdk.network.exceptions.AdParseException;

import java.io.IOException;

import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * Runs one HTTP request off the main thread. The subclass signs the request and turns the
 * response into a NetworkResponse; a response with an error goes to the error listener, any
 * other to the success listener, both on the main thread.
 */
public abstract class NetworkTask<T> extends AsyncTask<Void, Void, NetworkResponse<T>> {

    /**
     * In milliseconds, used both for connecting and for waiting on data, so a server that stops
     * sending fails the request after 15 seconds of silence.
     */
    private static final int TIMEOUT = 15000;

    private final NetworkRequest request;
    private final Class<T> entityClass;
    private NetworkResponseParser<T> parser;
    private String jsonEntity;
    private SuccessListener<T> successListener;
    private ErrorListener errorListener;
    /**
     * parseJsonResponseBody parses this field, so the body text must be stored here first, for
     * example from responseToRawString.
     */
    protected String mRawStringResponse;

    public NetworkTask(NetworkRequest.Method method, String url, Class<T> entityClass) {
        this.request = new NetworkRequest(method, url);
        this.entityClass = entityClass;
    }

    /**
     * The url that the request's url is appended to.
     */
    protected abstract String getServerUrl();

    protected abstract void signRequest(HttpRequest request) throws AuthorizationError;

    protected abstract NetworkResponse<T> handleResponse(HttpResponse response) throws IOException, AuthorizationError;

    protected String responseToRawString(HttpResponse response) throws IOException {
        return EntityUtils.toString(response.getEntity(), "UTF-8");
    }

    /**
     * Parses mRawStringResponse with the parser; null when no parser is set.
     */
    protected NetworkResponse<T> parseJsonResponseBody() throws IOException, AdParseException {
        // Without a parser the result is null, and onPostExecute then passes null to the success
        // listener.
        if (parser == null) {
            return null;
        }
        return parser.parse(mRawStringResponse, entityClass);
    }

    protected NetworkResponse<T> createResponseWithError(NetworkError.Type type, int status, String message) {
        return new NetworkResponse<>(new NetworkError(type, status, message));
    }

    @Override
    protected NetworkResponse<T> doInBackground(Void... params) {
        HttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT);
        HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT);
        HttpClient client = new DefaultHttpClient(httpParams);
        try {
            String url = getServerUrl() + request.getUrl();
            HttpRequestBase httpRequest;
            if (request.getMethod() == NetworkRequest.Method.POST) {
                HttpPost post = new HttpPost(url);
                // A GET never carries the body, even when one has been set.
                if (jsonEntity != null) {
                    StringEntity entity = new StringEntity(jsonEntity, "UTF-8");
                    entity.setContentType("application/json");
                    post.setEntity(entity);
                }
                httpRequest = post;
            } else {
                httpRequest = new HttpGet(url);
            }
            // Signing sees the full request, url and body included; an AuthorizationError stops
            // the request before anything is sent.
            signRequest(httpRequest);
            return handleResponse(client.execute(httpRequest));
        } catch (AuthorizationError e) {
            // Status 0 because no HTTP exchange took place.
            return createResponseWithError(NetworkError.Type.AUTHORIZATION, 0, e.getMessage());
        } catch (IOException | IllegalArgumentException e) {
            // IllegalArgumentException: a url that is not a valid URI
            return createResponseWithError(NetworkError.Type.NETWORK, 0, "Error loading (" + request.getUrl() + "): " + e.getMessage());
        } finally {
            // This runs after handleResponse returns, so the body must be read inside
            // handleResponse; once the connections are shut down it can no longer be read.
            client.getConnectionManager().shutdown();
        }
    }

    @Override
    protected void onPostExecute(NetworkResponse<T> response) {
        // An error goes only to the error listener; anything else, including a null response, goes
        // to the success listener, and a result with no matching listener is dropped.
        if (response != null && response.getError() != null) {
            if (errorListener != null) {
                errorListener.onError(this, response.getError());
            }
        } else if (successListener != null) {
            successListener.onSuccess(this, response);
        }
    }

    public NetworkRequest getRequest() {
        return request;
    }

    public void setParser(NetworkResponseParser<T> parser) {
        this.parser = parser;
    }

    /**
     * The body of a POST request, sent as application/json.
     */
    public void setJsonEntity(String jsonEntity) {
        this.jsonEntity = jsonEntity;
    }

    public void setSuccessListener(SuccessListener<T> successListener) {
        this.successListener = successListener;
    }

    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }
}
