/*
 * Sends one HTTP request per instance and hands the result to a Callback.ICallback, together with
 * the caller's callback id, view and cache params. The constructor starts the request at once, and
 * the HTTP verb comes from the path's apiPolicy. With no network or an unsupported policy, the
 * callback gets a null response straight away. If setting up the request throws, a cached response
 * looked up by the URL and its last path segment is returned instead. The HTTP result arrives
 * later through the inner response handler.
 */
package com.garmetix.smoothwater.frame;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.garmetix.smoothwater.cache.CacheManager;
import com.garmetix.smoothwater.cache.CacheParams;
import com.garmetix.smoothwater.network.NetworkHelpers;
import com.garmetix.smoothwater.network.NetworkPath;

import org.apache.http.Header;

public class Controler {

	/**
	 * id, param and callback are fixed at construction and reused for every callback this instance
	 * makes.
	 */
	final int id;
	final CacheParams param;
	final Callback.ICallback callback;
	private static final int MSG_OK = 0;
	private static final int MSG_WRONG = 1;
	private static final int MSG_INTERRUPT = 2;

	private View mView;
	private Context mContext;
	private String response;
	/**
	 * One client and one handler per instance, and the request is started only from the
	 * constructor, so each Controler serves a single request.
	 */
	private AsyncHttpClient asyncHttpClient;
	private mAsyncHttpResponseHandler asyncHttpResponseHandler;

	public Controler(Context context, View v, int id, CacheParams param, Callback.ICallback callback) {
		this.callback = callback;
		this.id = id;
		this.mView = v;
		this.param = param;
		this.mContext = context;
		asyncHttpClient = new AsyncHttpClient();
		asyncHttpResponseHandler = new mAsyncHttpResponseHandler();
		getNetWorkData();
	}

	/**
	 * 按接口策略决定是否访问网络，不支持的策略直接回调空结果
	 */
	private void getNetWorkData() {
		// Net-only is GET, delete DELETE, put PUT, and submit or upload POST. Any other policy gets
		// a null response at once.
		switch (param.path.apiPolicy) {
		case NetworkPath.API_POLICY_NET_ONLY:
		case NetworkPath.API_POLICY_NET_DELETE:
		case NetworkPath.API_POLICY_NET_PUT:
		case NetworkPath.API_POLICY_SUBMIT:
		case NetworkPath.API_POLICY_UPLOAD:
			accessNetwork();
			break;
		default:
			System.out.println("EROR-1");
			response = null;
			handle(id, response);
			break;
		}
	}

	private void accessNetwork() {
		try {
			boolean isNet = NetworkHelpers.isNetworkAvailable(mContext.getApplicationContext());
			Uri.parse(param.path.url).getLastPathSegment();
			if (isNet) {
				// Submit and upload both post postValues in the same way.
				if (param.path.apiPolicy == NetworkPath.API_POLICY_SUBMIT) {
					asyncHttpClient.post(param.path.url, param.path.postValues, asyncHttpResponseHandler);
				} else if (param.path.apiPolicy == NetworkPath.API_POLICY_UPLOAD) {
					asyncHttpClient.post(param.path.url, param.path.postValues, asyncHttpResponseHandler);
				} else if (param.path.apiPolicy == NetworkPath.API_POLICY_NET_ONLY) {
					asyncHttpClient.get(param.path.url, asyncHttpResponseHandler);
				} else if (param.path.apiPolicy == NetworkPath.API_POLICY_NET_DELETE) {
					asyncHttpClient.delete(param.path.url, asyncHttpResponseHandler);
				} else if (param.path.apiPolicy == NetworkPath.API_POLICY_NET_PUT) {
					asyncHttpClient.put(param.path.url, param.path.postValues, asyncHttpResponseHandler);
				}
			} else {

				System.out.println("EROR-2");
				response = null;
				handle(id, response);
			}
		} catch (Exception e) {
			String url = Uri.parse(param.path.url).getLastPathSegment();
			// 以url名字保存的Cache
			response = CacheManager.getCaCheInfo(mContext, param.path.url, url);
			handle(id, response);
			e.printStackTrace();
		}
	}

	/**
	 * what is passed on as the callback id; with a null callback this does nothing.
	 */
	void handle(int what, String response) {
		if (callback != null) {
			callback.onCallback(what, mView, param, response);
		}
	}

	class mAsyncHttpResponseHandler extends AsyncHttpResponseHandler {

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			// A failure with an empty or null body calls back with a null result, as no network does.
			if (callback != null) {
				callback.onCallback(id, mView, param,
						responseBody != null && responseBody.length > 0 ? new String(responseBody) : null);
			}
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			if (callback != null) {
				// The body is decoded with the platform default charset; an exception thrown by
				// the callback is printed and not rethrown.
				try {
					callback.onCallback(id, mView, param, new String(responseBody));

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static class Config {
		public final static boolean DEVELOPER_MODE = false;
	}
}
