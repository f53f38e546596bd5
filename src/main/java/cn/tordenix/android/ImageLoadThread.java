/*
 * Downloads the image at an AdDownloader's pageUrl on a background thread and reports the outcome
 * to owner.uiHandler. run issues a GET with owner.timeoutMs and reads the whole body through
 * readBytes only on HTTP 200. It decodes the body with BitmapFactory, stores a non-null bitmap in
 * owner.icon and sends 2. A non-200 reply, a null decode or any exception sends 3.
 */
package cn.tordenix.android;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageLoadThread extends Thread {

	private static Logger log = new Logger (ImageLoadThread.class.getSimpleName());

	AdDownloader owner;

	ImageLoadThread (AdDownloader downloader) {

		super ();
		owner = downloader;
	}

	private void sendState (int state) {

		Message msg =  new Message ();

		msg.what  = state;
		owner.uiHandler.sendMessage (msg);
	}

	/**
	 * Copies the stream in reads of at most 1024 bytes until read returns -1, then closes the
	 * input stream. For example, a 2500-byte body needs at least three reads.
	 */
	static byte[] readBytes (InputStream inputStream) throws IOException {

		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream ();
		byte[] buffer = new byte[1024];
		int len = 0;

		while ((len = inputStream.read (buffer)) != -1) {

			byteArrayOutputStream.write (buffer, 0, len);
		}

		byteArrayOutputStream.close ();
		inputStream.close ();

		return byteArrayOutputStream.toByteArray ();
	}


	@Override
	public void run () {

		try {

			URL url = new URL (owner.pageUrl);
			HttpURLConnection conn =(HttpURLConnection) url.openConnection ();
			conn.setRequestMethod ("GET");  
			conn.setReadTimeout (owner.timeoutMs); 
			conn.setConnectTimeout (owner.timeoutMs); 

			Bitmap bitmap = null;

			if (conn.getResponseCode () == HttpURLConnection.HTTP_OK){

				InputStream inputStream = conn.getInputStream ();
				// The whole body is buffered in memory. A body of exactly 43 bytes then skips
				// decoding, leaves bitmap null and is reported as 3.
				byte[] result = readBytes (inputStream);

				//图片大小判断
				if (result.length != 43) {
					bitmap = BitmapFactory.decodeByteArray (result, 0, result.length);

				} else {

					bitmap = null;
				}
			}

			if (bitmap != null){

				// icon is set before the message is sent, because ViewUpdateHandler reads
				// owner.icon when it handles code 2.
				owner.icon  = bitmap;
				sendState (2);

			} else {

				sendState (3);
			} 
		} catch (Exception e) {

			sendState (3);
		}
	}
}
