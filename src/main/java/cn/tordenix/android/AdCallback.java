/*
 * Callback pair to be told when an ad is shown and when it is hidden.
 */
package cn.tordenix.android;

interface AdCallback {

	public void onAdShown();

	public void onAdHidden();

}
