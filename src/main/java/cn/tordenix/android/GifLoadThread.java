/*
 * Fetches a GIF for an AdDownloader on a background thread and hands the stream to its adView. run
 * checks that pageUrl ends in a gif suffix and opens a connection using owner.timeoutMs for both
 * connect and read. It passes the stream to adView.loadStream along with a GifCallback, which
 * later reports shown (2) or hidden (3). A wrong suffix, a missing adView or an IOException sends
 * 3 to owner.uiHandler.
 */
package cn.tordenix.android;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class GifLoadThread extends Thread {

	static Logger log = new Logger (GifLoadThread.class.getSimpleName());

	public Handler handler;

	AdDownloader owner;

	GifLoadThread (AdDownloader downloader) {

		super ();
		handler = new GifHandler (this);
		owner = downloader;
	}

	final void sendState (int state) {

		Message msg =  new Message ();

		msg.what = state;
		owner.uiHandler.sendMessage (msg);
	}

	@Override
	public void run () {

		try {

			String[] imgType = owner.pageUrl.split ("\\.");

			if  (imgType.length > 0) {

				//.gif
				String type = imgType[imgType.length -1];

				if (!type.equals ("gif")) {

					sendState (3);

				} else {

					URL url = new URL (owner.pageUrl); 
					URLConnection httpConn = url.openConnection (); 
					httpConn.setReadTimeout (owner.timeoutMs); 
					httpConn.setConnectTimeout (owner.timeoutMs); 
					httpConn.connect (); 

					InputStream inputStream = httpConn.getInputStream (); 

					if (owner.adView != null) {

						owner.adView.loadStream (inputStream);
						AdCallback callback = new GifCallback (this);

						owner.adView.setCallback (callback);
					} else {

						sendState (3);
					}
				}	
			} else {

				sendState (3);
			}
		} catch (IOException e) {

			sendState (3);
			e.printStackTrace ();
		}
	}
}
