/*
 * Wraps Volley for this app: every request goes through one lazily created RequestQueue. The
 * Activity-based get unwraps a JSON envelope (code, errorMsg) and toasts errors on the UI thread,
 * the Context-based get passes raw bodies through without retries, and post sends form fields and
 * reads a code/msg envelope. url builds query strings from maps for all of these, and getNetType
 * labels the current connection.
 */
package com.drarivik.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtils {

	public static final int MAX_TIMEOUT = 15 * 1000;
	/**
	 * Created on first getQueue call from the application context, so the queue does not keep the
	 * calling activity alive.
	 */
	public static RequestQueue mQueue;

	public static  RequestQueue getQueue(Context context){
		if(mQueue==null) mQueue = Volley.newRequestQueue(context.getApplicationContext());
		return mQueue;
	}

	/**
	 * Puts exactly two entries, action and p, for later use with getUrl or url.
	 */
	public static HashMap<String,String>baseUrl(String action, String p ){

		HashMap<String,String>input = new HashMap<>();

		input.put("action",action);
		input.put("p",p);

		return input;
	}

	// 创建基础URL
	public static  String getUrl(HashMap<String,String> input){
		// Turns the map into a query string on V3_URL; for example {action: list} gives V3_URL
		// followed by ?action=list.
		return url(Constants.V3_URL,input);
	}

	/**
	 * The string p is appended directly to url before any query building, so it must already carry
	 * its own separators.
	 */
	public static void get(final Activity context,String url, String p,final OnSucess success,final OnFailed failed){

		// getHeaders returns an empty map, so url leaves the address as is and s equals url + p.
		final String s = url(url + p,getHeaders(context));

		PLog.e("url:"+s);

		final StringRequest mRequest = new StringRequest(Request.Method.GET,
		s, new Response.Listener<String>() {

			@Override
			public void onResponse(final String responseStr) {

				// An empty body triggers neither callback, so callers waiting on this request hear
				// nothing back.
				if (!TextUtils.isEmpty(responseStr)) {
					try {

						JSONObject object = new JSONObject(responseStr);
						// optInt yields 0 when code is missing, so a body without code is handled
						// as success.
						int code = object.optInt("code");
						if (code != 0) {
							final String mess = object.optString("errorMsg");
							if (failed != null) failed.onFailed(0);
							if (!TextUtils.isEmpty(mess)) {

								context.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// Any server message other than the trimmed text 缺少参数 is
										// shown as a toast.
										if(! "缺少参数".equals(mess.trim()))
										AvToast.makeText(context, mess);
									}
								});
							}
						} else {
							if (object.has("data")) {
								String data ="";
								data = object.getString("data");

								if (!TextUtils.isEmpty(data) && data.startsWith("{")) {
									JSONObject dataObject = object.getJSONObject("data");
									if (dataObject != null) {
										String creditAndGold = dataObject.optString("creditAndGold");
										if (!TextUtils.isEmpty(creditAndGold)) {
											context.runOnUiThread(new Runnable() {
												@Override
												public void run() {
												}
											});
										}
									}
								}
							}
						}
						// success runs only for code 0, after the failure branch above has been
						// skipped.
						if (code == 0 && success != null) success.onSucess(responseStr);

					} catch (JSONException e) {
						e.printStackTrace();
						if (failed != null) failed.onFailed(0);
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {

				// The error body is parsed for errorMsg only when a network is reported available;
				// offline errors show no toast.
				if (HttpUtil.isNetWorkConnect(context)) {
					String message = volleyError.getMessage();
					if (message != null && !TextUtils.isEmpty(message)) {
						try {
							JSONObject object = new JSONObject(message);
							final String msg = object.optString("errorMsg");
							if (!TextUtils.isEmpty(msg)) {
								context.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										AvToast.makeText(context, msg);
									}
								});
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}

				// failed is posted to the UI thread on every error, whether or not a message was
				// shown.
				if (failed != null) {
					context.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							failed.onFailed(0);
						}
					});
				}
			}
		});

		mRequest.setRetryPolicy(new DefaultRetryPolicy(
		MAX_TIMEOUT,
		DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
		DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

		getQueue(context).add(mRequest);

	}



	/**
	 * Passes any non-empty body to success without checking a code field, so server-side errors
	 * reach the success callback too.
	 */
	public static void get(final Context context,String url,final OnSucess success,final OnFailed failed){

		 final String s = url(url,getHeaders(context));

		PLog.e("---------------url:"+s);
		StringRequest mRequest = new StringRequest(Request.Method.GET,
				s,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String responseStr) {
						if(!TextUtils.isEmpty(responseStr)) {
							if (success != null) success.onSucess(responseStr);
						}

					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {

				// The errCode argument is always 0, so callers cannot tell error kinds apart
				// through it.
				if(failed!=null) failed.onFailed(0);

			}
		});

		// 不重试
		mRequest.setRetryPolicy(new DefaultRetryPolicy(
				MAX_TIMEOUT,
				0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

		getQueue(context).add(mRequest);

	}

	/**
	 * The map gets no entries, so merging it into URLs or form fields adds nothing.
	 */
	public static HashMap<String,String> getHeaders(Context context){

		HashMap<String,String> group = new HashMap<>();

		context.getResources();
		SystemUtils.getVerName(context);

		return group;
	}

	// 提交信息
	public static void post(final Activity context, String url, HashMap<String,String> input
									, String action, final OnSucess success, final OnFailed failed){

		// action is appended directly to url, so url must end with the right separator.
		String s = url+action;

		PLog.e("params:"+input+"URL:"+s);


		final HashMap<String,String> temps=new HashMap<>();

		// TextUtils.isEmpty is true for null as well, so null or empty values are dropped and
		// never sent as form fields.
		for(HashMap.Entry<String,String> entry:input.entrySet()){
			if(!TextUtils.isEmpty(entry.getValue())) temps.put(entry.getKey(),entry.getValue());
		}

		HashMap<String,String> headers = getHeaders(context);

		// Header entries are added after the form fields and would overwrite any field with the
		// same key.
		temps.putAll(headers);

		StringRequest mRequest = new StringRequest(Request.Method.POST,
				s,
				new Response.Listener<String>() {

					@Override
					public void onResponse(final String responseStr) {
						PLog.e("response -> "+responseStr);
						if(!TextUtils.isEmpty(responseStr)){
							try {

								JSONObject object=new JSONObject(responseStr);
								// getInt throws when code is missing or not numeric, which sends
								// the response through the catch to failed.
								int code = object.getInt("code");

								if(code==0){
									if(success!=null) success.onSucess(responseStr);
								}else{
									if(failed!=null) failed.onFailed(0);
									IntentUtils.handleError(code, context);

									// POST errors read the message from msg, while the
									// Activity-based GET reads errorMsg.
									final String mess = object.optString("msg");

									if(!TextUtils.isEmpty(mess)){
										context.runOnUiThread(new Runnable() {
											@Override
											public void run() {
												AvToast.makeText(context,mess);
											}
										});
									}
								}


							} catch (JSONException e) {
								e.printStackTrace();
								if(failed!=null) failed.onFailed(0);
							}

						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// With a null failed callback the error is neither reported nor logged.
				if(failed!=null) {
					failed.onFailed(0);
					PLog.e(error.getMessage());
				}
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				// Volley sends this filtered map as the form-encoded POST body.
				return temps;
			}
		};

		mRequest.setRetryPolicy(new DefaultRetryPolicy(
				MAX_TIMEOUT,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		// 共用请求队列: 提交不缓存, 同一地址的请求不互相等待
		mRequest.setShouldCache(false);

		getQueue(context).add(mRequest);
	}

	/**
	 * Builds address plus query string. With a ? already present, every key is added as
	 * &key=value; otherwise the first key opens with ? and the rest use &. Values are URL-encoded
	 * as UTF-8, keys are not, and null or empty values become key= with nothing after it. Example:
	 * address list with {page: 1, q: a b} gives list?page=1&q=a+b, though key order follows
	 * HashMap iteration and is not fixed.
	 */
	public static String url(String address,HashMap<String,String>input){

		Set<String> keys= input.keySet();

		int count=0;

		StringBuilder sb = new StringBuilder();
		int size =keys.size();
		// In this branch an empty map adds nothing after the address, since the loop never runs.
		if(address.indexOf("?")!=-1){
			sb.append(address);
				for(String item:keys){
					String value="";
					String v =input.get(item);
					if(!TextUtils.isEmpty(v)) {
						try {
							value=URLEncoder.encode(v,"utf-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
					sb.append("&").append(item).append("=").append(value);
		}
		}else{
				// Without this, an empty map would return an empty string, because the address is
				// otherwise appended only together with the first key.
				if(size==0) sb.append(address);
				for(String item:keys){
					count++;
					String value="";
					String v =input.get(item);
					if(!TextUtils.isEmpty(v)) {
						try {
							value=URLEncoder.encode(v,"utf-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
					// A single key takes the same path as the first of many; both produce
					// address?key=value.
					if(size==1) {
						sb.append(address).append("?").append(item).append("=").append(value);
					}else {
						if(count==1) {
							sb.append(address).append("?").append(item).append("=").append(value);
						}else{
							sb.append("&").append(item).append("=").append(value);
						}
					}
			}

		}

		return sb.toString();

	}

	/**
	 * Returns wifi, 2g, 3g, 4g or unknown from the active network's type and subtype, and an empty
	 * string when nothing is connected or connecting.
	 */
	public static String getNetType(Context context){

		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		String sType="";
// 如果网络连接，则判断连接类型
		if (ni != null && ni.isConnectedOrConnecting()) {
			// Only WiFi and mobile are matched; any other connected type leaves sType empty.
			switch (ni.getType()) {
				// 判断是WIFI
				case ConnectivityManager.TYPE_WIFI:
					sType = "wifi";
					break;
				// 判断是MOBILE流量
				case ConnectivityManager.TYPE_MOBILE:
					switch (ni.getSubtype()) {
						case TelephonyManager.NETWORK_TYPE_GPRS:
						case TelephonyManager.NETWORK_TYPE_EDGE:
						case TelephonyManager.NETWORK_TYPE_1xRTT:
						case TelephonyManager.NETWORK_TYPE_CDMA:
						case TelephonyManager.NETWORK_TYPE_IDEN:
								sType = "2g";
							break;
						case TelephonyManager.NETWORK_TYPE_UMTS:
						case TelephonyManager.NETWORK_TYPE_EHRPD:
						case TelephonyManager.NETWORK_TYPE_EVDO_0:
						case TelephonyManager.NETWORK_TYPE_EVDO_A:
						case TelephonyManager.NETWORK_TYPE_EVDO_B:
						case TelephonyManager.NETWORK_TYPE_HSDPA:
						case TelephonyManager.NETWORK_TYPE_HSPA:
						case TelephonyManager.NETWORK_TYPE_HSPAP:
						case TelephonyManager.NETWORK_TYPE_HSUPA:
							sType="3g";
						break;
						// For example, an LTE subtype gives 4g, and subtypes outside these lists
						// give unknown.
						case TelephonyManager.NETWORK_TYPE_LTE:
							sType = "4g";
							break;
							default:
							sType = "unknown";
							break;
					}
					break;
			}
		}
		return sType;
	}

	/**
	 * Receives the raw response body; in this file it is called only for non-empty bodies.
	 */
	public interface OnSucess {
		void onSucess(String responseStr);
	}

	/**
	 * Every call in this file passes 0 as errCode.
	 */
	public interface OnFailed{
		void onFailed(int errCode);
	}

}
