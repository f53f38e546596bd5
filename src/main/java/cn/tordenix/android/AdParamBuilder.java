package cn.tordenix.android;

/**
 * The common request keys plus the data, state and message keys of ad requests and reports.
 */
public class AdParamBuilder extends CommonParams {

	public static final String KEY_DATA = "data";
	public static final String KEY_STATE = "state";
	public static final String KEY_MESSAGE = "msg";

	/**
	 * Uses the pair and key/value separators of the given requester, like every CommonParams.
	 */
	AdParamBuilder (HttpRequester requester) {

		super (requester);
	}
}
