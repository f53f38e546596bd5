/*
 * Sends tc requests and reports through one HttpRequester and one TcParamBuilder, attaching an
 * empty TcCallback after each post. requestTc and requestCd reset the builder, put eight fields
 * from AdRotator or AdController plus data, build the string and post to requestUrl. reportTc
 * clears the builder, appends the CommonParams field set plus data and state, assembles the string
 * and posts to reportUrl, but only while enabled is true. The type string given at construction
 * picks the statics that reportTc sends, and the last string built is kept in encodedParams.
 */
package cn.tordenix.android;

import android.os.Handler;

public class TcRequester {

	public String tcUrl = "/data/tc.php";

	/**
	 * Nothing in this class sets requestUrl or reportUrl, so callers assign them before anything
	 * is posted.
	 */
	public String requestUrl;
	public String reportUrl;
	public String encodedParams;
	public String type;
	/**
	 * Defaults to false, which makes reportTc do nothing until a caller sets it.
	 */
	public boolean enabled;

	public Handler handler;

	private HttpRequester requester;
	private TcParamBuilder paramBuilder;
	static Logger log  = new Logger (TcRequester.class.getSimpleName());

	TcRequester (String s) {

		handler = new TcHandler (this);
		requester = new HttpRequester ();
		paramBuilder = new TcParamBuilder (requester);
		type = s;

	}

	/**
	 * Shared by all three senders: it issues the request and then sets a new TcCallback on the
	 * same requester.
	 */
	private void post (String url, String param) {

		requester.request (url, param);
		requester.setListener (new TcCallback (this));
	}

	
	public final void requestTc (String data) {

		paramBuilder.reset ();
		paramBuilder.put (TcParamKeys.APP_CODE, AdRotator.appCode);
		paramBuilder.put (TcParamKeys.SITE_ID, AdRotator.siteId);
		paramBuilder.put (TcParamKeys.EXTRA_PARAMS, AdRotator.extraParams);
		paramBuilder.put (TcParamKeys.CHANNEL_TYPE, AdRotator.channelType);
		paramBuilder.put (TcParamKeys.BANNER_ID, AdRotator.bannerId);
		paramBuilder.put (TcParamKeys.AD_SPACE_ID, AdRotator.adSpaceId);
		// FEEDBACK_LEVEL carries AdRotator.feedbackLevel here, while requestCd puts
		// AdController.screenSize under the same key.
		paramBuilder.put (TcParamKeys.FEEDBACK_LEVEL, AdRotator.feedbackLevel);
		paramBuilder.put (TcParamKeys.API_KEY,  AdRotator.apiKey);
		paramBuilder.put (TcParamBuilder.KEY_DATA, data);

		encodedParams = paramBuilder.build ();
		post (requestUrl, encodedParams);

	}

	
	public final void reportTc (String data, int state) {


		if (enabled == true) {

			// Selects the AdRotator field set. The AdController test below still runs, and if it
			// also matches, it clears the builder and replaces these values.
			if (type == AdRotator.appCode){

				paramBuilder.clear ();
				paramBuilder.append (CommonParams.APP_KEY, AdRotator.appCode);
				paramBuilder.append (CommonParams.PACKAGE_NAME, AdRotator.siteId);
				paramBuilder.append (CommonParams.API_VERSION, AdRotator.channelType);
				paramBuilder.append (CommonParams.DEVICE_MODEL, AdRotator.extraParams);
				paramBuilder.append (CommonParams.OS_VERSION,  AdRotator.bannerId);
				paramBuilder.append (CommonParams.CHANNEL_ID, AdRotator.adSpaceId);
				paramBuilder.append (CommonParams.DEVICE_ID, AdRotator.apiKey);
				paramBuilder.append (CommonParams.CARRIER_TYPE, "" + AdRotator.operatorId);
				paramBuilder.append (CommonParams.NETWORK_TYPE, "" + AdRotator.networkId);
				paramBuilder.append (AdParamBuilder.KEY_DATA, data);
				// The state number is sent as text under TcParamBuilder.KEY_TYPE, e.g. state 3
				// becomes "3".
				paramBuilder.append (TcParamBuilder.KEY_TYPE, ""+ state);
			}

			if (type == AdController.appKey){

				paramBuilder.clear ();
				paramBuilder.append (CommonParams.APP_KEY, AdController.appKey);
				paramBuilder.append (CommonParams.PACKAGE_NAME, AdController.packageName);
				paramBuilder.append (CommonParams.API_VERSION, AdController.apiVersion);
				paramBuilder.append (CommonParams.DEVICE_MODEL, AdController.deviceModel);
				paramBuilder.append (CommonParams.OS_VERSION,  AdController.osVersion);
				paramBuilder.append (CommonParams.CHANNEL_ID, AdController.channelId);
				paramBuilder.append (CommonParams.DEVICE_ID,  AdController.deviceId);
				paramBuilder.append (CommonParams.CARRIER_TYPE, "" + AdController.carrierType);
				paramBuilder.append (CommonParams.NETWORK_TYPE, "" + AdController.networkType);
				paramBuilder.append (AdParamBuilder.KEY_DATA, data);
				paramBuilder.append (TcParamBuilder.KEY_TYPE, ""+ state);

			}

			encodedParams = paramBuilder.assemble ();
			post (reportUrl, encodedParams);

		}	

	}

	
	/**
	 * Same wire layout as requestTc, but filled from AdController statics with url in the data
	 * field, e.g. SITE_ID gets packageName and API_KEY gets deviceId.
	 */
	public final void requestCd (String url) {

		paramBuilder.reset ();
		paramBuilder.put (TcParamKeys.APP_CODE, AdController.appKey);
		paramBuilder.put (TcParamKeys.SITE_ID, AdController.packageName);
		paramBuilder.put (TcParamKeys.EXTRA_PARAMS, AdController.deviceModel);
		paramBuilder.put (TcParamKeys.CHANNEL_TYPE, AdController.apiVersion);
		paramBuilder.put (TcParamKeys.BANNER_ID, AdController.osVersion);
		paramBuilder.put (TcParamKeys.AD_SPACE_ID, AdController.channelId);
		paramBuilder.put (TcParamKeys.FEEDBACK_LEVEL, AdController.screenSize);
		paramBuilder.put (TcParamKeys.API_KEY,  AdController.deviceId);
		paramBuilder.put (TcParamBuilder.KEY_DATA, url);

		encodedParams = paramBuilder.build ();
		post (requestUrl, encodedParams);

	}
}
