package cn.tordenix.android;

/**
 * The ad request keys plus the type key of tc reports.
 */
public class TcParamBuilder extends AdParamBuilder {

	public static final String KEY_TYPE = "type";

	/**
	 * Adds only the report type key to the common and ad keys.
	 */
	TcParamBuilder (HttpRequester requester) {

		super (requester);
	}
}
