/*
 * Sends requests and error reports to the app server through the NoHttp layer and prints debug
 * lines to Logcat. LogStore.log calls logDebug for each entry. request builds a POST with the
 * app's identity headers and session cookie, resolves relative paths against the primary API base,
 * and passes it to NetworkManager. sendError wraps a message and sends it through request under id
 * 100000 with LogResponseCallback.
 */
package app.log;

import android.util.Log;

import app.api.ApiPath;
import app.api.NetworkManager;
import app.common.constant.AppConfig;

import cn.fenberex.ridiamonds.Application;

import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.StringRequest;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RemoteLog {

	// 平台类型
	public static String platform = "Android";
	// 是否在控制台打印
	public static boolean debugEnabled = true;
	// 日志打印前缀
	public static String logPrefix = "-->";
	
	// 是否启用日志服务
	public static boolean enabled = true;
	
	/**
	 * Every request built here shares this object as its cancel sign, so all of them can be
	 * cancelled together through it.
	 */
	public static Object lock = new Object();

	/**
	 * Handles replies to error reports by parsing them and optionally printing them; it sends
	 * nothing further.
	 */
	public static class LogResponseCallback implements OnResponseListener<String> {
		
		@Override
		public void onStart(int taskId) {
		}

		@Override
		public void onFinish(int taskId) {
		}

		@Override
		public void onSucceed(int taskId, Response<String> response) {
			// 请求成功
			if (response.responseCode() == 200) {
				String result = response.get();

				if (result != null) {
					try {
						if (result.length() > 0) {
							// The body must be JSON with an integer code and a string msg; if
							// either is missing, getInt or getString throws into the catch below.
							JSONObject jsonObject = new JSONObject(result);
							
							int retCode = jsonObject.getInt("code");
							String retDesc = jsonObject.getString("msg");
							
							if (Application.debugLog) {
								System.out.println(result);
							}
						}
					} catch (Exception ex) {
						if (Application.debugLog) {
							ex.printStackTrace();
						}
						// A malformed reply is only logged locally, so it does not start another report.
						Log.e(Application.logTag, String.valueOf(ex.getMessage()), ex);
					}
				}

			}
		}

		@Override
		public void onFailed(int taskId, Response<String> response) {
			// Failed reports are neither retried nor reported again.
			boolean isHttpException = response.getException() instanceof NetworkError;
		}

	}

	public static <T> void request(int what, String url,
			Map<String, Object> params, OnResponseListener<T> callback) {

		try {

			String requestUrl = url;
			// A url containing neither https: nor http: counts as relative, so app_log/send_data
			// becomes the primary URL plus ApiPath.API plus /app_log/send_data. A full URL is used
			// unchanged.
			if (url.indexOf("https:") == -1 && url.indexOf("http:") == -1) {
				requestUrl = AppConfig.getInstance().getPrimaryUrl() + ApiPath.API + "/" + url;
			}
			if (Application.debugLog) {
				Log.e(Application.logTag, requestUrl);
			}

			StringRequest request = new StringRequest(requestUrl,
					RequestMethod.POST);
			// Token, device, app identity, location, language, currency and rate values come from
			// the Application singleton; the session id is sent as an ecsid cookie.
			request.addHeader("RiDiamonds-Token", Application.getInstance().getTokenValue());
			request.addHeader("RiDiamonds-Device-Type", "android");
			request.addHeader("RiDiamonds-AppId", Application.getInstance().appId);
			request.addHeader("RiDiamonds-AppAccount", Application.getInstance().appAccount);
			request.addHeader("RiDiamonds-Version", Application.getInstance().appVersion);
			request.addHeader("RiDiamonds-AppKeyAccess", Application.getInstance().appKeyAccess);
			request.addHeader("RiDiamonds-Device-UniqueID", Application.getInstance().uniqueId);
			request.addHeader("RiDiamonds-Country", Application.getInstance().country);
			request.addHeader("RiDiamonds-Province", Application.getInstance().province);
			request.addHeader("RiDiamonds-City", Application.getInstance().city);
			request.addHeader("RiDiamonds-Lang", Application.getInstance().getLanguage());
			request.addHeader("RiDiamonds-Currency", Application.currency);
			request.addHeader("RiDiamonds-Rate-Id", String.valueOf(Application.rateId));
			request.addHeader("Cookie", "ecsid=" + Application.getInstance().sessionId);
			request.setSSLSocketFactory(com.yanzhenjie.nohttp.ssl.SSLUtils.defaultSSLSocketFactory());
			request.setHostnameVerifier(com.yanzhenjie.nohttp.ssl.SSLUtils.defaultHostnameVerifier());
			// 添加参数
			request.add("lang", Application.getInstance().getLanguage());
			// The language goes out as a lang parameter as well as in the header, ahead of the
			// caller's params.
			request.add(params);

			request.setCancelSign(lock);
			// The what id and the callback go along with the request to NetworkManager.
			NetworkManager.getInstance().send(what, request, callback);
		} catch (Exception e) {
			e.printStackTrace();
			// Failures while building a request are reported through request itself, except when
			// the failing request is itself an error report.
			if (what != 100000) {
				sendError("错误报告（DefaultBaseActivity）：" + e.getMessage());
			}
		}
	}

	/**
	 * 发送异常日志到服务器
	 */
	public static void sendError(String error) {

		HashMap<String, Object> para = new HashMap<>();
		para.put("data", error);
		
		// 100000 is the id that request checks before reporting its own build failures, so a
		// failing report does not trigger another.
		request(100000, "app_log/" + "send_data", para, new LogResponseCallback());
	}

	/**
	 * 打印日志
	 */
	public static void logDebug(String tag, String info) {
		// Printing needs both debugEnabled and enabled, and it logs at warning level with the
		// platform and prefix in front, so info "ok" prints as Android-->ok.
		if (debugEnabled && enabled) {
			Log.w(tag, platform + logPrefix + info);
		}
	}

}
