// Stand-in for xUtils 2's HttpUtils: sends requests with HttpURLConnection off the main thread, answers on it.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.PreferencesCookieStore;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {
	private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "HttpUtils");
		t.setDaemon(true);
		return t;
	});
	private final int connTimeout;
	private int soTimeout;
	private String charset = "UTF-8";
	private PreferencesCookieStore cookieStore;

	public HttpUtils(int connTimeout) {
		this.connTimeout = connTimeout;
		this.soTimeout = connTimeout;
	}

	public HttpUtils configSoTimeout(int soTimeout) {
		this.soTimeout = soTimeout;
		return this;
	}

	public HttpUtils configResponseTextCharset(String charset) {
		this.charset = charset;
		return this;
	}

	public HttpUtils configCookieStore(PreferencesCookieStore cookieStore) {
		this.cookieStore = cookieStore;
		return this;
	}

	/**
	 * Returns nothing and calls only onSuccess or onFailure, whereas xUtils returns an HttpHandler
	 * and also calls onStart and onLoading.
	 */
	public void send(HttpMethod method, String url, RequestParams params,
			RequestCallBack<String> callBack) {
		Handler main = new Handler(Looper.getMainLooper());
		POOL.execute(() -> {
			try {
				String text = request(method, url, params == null ? new RequestParams() : params);
				main.post(() -> callBack.onSuccess(new ResponseInfo<String>(text)));
			} catch (Exception e) {
				HttpException error = e instanceof HttpException ? (HttpException) e
						: new HttpException(e.getMessage() != null ? e.getMessage() : e.toString(), e);
				main.post(() -> callBack.onFailure(error, error.getMessage()));
			}
		});
	}

	private String request(HttpMethod method, String url, RequestParams params) throws Exception {
		if (method == HttpMethod.GET) {
			String query = params.toQuery();
			if (query.length() > 0) {
				url += (url.indexOf('?') < 0 ? "?" : url.endsWith("?") || url.endsWith("&") ? "" : "&") + query;
			}
		}
		URL u = new URL(url);
		HttpURLConnection conn = (HttpURLConnection) u.openConnection();
		try {
			conn.setConnectTimeout(connTimeout);
			conn.setReadTimeout(soTimeout);
			conn.setRequestMethod(method.name());
			String cookie = cookieStore == null ? null : cookieStore.header(u.getHost());
			if (cookie != null) {
				conn.setRequestProperty("Cookie", cookie);
			}
			if (method == HttpMethod.POST) {
				byte[] body = params.toBody();
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", params.getContentType());
				conn.setFixedLengthStreamingMode(body.length);
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
			}
			int code = conn.getResponseCode();
			for (Map.Entry<String, List<String>> h : conn.getHeaderFields().entrySet()) {
				if (cookieStore != null && "Set-Cookie".equalsIgnoreCase(h.getKey())) {
					cookieStore.save(u.getHost(), h.getValue());
				}
			}
			if (code < 200 || code > 299) {
				throw new HttpException(code + " " + conn.getResponseMessage());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[8192];
			for (int n; (n = in.read(b)) > 0;) {
				buf.write(b, 0, n);
			}
			in.close();
			return new String(buf.toByteArray(), charset);
		} finally {
			conn.disconnect();
		}
	}
}
