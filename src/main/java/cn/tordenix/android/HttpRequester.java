/*
 * Sends a form POST off the calling thread. request stores path and params and starts a
 * RequestThread, which stores responseBody and calls postResult with 1 for success or 0 for
 * failure. A RequestHandler then calls the listener on the thread where this object was built.
 * extractFilter is a standalone helper for pulling a prefixed token out of a response.
 */
package cn.tordenix.android;

import android.os.Handler;
import android.os.Message;

public class HttpRequester {

	static Logger logger = new Logger(HttpRequester.class.getSimpleName());
	public static String filterPrefix = "TORDENIX";
	public static String serverUrl = "http://c1.adserver.example";
	public static String backupUrl = "http://c1.adserver.example";
		
	/**
	 * Takes the text between the first "{" and the first "}" and returns what follows
	 * filterPrefix, or null if there is no such prefix. Examples: "x{TORDENIXabc}y" gives "abc",
	 * while "{abc}" and text without braces give null.
	 */
	public static String extractFilter(String response) {
		String filter = null;
		if (response != null) {
			int start = response.indexOf("{");
			int end = response.indexOf("}");

			if (start >= 0 && end >= 0 && start < end) {
				String temp = response.substring(start + 1, end);
				int prefixLength = filterPrefix.length();
				if (temp.length() >= prefixLength && temp.substring(0, prefixLength).equals(filterPrefix)) {
					filter = temp.substring(prefixLength, temp.length());
				}

				logger.d("***Filter:" + filter);
			}
		}
		return filter;
	}

	public Handler handler;
	String requestParams;
	public String keyValueSeparator = "=";
	public String pairSeparator = "&";
	String requestPath;
	RequestListener listener;
	String responseBody;
	
	HttpRequester() {
		this.handler = new RequestHandler(this);
	}
	

	/**
	 * Sending through the handler moves the listener callback from the worker thread onto the
	 * handler's thread.
	 */
	void postResult(int state) {
		Message msg = new Message();
		msg.what = state;
		handler.sendMessage(msg);
	}

	public final void setListener(RequestListener listener) {
		this.listener = listener;
	}

	/**
	 * The listener must be set before the result arrives, because RequestHandler calls it without
	 * a null check.
	 */
	public final void request(String path, String params) {
		this.requestPath = path;
		this.requestParams = params;
		this.responseBody = null;

		Thread thread = new RequestThread(this);
		thread.start();
	}
}
