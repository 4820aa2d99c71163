// Stands in for xUtils' RequestCallBack (com.lidroid.xutils.http.callback): receives the outcome of
// one request on the main looper.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

	/**
	 * xUtils' onStart, onLoading and onCancelled hooks are absent here, so none is ever called.
	 */
	public RequestCallBack() {
	}

	/** HTTP status below 300. */
	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	/** Any other status (msg is the body) or no answer (code 0, msg is the error text). */
	public abstract void onFailure(HttpException error, String msg);
}
