/*
 * Base for all request managers: subclasses call one of the send methods, every request carries
 * MyApplication.zenId as the zenid parameter, and this object is itself the xUtils callback. A
 * JSON body goes to the listener given at construction; a failed request or an unparsable body
 * goes to its onError. One listener serves every request of an instance, with nothing telling
 * which call an answer belongs to.
 */
package com.solvetia.model.network;

import android.content.Context;

import com.solvetia.GetDateResultListener;
import com.solvetia.MyApplication;
import com.solvetia.util.DialogUtils;
import com.solvetia.util.XutilsHttpClient;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Network base class
 */
public class BaseManager extends RequestCallBack<String> {
	private final String BASEURL = "https://www.shop.example/app.php?";
	
	private HttpUtils http;

	private GetDateResultListener listener;
	private Context context;

	public BaseManager(Context context, GetDateResultListener listener) {
		http = XutilsHttpClient.getInstence(context);
		this.context = context;
		this.listener = listener;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		JSONObject json = null;
		try {
			json = new JSONObject(responseInfo.result);
			// If the listener itself throws JSONException, json is already set, so the check below
			// skips onFailure and the error is only printed.
			listener.onsuccess(json);
		} catch (JSONException e) {
			e.printStackTrace();
			// A body that is not JSON (an error page, an empty answer) ends as a failed request does.
			if (json == null) {
				onFailure(new HttpException(e.getMessage(), e), e.getMessage());
			}
		}
	}

	/**
	 * Runs for transport failures and, through onSuccess, for bodies that are not JSON: the
	 * listener gets the message, then a fixed toast shows and the shared dialog is dismissed.
	 */
	@Override
	public void onFailure(HttpException error, String msg) {
		listener.onError(msg);
		DialogUtils.showToast(context, "network error");
		DialogUtils.getInstance().dismissDialog();
	}

	/**
	 * Sends to the given URL unchanged, without BASEURL, so the caller must pass a full address;
	 * zenid still goes into the params.
	 */
	protected void sendGet(String url) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("zenid", MyApplication.zenId);
		http.send(HttpRequest.HttpMethod.GET, url, params, this);
	}

	/**
	 * A null params is replaced by a fresh one so that zenid can always be added.
	 */
	protected void sendPost(String url, RequestParams params) {
		if (params == null) {
			params = new RequestParams();
		}
		params.addBodyParameter("zenid", MyApplication.zenId);
		http.send(HttpRequest.HttpMethod.POST, BASEURL + url, params, this);
	}
	
	/**
	 * Like sendPost, but posts to the full URL given instead of BASEURL plus a query.
	 */
	protected void sendUrlPost( String baseUrl,RequestParams params) {
		if (params == null) {
			params = new RequestParams();
		}
		params.addBodyParameter("zenid", MyApplication.zenId);
		http.send(HttpRequest.HttpMethod.POST, baseUrl, params, this);
	}
}
