/*
 * Sends JSON to a URL by HTTP POST and returns the response body as text, or null when the URL is
 * malformed, opening or writing fails, or no response is read. A static initializer runs once when
 * the class loads and sets process-wide defaults for every HttpsURLConnection: a socket factory
 * built from the platform's default trust managers, and a host name verifier that defers to the
 * default in place before it. Both request methods open a connection, write or just flush the
 * body, read the reply line by line, and close streams and disconnect in a finally block.
 */
package com.utility;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyStore;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public class WebservicecallUtil {

	static {
		// Runs before either request method can execute, so these HTTPS defaults are set before
		// this class opens its first connection.
		disableSslVerification();
		System.out.println("we are in production issue");
	}

	private static void disableSslVerification() {
		try {
			// Use the platform's default trust managers to validate certificate chains
			TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory use the system's default trust store.
			trustManagerFactory.init((KeyStore) null);
			TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

			// Host name verifier that keeps the platform's host name check
			final HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
			// Rejects sessions that are no longer valid and otherwise defers to the verifier
			// captured above; it is captured before the default is replaced below, because reading
			// the default inside verify afterwards would return this verifier itself and recurse.
			HostnameVerifier hostVerifier = new HostnameVerifier() {
				@Override
				public boolean verify(String s, SSLSession sslSession) {
					if (sslSession.isValid()) {
						return defaultVerifier.verify(s, sslSession);
					} else {

						return false;
					}
				}
			};

			// Install the trust managers through the custom socket factory
			HttpsURLConnection.setDefaultSSLSocketFactory(new MySSLSocketFactory(trustManagers));
			HttpsURLConnection.setDefaultHostnameVerifier(hostVerifier);
		} catch (Exception e) {
			// A failure is only logged and not rethrown, so the class still loads.
			Log.e("Enabling TLSv1.2", e.getMessage(), null);
		}
	}

	/**
	 * Posts jsosn, encoded by getBytes with the platform default charset, as an application/json
	 * body to urllink; each response line comes back followed by a newline, so a reply of the
	 * lines "{" and "}" returns "{\n}\n".
	 */
	public static String getJSonStringFromServer(String urllink, String jsosn) {
		StringBuilder result = null;
		String jsonformat = null;
		BufferedReader br = null;
		String line = null;
		URL url;
		try {
			url = new URL(urllink);
		} catch (MalformedURLException e) {
			return null;
		}

		HttpURLConnection conn;
		InputStream content = null;
		OutputStream os;
		try {
			conn = (HttpURLConnection) url.openConnection();

			// getOutputStream throws unless doOutput is true, so this must precede it.
			conn.setDoOutput(true);// VERY IMPORTANT WHEN ADDING POST DATA
			conn.setRequestMethod("POST");
		} catch (IOException e) {
			return null;
		}

		conn.setRequestProperty("Content-Type", "application/json");

		try {
			System.out.println("before ---------os");
			os = conn.getOutputStream();
			System.out.println("---os" + os);

		} catch (IOException e1) {
			e1.printStackTrace();
			return null;
		}

		try {
			System.out.println("-----" + os);
			os.write(jsosn.getBytes());
			os.flush();
			// Reading the content sends the request and waits for the reply; an HTTP error status
			// surfaces here as IOException, which returns null.
			content = (InputStream) conn.getContent();
		} catch (IOException e) {
			return null;
		}

		try {
			if (content != null) {

				// The 8-character buffer only changes how often the stream is read, not the text
				// returned.
				br = new BufferedReader(new InputStreamReader(content, "UTF-8"), 8);
				result = new StringBuilder();

				while ((line = br.readLine()) != null) {
					result.append(line + "\n");
				}
				content.close();
				jsonformat = result.toString();
				System.out.println("jsonformat:-----" + result);
				return jsonformat;
			} else {
				return null;
			}
		} catch (IOException e) {
		} catch (Exception e) {
		} finally {
			// Runs on every exit past the write, including the successful return above, so the
			// input stream, output stream and connection are released on each of those paths.
			try {
				if (content != null) {
					content.close();
				}
			} catch (IOException e) {
			}
			try {
				os.close();
			} catch (IOException e) {
			}
			conn.disconnect();
		}

		// Reached only when reading the response throws; a null content returns earlier.
		return null;
	}

	/**
	 * Same flow as getJSonStringFromServer, except that nothing is written: the POST goes out with
	 * an empty body and the stream is only flushed before the reply is read.
	 */
	public static String getJSonStringFromURLServer(String urllink) {
		StringBuilder result = null;
		String jsonformat = null;
		BufferedReader br = null;
		String line = null;
		URL url;
		try {
			url = new URL(urllink);
		} catch (MalformedURLException e) {
			return null;
		}

		HttpURLConnection conn;
		InputStream content = null;
		OutputStream os;
		try {
			conn = (HttpURLConnection) url.openConnection();

			conn.setDoOutput(true);// VERY IMPORTANT WHEN ADDING POST DATA
			conn.setRequestMethod("POST");
		} catch (IOException e) {
			return null;
		}

		conn.setRequestProperty("Content-Type", "application/json");

		try {
			System.out.println("before ---------os");
			os = conn.getOutputStream();
			System.out.println("---os" + os);

		} catch (IOException e1) {
			e1.printStackTrace();
			return null;
		}

		try {
			System.out.println("-----" + os);
			os.flush();
			content = (InputStream) conn.getContent();
		} catch (IOException e) {
			return null;
		}

		try {
			if (content != null) {

				br = new BufferedReader(new InputStreamReader(content, "UTF-8"), 8);
				result = new StringBuilder();

				while ((line = br.readLine()) != null) {
					result.append(line + "\n");
				}
				content.close();
				jsonformat = result.toString();
				System.out.println("jsonformat:-----" + result);

				return jsonformat;
			} else {

			}
		} catch (IOException e) {

		} catch (Exception e) {

		} finally {
			try {
				if (content != null) {
					content.close();
				}
			} catch (IOException e) {
			}
			try {
				os.close();
			} catch (IOException e) {
			}
			conn.disconnect();
		}

		// Reached when content is null or when reading the response throws.
		return null;
	}
}
