// Stands in for xUtils' HttpHandler (com.lidroid.xutils.http): runs one request on a worker thread
// and hands the outcome to the callback on the main looper; a cancelled handler hands on nothing.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.util.EntityUtils;

public class HttpHandler<T> implements Runnable {

	private final HttpClient client;
	private final HttpRequest.HttpMethod method;
	private final String url;
	private final RequestParams params;
	private final RequestCallBack<T> callBack;
	private volatile HttpRequest request;
	private volatile boolean cancelled;

	public HttpHandler(HttpClient client, HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack) {
		this.client = client;
		this.method = method;
		this.url = url;
		this.params = params;
		this.callBack = callBack;
	}

	/**
	 * Each request is tried once, and only onSuccess or onFailure is called; xUtils' handler can
	 * retry a failed request and also calls onStart and onLoading.
	 */
	@Override
	public void run() {
		try {
			request = new HttpRequest(method, url);
			if (params != null) {
				request.setRequestParams(params);
			}
			if (cancelled) {
				return;
			}
			HttpResponse response = client.execute(request);
			HttpEntity entity = response.getEntity();
			String body = entity == null ? "" : EntityUtils.toString(entity, "UTF-8");
			int status = response.getStatusLine().getStatusCode();
			if (status < 300) {
				deliver(status, body, null);
			} else {
				deliver(status, body, new HttpException(status, response.getStatusLine().getReasonPhrase()));
			}
		} catch (Exception e) {
			// No answer from the server: the failure carries code 0.
			deliver(0, e.getMessage(), new HttpException(e));
		}
	}

	@SuppressWarnings("unchecked")
	private void deliver(final int status, final String body, final HttpException error) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (cancelled || callBack == null) {
					return;
				}
				if (error == null) {
					// The body is always text, whatever T is.
					callBack.onSuccess(new ResponseInfo<T>((T) body, status));
				} else {
					callBack.onFailure(error, body);
				}
			}
		});
	}

	public void cancel() {
		cancelled = true;
		HttpRequest current = request;
		if (current != null) {
			current.abort();
		}
	}
}
