// Stand-in for the e-book renderer's DRM client: asks the key server for an access token with the
// client id and secret, in the background, and gives it to the key manager. The key server is the
// web service replacement, which refuses every request, so no token is ever stored.
package com.syrevan.epub;

import android.os.AsyncTask;
import android.util.Log;

import com.calnovel.base.AppConstant;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class KeyFetchTask extends AsyncTask<String, Void, String> {
	private final SkyKeyManager keyManager;
	private final SkyKeyManager tokenReceiver;

	public KeyFetchTask(SkyKeyManager keyManager, SkyKeyManager tokenReceiver) {
		this.keyManager = keyManager;
		this.tokenReceiver = tokenReceiver;
	}

	@Override
	protected String doInBackground(String... credentials) {
		try {
			String form = "grant_type=client_credentials&client_id=" + URLEncoder.encode(credentials[0], "UTF-8")
					+ "&client_secret=" + URLEncoder.encode(credentials[1], "UTF-8");
			HttpURLConnection connection = (HttpURLConnection) new URL(
					AppConstant.SERVICE_URL + "oauth/access_token.php").openConnection();
			connection.setConnectTimeout(keyManager.timeout);
			connection.setReadTimeout(keyManager.timeout);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(form.getBytes("UTF-8"));
			out.close();
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.w("EPub", "key server refused the token request: " + connection.getResponseCode());
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int read; (read = in.read(buffer)) != -1;) {
				body.write(buffer, 0, read);
			}
			in.close();
			return new JSONObject(body.toString("UTF-8")).optString("access_token", null);
		} catch (Exception e) {
			Log.w("EPub", "no access token: " + e.getMessage());
			return null;
		}
	}

	@Override
	protected void onPostExecute(String accessToken) {
		if (accessToken != null && !accessToken.isEmpty()) {
			tokenReceiver.accessToken = accessToken;
		}
	}
}
