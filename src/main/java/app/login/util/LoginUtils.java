/*
 * Static helpers shared by the login tasks and listeners: they queue Volley requests through
 * RequestManager, map network errors and the server "result" string to ErrorInfo codes, and post
 * failures through TaskExecutor. They also offer small utilities for thread naming, URL text, TLS
 * pinning and executor shutdown. The only shared state is inviteCodeRequest, which
 * VcoinReachoutTask writes. Codes are -1003 when offline, -1002 when there is no response or body,
 * the HTTP status otherwise, and 200001 to 200006 for server results.
 */
package app.login.util;

import android.text.TextUtils;

import app.concurrent.TaskExecutor;
import app.context.ContextProvider;
import app.device.DeviceIdentity;
import app.login.remote.FailureNotifier;
import app.login.remote.LoginCallback;
import app.login.remote.ResultWrapper;
import app.prefs.PreferenceStore;
import app.request.RequestManager;
import app.text.Logger;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;

import com.android.volley.VolleyError;
import com.crashlytics.android.core.CrashlyticsPinningInfoProvider;
import com.cyvolio.login.R;

import io.fabric.sdk.android.services.network.PinningTrustManager;
import io.fabric.sdk.android.services.network.SystemKeyStore;

import okhttp3.HttpUrl;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import org.json.JSONObject;

public class LoginUtils {
	/**
	 * 此请求用于生成sn
	 */
	public static Request inviteCodeRequest;

	public static String getString(int resId) {
		// Resolves the text through the application context from ContextProvider.
		return ContextProvider.getApplicationContext().getString(resId);
	}

	public static final ThreadFactory createThreadFactory(String namePrefix) {
		// Each factory keeps its own counter starting at 1, so its threads are named prefix1,
		// prefix2 and so on.
		AtomicLong threadCount = new AtomicLong(1L);
		return runnable -> new Thread(runnable, namePrefix + threadCount.getAndIncrement());
	}

	public static boolean isWriteMethod(String method) {
		// The comparison is case-sensitive, so "get" counts as a write method, and a null method
		// throws NullPointerException.
		return !method.equals("GET") && !method.equals("HEAD");
	}

	public static LoginCallback.ErrorInfo toErrorInfo(VolleyError error) {
		int errorCode = getErrorCode(error);
		String errorMsg = "";
		// getErrorCode runs again here and repeats the network check. Only the offline code gets a
		// message, from the network_unavailable_tips resource, and every other code gets an empty
		// one.
		if(-1003 == getErrorCode(error)) {
			errorMsg = ContextProvider.getApplicationContext()
					.getString(R.string.network_unavailable_tips);
		}
		return new LoginCallback.ErrorInfo(errorCode, errorMsg);
	}

	/**
	 * Network availability is checked first, so -1003 is returned even when the error has a
	 * response. Otherwise the result is -1002 with no response, else its status code.
	 */
	public static int getErrorCode(VolleyError error) {
		if (!DeviceIdentity.isNetworkAvailable(ContextProvider.getApplicationContext())) {
			return -1003;
		}
		NetworkResponse response = error.networkResponse;
		if (response == null) {
			return -1002;
		}
		return response.statusCode;
	}

	public static final <T> List<T> toSingletonList(T item) {
		return Collections.singletonList(item);
	}

	public static PreferenceStore getAccountPreferences() {
		// A new store over the "account" name is built on each call.
		return new PreferenceStore(ContextProvider
				.getApplicationContext(), "account");
	}

	/**
	 * 解析登录的序列化结果
	 */
	public static boolean parseLoginResult(
			ResultWrapper wrapper, JSONObject json) {
		// A null body yields -1002 with an empty message, so the method returns false.
		if (json == null) {
			wrapper.errorInfo = new LoginCallback.ErrorInfo(
					-1002, "");
		} else {
			int errorCode = 0;
			String errorMsg = json.optString("result");
			//返回数据错误
			int NET_DATA_ERROR = 200006;
			// E.g. "bad params" gives 200002 and false, "ok" keeps code 0 and returns true, and an
			// empty or unknown result gives 200006. Matching in the switch is case-sensitive.
			if (TextUtils.isEmpty(errorMsg)) {
				errorCode = NET_DATA_ERROR;
			} else {
				switch (errorMsg) {
					case "db not exist":
					case "db exist":{
						errorCode = 200001;
						break;
					}
					case "bad params":{
						errorCode = 200002;
						break;
					}
					case "google auth error":{
						errorCode = 200003;
						break;
					}
					case "bad goole access token":{
						errorCode = 200004;
						break;
					}
					case "invalid token":{
						errorCode = 200005;
						break;
					}
					case "ok": break;
					default:{
						errorCode = NET_DATA_ERROR;
						break;
					}
				}
			}
			wrapper.errorInfo = new LoginCallback.ErrorInfo(errorCode, errorMsg);
		}
		// The return value depends only on the message, not the code, and the wrapper's data is
		// never touched.
		return "ok".equalsIgnoreCase(wrapper.errorInfo.errorMsg);
	}

