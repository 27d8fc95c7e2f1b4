// Stand-in for the e-book renderer's DRM client: form fields of a key server request, in order.
package com.syrevan.epub;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

public class RequestParams {
	private final List<NameValuePair> params = new ArrayList<NameValuePair>();

	public void add(String name, String value) {
		params.add(new BasicNameValuePair(name, value));
	}

	public List<NameValuePair> toList() {
		return params;
	}
}
