package cn.tordenix.android;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Builds a form body from key/value pairs with the requester's separators. Values are URL-encoded
 * in UTF-8 and a null value is sent empty. reset, put and build serve requests; clear, append and
 * assemble serve reports and make the same body.
 */
public class CommonParams {

	/**
	 * TcParamKeys reuses these same wire names under other constant names.
	 */
	public static final String APP_KEY = "code";
	public static final String PACKAGE_NAME = "bsid";
	public static final String API_VERSION = "czxt";
	public static final String DEVICE_MODEL = "pid";
	public static final String OS_VERSION = "bid";
	public static final String CHANNEL_ID = "xhid";
	public static final String DEVICE_ID = "key";
	public static final String CARRIER_TYPE = "operator";
	public static final String NETWORK_TYPE = "nid";
	public static final String SCREEN_SIZE = "fbl";

	private final HttpRequester requester;
	private final StringBuilder body = new StringBuilder();

	CommonParams (HttpRequester requester) {

		this.requester = requester;
	}

	/**
	 * Call this before each new body, because put only appends.
	 */
	public final void reset () {

		body.setLength (0);
	}

	public final void put (String key, String value) {

		// No separator goes before the first pair. With separators & and =, put("a", "x y")
		// followed by put("b", null) gives "a=x+y&b=".
		if (body.length () > 0) {

			body.append (requester.pairSeparator);
		}
		body.append (key).append (requester.keyValueSeparator);
		if (value != null) {

			body.append (URLEncoder.encode (value, StandardCharsets.UTF_8));
		}
	}

	public final String build () {

		return body.toString ();
	}

	public final void clear () {

		reset ();
	}

	public final void append (String key, String value) {

		put (key, value);
	}

	public final String assemble () {

		return build ();
	}
}
