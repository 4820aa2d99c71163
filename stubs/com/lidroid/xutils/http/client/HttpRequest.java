// Stands in for xUtils' HttpRequest (com.lidroid.xutils.http.client): an Apache request whose method
// is one of HttpMethod, carrying the headers and body of a RequestParams.
package com.lidroid.xutils.http.client;

import com.lidroid.xutils.http.RequestParams;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;

import java.net.URI;

public class HttpRequest extends HttpEntityEnclosingRequestBase {

	public enum HttpMethod {
		/**
		 * xUtils' enum also lists HEAD, OPTIONS, TRACE and more.
		 */
		GET, POST, PUT, DELETE
	}

	private final HttpMethod method;

	public HttpRequest(HttpMethod method, String uri) {
		this.method = method;
		// Characters outside ASCII (e.g. a Chinese name in the path) are sent percent-encoded.
		setURI(URI.create(URI.create(uri).toASCIIString()));
	}

	@Override
	public String getMethod() {
		return method.name();
	}

	public void setRequestParams(RequestParams params) {
		for (Header header : params.getHeaders()) {
			addHeader(header);
		}
		setEntity(params.getEntity());
	}
}
