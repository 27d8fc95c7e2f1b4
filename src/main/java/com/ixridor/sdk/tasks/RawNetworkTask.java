/*
 * Sends a request to the given URL, parses the body with RawResponse's parser, and sets a user
 * agent from ContractProperties when one is available. handleResponse keeps the body text in
 * mRawStringResponse and parses it only for status 200 with a non-empty body. Other statuses, a
 * missing entity or an AdParseException give a SERVER error that includes the URL and the raw
 * body.
 */
package com.ixridor.sdk.tasks;

import com.ixridor.sdk.network.entities.RawResponse;
import com.ixridor.sdk.network.exceptions.AdParseException;
import com.ixridor.sdk.network.helpers.ContractProperties;
import com.ixridor.sdk.network.network.AuthorizationError;
import com.ixridor.sdk.network.network.NetworkError;
import com.ixridor.sdk.network.network.NetworkRequest;
import com.ixridor.sdk.network.network.NetworkResponse;
import com.ixridor.sdk.network.network.NetworkTask;
import com.ixridor.sdk.network.utils.Log;

import java.io.IOException;

import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.params.CoreProtocolPNames;

public class RawNetworkTask extends NetworkTask<RawResponse> {

	public static final boolean DEBUG = false;

	public RawNetworkTask(NetworkRequest.Method method, String serverUrl) {
		super(method, serverUrl, RawResponse.class);
		// use the raw response parser
		this.setParser(RawResponse.responseParser);
	}

	@Override
	protected String getServerUrl() {
		return "";
	}

	@Override
	protected void signRequest(HttpRequest request)
			throws AuthorizationError {
		// Each guard leaves the request unchanged instead of failing, so a missing user agent
		// sends the request without one.
		if (request == null) return;
		if (request.getParams() == null) return;
		if (ContractProperties.getUserAgent() == null) return;
		request.getParams().setParameter(CoreProtocolPNames.USER_AGENT, ContractProperties.getUserAgent());
	}

	@Override
	protected NetworkResponse<RawResponse> handleResponse(HttpResponse response) throws IOException, AuthorizationError {
		NetworkResponse<RawResponse> result = null;
		// The status is read before the response null check below.
		int status = response.getStatusLine().getStatusCode();

		if(response != null && response.getEntity() != null) {
			mRawStringResponse = responseToRawString(response).toString();
			
			if ( status == 200 && mRawStringResponse != null && mRawStringResponse.length() > 0){
				// success, parsing JSON content
				try {
					result = parseJsonResponseBody();
				} catch (AdParseException e){
					Log.e(e.getMessage());
				}
			}
		}
		// This covers a non-200 status, an empty body, a missing entity and a parse failure; the
		// error message includes the raw body.
		if(result == null) {
			result = createResponseWithError(NetworkError.Type.SERVER, 0, "Error loading (" + getRequest().getUrl() + "): " + mRawStringResponse);
		}

		// Errors are logged in addition to being returned, including the fallback error built
		// above.
		if (result.getError() != null) {
			Log.debugError(false, result.getError().getMessage());
		}

		return result;
	}
}
