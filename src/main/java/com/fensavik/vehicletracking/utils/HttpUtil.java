/*
 * Shares one static AsyncHttpClient across the app, created once by the static initializer with
 * 20-second connect and response timeouts. The get overloads choose the parameterless call when
 * params is null, while the post overloads pass straight through. Requests run in the background
 * and report to the given handler.
 */
package com.fensavik.vehicletracking.utils;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

public class HttpUtil {
	private static AsyncHttpClient mClient;

	static {
		// false leaves the NoHttpResponseException workaround off; 80 and 443 are the HTTP and
		// HTTPS ports.
		mClient = new AsyncHttpClient(false,80,443);
		mClient.setResponseTimeout(20*1000);
		mClient.setConnectTimeout(20*1000);
	}
	public static void get(Context context,String url, RequestParams params,
						   TextHttpResponseHandler responseHandler) {
		if (params == null) {
			mClient.get(context,url, responseHandler);
		} else {
			mClient.get(context,url, params, responseHandler);
		}
	}

	public static void get(String url, RequestParams params,
						   TextHttpResponseHandler responseHandler) {
		if (params == null) {
			mClient.get(url, responseHandler);
		} else {
			mClient.get(url, params, responseHandler);
		}
	}

	public static void post(Context context,String url, RequestParams params,
							TextHttpResponseHandler responseHandler) {
		mClient.post(context,url, params, responseHandler);
	}

	public static void post(Context context, String url, RequestParams params,
							AsyncHttpResponseHandler responseHandler) {
		mClient.post(context,url, params, responseHandler);
	}

	public static void post(String url, RequestParams params,
							AsyncHttpResponseHandler responseHandler) {
		mClient.post(url, params, responseHandler);
	}
	
	//停止当前的网络访问
	public static void cancelRequests(Context context){
		// Only requests started through the overloads taking this same context are matched; true
		// also interrupts ones already running.
		mClient.cancelRequests(context, true);
	}

}
