// Stands in for xUtils' ResponseInfo (com.lidroid.xutils.http): a successful answer, its body text
// and HTTP status.
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {

	public final T result;
	public final int statusCode;

	public ResponseInfo(T result, int statusCode) {
		this.result = result;
		this.statusCode = statusCode;
	}
}
