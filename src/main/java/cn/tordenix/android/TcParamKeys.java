/*
 * Holds the form keys of the tc and cd requests. Several share their strings with CommonParams
 * keys, such as code, bsid and key.
 */
package cn.tordenix.android;

/**
 * Keys of the tc and cd requests.
 */
public final class TcParamKeys {

	public static final String APP_CODE = "code";
	public static final String SITE_ID = "bsid";
	public static final String EXTRA_PARAMS = "pid";
	public static final String CHANNEL_TYPE = "czxt";
	public static final String BANNER_ID = "bid";
	public static final String AD_SPACE_ID = "xhid";
	public static final String FEEDBACK_LEVEL = "fbl";
	public static final String API_KEY = "key";
}
