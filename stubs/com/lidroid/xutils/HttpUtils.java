// Stands in for xUtils' HttpUtils (com.lidroid.xutils): real HTTP through Apache HttpClient 4.x,
// each request on a background thread and its callback on the main looper.
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class HttpUtils {

	/**
	 * This stub uses an unbounded pool, while xUtils queues requests on a priority executor of a
	 * few threads.
	 */
	private static final Executor EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "HttpUtils");
			thread.setDaemon(true);
			return thread;
		}
	});

	private final DefaultHttpClient httpClient;
	private SSLSocketFactory sslSocketFactory;

	/**
	 * @param connTimeout connect and read timeout in milliseconds
	 */
	public HttpUtils(int connTimeout) {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, connTimeout);
		HttpConnectionParams.setSoTimeout(params, connTimeout);
		// Plain http only; a pooled manager so that several requests can run at once.
		SchemeRegistry schemes = new SchemeRegistry();
		schemes.register(new Scheme("http", 80, PlainSocketFactory.getSocketFactory()));
		PoolingClientConnectionManager manager = new PoolingClientConnectionManager(schemes);
		manager.setDefaultMaxPerRoute(10);
		// No retry handler is set here, while xUtils retries failed requests a few times.
		httpClient = new DefaultHttpClient(manager, params);
	}

	/** No response cache is kept, so every request goes to the network whatever the expiry. */
	public HttpUtils configCurrentHttpCacheExpiry(long currRequestExpiry) {
		return this;
	}

	/** The factory is kept; requests here are plain http, so it is not registered. */
	public HttpUtils configSSLSocketFactory(SSLSocketFactory sslSocketFactory) {
		this.sslSocketFactory = sslSocketFactory;
		return this;
	}

	/** The client sends and stores cookies through this store from now on. */
	public HttpUtils configCookieStore(CookieStore cookieStore) {
		httpClient.setCookieStore(cookieStore);
		return this;
	}

	/** The DefaultHttpClient that carries every request of this instance. */
	public HttpClient getHttpClient() {
		return httpClient;
	}

	public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
		return send(method, url, null, callBack);
	}

	public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack) {
		HttpHandler<T> handler = new HttpHandler<T>(httpClient, method, url, params, callBack);
		EXECUTOR.execute(handler);
		return handler;
	}
}