	/**
	 * Creates a {@link SSLSocketFactory} configured with certificate pinning.
	 *
	 * @return A {@link SSLSocketFactory} configured with certificate pinning.
	 */
	public static final SSLSocketFactory createPinnedSocketFactory(
			CrashlyticsPinningInfoProvider pinningInfo)
					throws KeyManagementException, NoSuchAlgorithmException {
		SSLContext sslContext = SSLContext.getInstance("TLS");
		SystemKeyStore keyStore = new SystemKeyStore(pinningInfo
				.getKeyStoreStream(), pinningInfo
				.getKeyStorePassword());
		// A single pinning trust manager replaces the default ones; null key managers mean no
		// client certificate is offered, and null randomness leaves SSLContext to its default
		// source.
		TrustManager[] trustManagers = new TrustManager[1];
		trustManagers[0] = new PinningTrustManager(keyStore,
				pinningInfo);
		sslContext.init(null, trustManagers, null);
		return sslContext.getSocketFactory();
	}

	/**
	 * The '?' is added only when the query is non-null. An empty, non-null query still leaves a trailing
	 * '?'.
	 */
	public static String buildUrl(HttpUrl url) {
		// Only the path and query are kept, both in encoded form; e.g. path /a/b with query x=1
		// gives /a/b?x=1, and the scheme and host are dropped.
		String urlStr = url.encodedPath();
		String urlQuery = url.encodedQuery();
		if (urlQuery != null) {		// has params
			urlStr = urlStr + "?" + urlQuery;
		}
		return urlStr;
	}

	/**
	 * 在进程退出的时候关闭线程池 Add a shutdown hook to terminate the executor.
	 */
	public static final void addShutdownHook(final String serviceName,
	                                          ExecutorService executor) {
		// Each call registers a new hook thread named after serviceName. Calling twice for one
		// executor adds two hooks.
		Thread hook = new Thread(() -> {
			executor.shutdown();
			try {
				// Waits up to two seconds for running tasks, then forces shutdown; an interrupt
				// during the wait also forces it.
				if (!executor.awaitTermination(2L, TimeUnit.SECONDS)) {
					executor.shutdownNow();
				}
			} catch (InterruptedException e) {
				executor.shutdownNow();
			}
		},
				Logger.concat("Crashlytics Shutdown Hook for ", serviceName));
		Runtime.getRuntime().addShutdownHook(hook);
	}

	public static void postFailure(LoginCallback callback, LoginCallback.ErrorInfo errorInfo) {
		// The callback is not invoked here; it runs when TaskExecutor executes the
		// FailureNotifier.
		TaskExecutor.post(new FailureNotifier(callback, errorInfo));
	}

	/**
	 * 发起网络请求。
	 * 
	 * @param addShortRetryPolicy 是否添加短重试策略
	 * @param request 请求
	 */
	public static void addRequest(boolean addShortRetryPolicy, Request<?> request) {
		// The cache flag and retry policy are set only on the short-retry path. Otherwise the request keeps its
		// built-in values.
		if (addShortRetryPolicy) {
			request.setShouldCache(false);
			// 5000 ms timeout, one retry and multiplier 1.0: the retry adds the current timeout
			// times 1.0, so the attempts get 5000 ms and then 10000 ms.
			request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0F));
		}
		RequestManager.getInstance().add(request);
	}

	/**
	 * 根据http状态码转换为flag
	 */
	public static int statusCodeToFlag(int statusCode) {
		// 2xx and 4xx map to 0; 3xx, 5xx and any other value, including negatives, map to 1.
		if (statusCode >= 200 && statusCode <= 299 ) {
			return 0;
		}
		if (statusCode >= 300 && statusCode <= 399) {
			return 1;
		}
		if (statusCode >= 400 && statusCode <= 499 ) {
			return 0;
		}
		return 1;
	}
}
