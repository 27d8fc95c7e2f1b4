/*
 * Fetches content decryption keys from a remote service using form-encoded HTTP POSTs. An OAuth
 * client-credentials token is requested once and kept in accessToken. getKey and getKeys both
 * fetch that token first, send it with the encrypted id, and parse a JSON array reply. getKey
 * stores every entry of a reply in keyCache under "encryptedId+contentId", so later lookups for
 * ids already returned skip the request. getKeys returns the entries as KeyInfo objects without
 * caching. Failures are printed and yield null.
 */
package com.syrevan.epub;

import com.calnovel.base.AppConstant;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class SkyKeyManager {
	public String clientId;
	public String clientSecret;
	public String accessToken = "";
	/**
	 * Maps "encryptedId+contentId", with "urn:uuid:" removed from both, to the encrypted key
	 * string; only getKey fills it and nothing clears it.
	 */
	Map keyCache;
	/**
	 * Used in milliseconds for both the connect and the socket read timeout.
	 */
	public int timeout = 30000; //30 seconds
	private final String userAgent = "Mozilla/5.0";
	
	public SkyKeyManager(String clientId, String clientSecret) {
		keyCache = new HashMap();
		this.clientId = clientId;
		this.clientSecret = clientSecret;
		// Starts a KeyFetchTask with the two credentials as soon as the manager is built.
		KeyFetchTask kft = new KeyFetchTask(this, this);
		kft.execute(new String[] {
			this.clientId, this.clientSecret
		});
	}

	private String ensureAccessToken() {
		// Stores the result, so after one success later calls return the kept token without a
		// request.
		accessToken = requestAccessToken(clientId, clientSecret);
		return accessToken;
	}
	
	private String postRequest(String url, RequestParams urlParameters) throws Exception {
		HttpClient httpclient = new DefaultHttpClient();
		try {
		httpclient.getParams().setParameter("http.protocol.expect-continue", Boolean.valueOf(false));
		httpclient.getParams().setParameter("http.connection.timeout", this.timeout);
		httpclient.getParams().setParameter("http.socket.timeout", this.timeout);
		// add header
		HttpPost httpPost = new HttpPost(url);
		httpPost.setHeader("User-Agent", userAgent);
		List params = urlParameters.toList();
		// UrlEncodedFormEntity sends the pairs as an application/x-www-form-urlencoded body.
		httpPost.setEntity(new UrlEncodedFormEntity(params));

		HttpResponse httpTempResponse = httpclient.execute(httpPost);

		System.out.println("\nSending 'POST' request to URL : " + url);
		System.out.println("Post parameters : " + httpPost.getEntity());
		System.out.println("Response Code : " + httpTempResponse.getStatusLine().getStatusCode());

		// The body is read whatever the status code is; readLine drops line breaks, so a
		// multi-line reply comes back joined into one line.
		BufferedReader rd = new BufferedReader(
				new InputStreamReader(httpTempResponse.getEntity().getContent()));

		StringBuffer result = new StringBuffer();
		String line = "";
		while ((line = rd.readLine()) != null) {
			result.append(line);
		}
		rd.close();

		return result.toString();
		} finally {
			// Each call builds its own client and shuts its connections down here, even when
			// sending or reading throws.
			httpclient.getConnectionManager().shutdown();
		}
	}

	private String requestAccessToken(String clientId, String clientSecret) {
		try {
			// A non-empty stored token is returned without asking the server again.
			if (!accessToken.isEmpty()) {
				return accessToken;
			}
			RequestParams postParams = new RequestParams();
			postParams.add("grant_type", "client_credentials");
			postParams.add("client_id", clientId);
			postParams.add("client_secret", clientSecret);
			
			String rtn = postRequest(AppConstant.SERVICE_URL + "oauth/access_token.php",postParams);
			
			JSONObject json = new JSONObject(rtn);
			
			// A reply without access_token makes getString throw, which ends in the null return.
			return json.getString("access_token");
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public String getKey(String contentId, String encryptedId) {
		try {
			String auth_token = ensureAccessToken();
			RequestParams postParams = new RequestParams();
			
			encryptedId = encryptedId.replaceAll("urn:uuid:", "");
			contentId = contentId.replaceAll("urn:uuid:", "");
			
			// For example, ids "urn:uuid:ab" and "urn:uuid:cd" become "ab" and "cd", giving the
			// cache key "ab+cd".
			String key = encryptedId + "+" + contentId;
			if (keyCache.get(key) != null) {
				return (String)keyCache.get(key);
			} 
			
			postParams.add("access_token", auth_token);
			postParams.add("encryptedid", encryptedId);
			postParams.add("contentid", contentId);
			
			String rtn = postRequest(AppConstant.SERVICE_URL + "api/keys/getmk.php",postParams);
			
			JSONArray arr = new JSONArray(rtn);
			for (int i = 0; i < arr.length(); i++) {
				JSONObject json = arr.getJSONObject(i);
				String _encryptedId = json.getString("encryptedid");
				String _contentId = json.getString("contentid");
				
				// An empty contentid in the reply is filed under the requested contentId, so it
				// can still match the key built above.
				if (_contentId == null || _contentId.isEmpty())
					_contentId = contentId;
				
				String _encryptedKey = json.getString("encryptedkey");
	
				String entryKey = _encryptedId + "+" + _contentId;
				keyCache.put(entryKey, _encryptedKey);
			}
			
			// The reply may hold keys for other content; all of them stay cached, but only the
			// requested pair is returned, or null if it was not among them.
			if (keyCache.get(key) != null) {
				return (String)keyCache.get(key);
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public ArrayList getKeys(String encryptedId) {
		try {
			String auth_token = ensureAccessToken();
			RequestParams postParams = new RequestParams();

			ArrayList keys = new ArrayList();
			encryptedId = encryptedId.replaceAll("urn:uuid:", "");

			postParams.add("access_token", auth_token);
			postParams.add("encryptedid", encryptedId);
			
			String rtn = postRequest(AppConstant.SERVICE_URL + "api/keys/getmk.php",postParams);
			
			JSONArray arr = new JSONArray(rtn);
			
			// Each reply entry becomes one KeyInfo with the ids as the server sent them; an empty
			// array gives an empty list.
			for (int i = 0; i < arr.length(); i++) {
				JSONObject json = arr.getJSONObject(i);
				String _encryptedId = json.getString("encryptedid");
				String _contentId = json.getString("contentid");
				String _encryptedKey = json.getString("encryptedkey");
				
				KeyInfo keyInfo = new KeyInfo();

				keyInfo.encryptedId = _encryptedId;
				keyInfo.contentId = _contentId;
				keyInfo.encryptedKey = _encryptedKey;
				
				keys.add(keyInfo);
			}
			return keys;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
}
