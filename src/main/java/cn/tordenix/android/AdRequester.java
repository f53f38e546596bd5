/*
 * Sends four kinds of ad calls through one HttpRequester and one AdParamBuilder. requestAds and
 * requestChaping reset the builder, put the common fields plus data, build the string and post to
 * adsUrl. reportAds and reportChaping clear the builder, append the same fields plus data, state
 * and message text, assemble the string and post to chapingUrl. The Ads pair reads AdRotator
 * statics and the Chaping pair reads AdController statics. Each call sets a new listener on the
 * same shared requester.
 */
package cn.tordenix.android;

public class AdRequester {

	/**
	 * Both fields are static, so every AdRequester posts to the same two URLs; nothing in this
	 * class assigns them.
	 */
	public static String adsUrl;
	public static String chapingUrl;

	private HttpRequester requester;
	private AdParamBuilder paramBuilder;
	static Logger log  = new Logger (AdRequester.class.getSimpleName());

	AdRequester () {

		requester = new HttpRequester ();
		paramBuilder = new AdParamBuilder (requester);

	}

	
	public final void requestAds (String data) {

		String requestUrl = adsUrl;
		paramBuilder.reset ();
		// Each AdRotator static is sent under the CommonParams key on its line, e.g. siteId under
		// PACKAGE_NAME and apiKey under DEVICE_ID. Changing either side changes what the server
		// receives.
		paramBuilder.put (CommonParams.APP_KEY, AdRotator.appCode);
		paramBuilder.put (CommonParams.PACKAGE_NAME, AdRotator.siteId);
		paramBuilder.put (CommonParams.API_VERSION, AdRotator.channelType);
		paramBuilder.put (CommonParams.DEVICE_MODEL, AdRotator.extraParams);
		paramBuilder.put (CommonParams.OS_VERSION, AdRotator.bannerId);
		paramBuilder.put (CommonParams.CHANNEL_ID, AdRotator.adSpaceId);
		paramBuilder.put (CommonParams.DEVICE_ID,  AdRotator.apiKey);
		// The empty-string prefix turns operatorId and networkId into text by concatenation, e.g.
		// a value of 2 is sent as "2".
		paramBuilder.put (CommonParams.CARRIER_TYPE, "" + AdRotator.operatorId);
		paramBuilder.put (CommonParams.NETWORK_TYPE, "" + AdRotator.networkId);
		paramBuilder.put (AdParamBuilder.KEY_DATA, data);

		// The request methods pair reset and put with build, while the report methods pair clear
		// and append with assemble.
		String p = paramBuilder.build ();

		requester.request (requestUrl, p);
		// RequestAdsCallback has empty success and failure methods, so the ad reply is not read
		// here.
		requester.setListener (new RequestAdsCallback (this));

	}

	
	public final void reportAds (String data, int state, String text) {

		String requestUrl = chapingUrl;

		paramBuilder.clear ();

		paramBuilder.append (CommonParams.APP_KEY, AdRotator.appCode);
		paramBuilder.append (CommonParams.PACKAGE_NAME, AdRotator.siteId);
		paramBuilder.append (CommonParams.API_VERSION, AdRotator.channelType);
		paramBuilder.append (CommonParams.DEVICE_MODEL, AdRotator.extraParams);
		paramBuilder.append (CommonParams.OS_VERSION, AdRotator.bannerId);
		paramBuilder.append (CommonParams.CHANNEL_ID, AdRotator.adSpaceId);
		paramBuilder.append (CommonParams.DEVICE_ID,  AdRotator.apiKey);
		paramBuilder.append (CommonParams.CARRIER_TYPE, "" + AdRotator.operatorId);
		paramBuilder.append (CommonParams.NETWORK_TYPE, "" + AdRotator.networkId);
		paramBuilder.append (AdParamBuilder.KEY_DATA, data);
		// state is sent as decimal text, e.g. 1 becomes "1". Because text goes through "" + text,
		// a null text is sent as the four letters null.
		paramBuilder.append (AdParamBuilder.KEY_STATE, ""+ state);
		paramBuilder.append (AdParamBuilder.KEY_MESSAGE, ""+ text);

		String p = paramBuilder.assemble ();

		requester.request (requestUrl, p);
		requester.setListener (new ReportAdsCallback (this));

	}

	
	public final void requestChaping (String data) {

		// Uses adsUrl, the same endpoint as requestAds; only the field source and the listener
		// differ.
		String requestUrl = adsUrl;

		paramBuilder.reset ();
		// AdController statics fill the same keys that requestAds fills from AdRotator, e.g.
		// packageName under PACKAGE_NAME and deviceId under DEVICE_ID.
		paramBuilder.put (CommonParams.APP_KEY, AdController.appKey);
		paramBuilder.put (CommonParams.PACKAGE_NAME, AdController.packageName);
		paramBuilder.put (CommonParams.API_VERSION, AdController.apiVersion);
		paramBuilder.put (CommonParams.DEVICE_MODEL, AdController.deviceModel);
		paramBuilder.put (CommonParams.OS_VERSION, AdController.osVersion);
		paramBuilder.put (CommonParams.CHANNEL_ID, AdController.channelId);
		paramBuilder.put (CommonParams.DEVICE_ID,  AdController.deviceId);
		paramBuilder.put (CommonParams.CARRIER_TYPE, "" + AdController.carrierType);
		paramBuilder.put (CommonParams.NETWORK_TYPE, "" + AdController.networkType);
		paramBuilder.put (AdParamBuilder.KEY_DATA, data);

		String p =  paramBuilder.build ();


		requester.request (requestUrl, p);
		requester.setListener (new RequestChapingCallback (this));

	}

	
	/**
	 * Same layout as reportAds, with AdController values and reason in the message field; a null
	 * reason is sent as "null".
	 */
	public final void reportChaping (String data, int state, String reason) {

		String requestUrl = chapingUrl;

		paramBuilder.clear ();

		paramBuilder.append (CommonParams.APP_KEY, AdController.appKey);
		paramBuilder.append (CommonParams.PACKAGE_NAME, AdController.packageName);
		paramBuilder.append (CommonParams.API_VERSION, AdController.apiVersion);
		paramBuilder.append (CommonParams.DEVICE_MODEL, AdController.deviceModel);
		paramBuilder.append (CommonParams.OS_VERSION, AdController.osVersion);
		paramBuilder.append (CommonParams.CHANNEL_ID, AdController.channelId);
		paramBuilder.append (CommonParams.DEVICE_ID, AdController.deviceId);
		paramBuilder.append (CommonParams.CARRIER_TYPE, "" + AdController.carrierType);
		paramBuilder.append (CommonParams.NETWORK_TYPE, "" + AdController.networkType);
		paramBuilder.append (AdParamBuilder.KEY_DATA, data);
		paramBuilder.append (AdParamBuilder.KEY_STATE, ""+ state);
		paramBuilder.append (AdParamBuilder.KEY_MESSAGE, ""+ reason);

		String p = paramBuilder.assemble ();

		requester.request (requestUrl, p);
		requester.setListener (new ReportChapingCallback (this));

	}


}
