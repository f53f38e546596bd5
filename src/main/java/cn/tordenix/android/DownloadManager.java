package cn.tordenix.android;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;

/**
 * Single registry of ApkDownloader objects, matched by the last path segment of their url.
 */
public class DownloadManager
{
	private static DownloadManager instance = null;
	static Logger LOG = new Logger(DownloadManager.class.getSimpleName());
	ArrayList items = null;
	/**
	 * nextId is incremented before use, so the first id handed out is 112.
	 */
	private int nextId = 111;
	boolean cleaning = false;
	/**
	 * Pause in milliseconds between CleanupThread passes.
	 */
	static int cleanIntervalMs = 3000;
	private CleanupThread cleanupThread;

	private DownloadManager()
	{
	}

	public static DownloadManager getInstance()
	{
		// Creates the single instance on first call.
		if (instance == null)
		{
			instance = new DownloadManager();
		}
		return instance;
	}

	/**
	 * Returns the downloader that already holds the file named by the last
	 * path segment of urlStr, or creates and registers a new one.
	 * 
	 * @param context
	 *            The context
	 * @param h
	 *            The handler passed to a new downloader.
	 * @param urlStr
	 *            url
	 * @return The matching or new downloader.
	 * */
	public final ApkDownloader acquireItem(final Context context,
			final Handler h, final String urlStr)
	{
		if (this.items == null)
		{
			this.items = new ArrayList();
		}

		for (int i = 0; i < this.items.size(); ++i)
		{
			final ApkDownloader current = (ApkDownloader)this.items.get(i);

			// the file name is the last path segment of the url
			final String[] splitUrl = urlStr.split("/");
			String fileName = null;
			// split drops trailing empty strings, so "a/b/app.apk" gives "app.apk" and "a/b/"
			// gives "b". A url of only slashes gives an empty array, leaving fileName null.
			if (splitUrl.length > 0)
			{
				fileName = splitUrl[splitUrl.length - 1];
			}

			// Only the first matching downloader is reused, and no new id is used for it.
			if (current.hasFileName(fileName))
			{
				// reuse the downloader that already holds this file
				current.resume();
				return current;
			}
		}
		// Reached when the list is empty or nothing matched.
		++this.nextId;
		final ApkDownloader downloader = new ApkDownloader();
		downloader.init(context, h, urlStr, this.nextId);
		this.items.add(downloader);
		return downloader;
	}

	/**
	 * Pauses every downloader with the given id.
	 * 
	 * @param id
	 *            The resource identification.
	 * */
	public final void cancelDownload(final int id)
	{
		if (this.items == null)
		{
			return;
		}
		for (int i = 0; i < this.items.size(); ++i)
		{
			final ApkDownloader current = (ApkDownloader)this.items.get(i);
			if (current != null && current.getId() == id)
			{
				current.pause();
			}
		}
	}

	public final void startCleanup()
	{
		// Allows only one cleanup thread at a time. The thread itself clears cleaning when it
		// exits.
		if (!this.cleaning)
		{
			this.cleaning = true;
			this.cleanupThread = new CleanupThread(this);
			this.cleanupThread.start();
		}
	}

	/**
	 * Retries every failed downloader with the given id.
	 * 
	 * @param id
	 *            The resource identification.
	 * */
	public final void resumeDownload(final int id)
	{
		if (this.items == null)
		{
			return;
		}
		for (int i = 0; i < this.items.size(); ++i)
		{
			final ApkDownloader current = (ApkDownloader)this.items.get(i);
			if (current != null && current.getId() == id)
			{
				current.retry();
			}
		}
	}

	/**
	 * Holds back the notification of every downloader with the given id.
	 * 
	 * @param id
	 *            The resource identification.
	 * */
	public final void hideNotification(final int id)
	{
		if (this.items == null)
		{
			return;
		}
		for (int i = 0; i < this.items.size(); ++i)
		{
			final ApkDownloader current = (ApkDownloader)this.items.get(i);
			if (current.getId() == id)
			{
				current.cancel();
			}
		}
	}
}
