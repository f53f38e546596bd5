/*
 * Loads ad data for an AdController. startLoading queues a LoadTask that fills params and sends
 * the request, and notifyState forwards result codes to recvHandler, whose AdRecvHandler reads
 * response. The controller constructor also sets interstitial, which is later passed to initAds.
 */
package cn.tordenix.android;

import android.os.Handler;
import android.os.Message;

public class AdLoader {

	public String adUrl = "/data/ads.php";
	public String chapingUrl = "/data/chaping.php";

	public Handler delayHandler = new Handler ();
	public Handler loadHandler;
	public Handler recvHandler;
	public LoadTask loadTask;

	String requestUrl;
	String paramString;

	private long timeoutMs = 5000L;

	HttpRequester requester;
	CommonParams params;
	static Logger log  = new Logger (AdLoader.class.getSimpleName());

	String response;
	boolean loading = false;
	boolean interstitial = false;

	AdRotator  listener;
	AdController  controller;

	AdLoader () {

		loadHandler = new AdLoadHandler (this);
		recvHandler = new AdRecvHandler (this);

		requester = new HttpRequester ();
		params = new CommonParams (requester);
	}

	AdLoader (AdController controller) {

		this ();
		this.controller = controller;
		interstitial = true;
	}

	
	public final void startLoading () {

		loadTask = new LoadTask (this);
		// A zero delay still queues the task on delayHandler's looper, so startLoading returns
		// before the request is built.
		delayHandler.postDelayed (loadTask, 0);
		
	}

	
	/**
	 * Wraps a result code in a new Message for recvHandler; AdLoadCallback sends 0 on failure and
	 * 1 on success.
	 */
	public final void notifyState (int what) {

		Message msg = new Message ();

		msg.what  = what;
		recvHandler.sendMessage (msg);
	}

}
