/*
 * Loads one ad view and handles the download it advertises. Call configure first, then start,
 * which loads the view chosen by type: an image thread, a web page with a progress thread, or the
 * custom view thread. beginDownload gets an item from the DownloadManager singleton or resumes it.
 * updateProgress and installApk turn the item's progress into a status-bar notification keyed by
 * notificationId. TcRequester gets codes 1, 2 and 3 at download start, finish and install. The
 * pendingStart, timerRunning and notification fields are shared between these steps.
 */
package cn.tordenix.android;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;

public class AdDownloader {

	static Logger LOG = new Logger(AdDownloader.class.getSimpleName());

	private Activity activity;
	/**
	 * 0 after configure, 1 once start has run.
	 */
	int status = 0;
	private int mode = 0;
	private int level = 0;
	public String pageUrl;
	public int appId = 0;

	Handler progressHandler;
	/**
	 * Chooses both loader and view: 1 uses imageView, 2 and 4 the web page, 3 adView; see start
	 * and getView.
	 */
	int type = 0;
	public int showSeconds = 0;
	public int reportSeconds = 0;

	private AdDisplayHandler downloadListener;

	private DownloadManager downloadManager;
	private PendingIntent pendingIntent;
	private Notification notification;
	private NotificationManager notificationManager;
	private int notificationId = 0;

	DownloadTimerTask timerTask;
	Handler timerHandler;

	public Bitmap icon;

	public AdCustomView adView;
	public String url;
	private ApkDownloader downloader;
	int scaledWidth = 0;
	int scaledHeight = 0;
	public WebView webView;
	public ImageView imageView;

	/**
	 * Delay in ms before each posted timer run.
	 */
	private static int NOTIFY_INTERVAL = 5000;
	/**
	 * While true, and with notifyHidden set, updateNotification posts nothing.
	 */
	boolean timerRunning;
	public int timeoutMs = 6000;
	public int retryCount;
	/**
	 * Set by beginDownload and cleared by startDownload, or by showDownloadingToast when toasts
	 * are on, so one request gives at most one toast.
	 */
	private boolean pendingStart;
	private boolean notifyHidden;
	public String adId;
	private boolean showNotification = true;
	private boolean showToast = true;
	private TcRequester tcRequester;

	public int priority;

	public boolean autoOpen;
	boolean finished = false;

	/**
	 * Shared by all instances and raised once for each download item acquired.
	 */
	public static int downloadCount = 0;

	public String appName;

	public AdDownloader() {
		this.icon = null;

		this.adView = null;
		this.webView = null;
		this.imageView = null;

		downloader = null;

		downloadListener = null;
		downloadManager = null;

		notificationId = 0;

		notifyHidden = false;
		timerRunning = false;
		pendingStart = false;

		autoOpen = false;
		this.priority = 0;
		// Made here, so sendUiMessage works before configure; progressHandler exists only after
		// configure.
		uiHandler = new ViewUpdateHandler(this);
	}

	/**
	 * Posts a bare message code to the handler given in configure; throws NullPointerException if
	 * configure has not run.
	 */
	static void updateView(AdDownloader downloader, int what) {
		Message message = new Message();
		message.what = what;
		downloader.progressHandler.sendMessage(message);
	}

	static void sendUiMessage(AdDownloader downloader, int what) {
		Message message = new Message();
		message.what = what;
		downloader.uiHandler.sendMessage(message);
	}

	static void clearTimerRunning(AdDownloader downloader) {
		downloader.timerRunning = false;
	}

	static void markFinished(AdDownloader downloader) {
		downloader.finished = true;
	}

	public static void init() {

	}

	/**
	 * Uses the size from configure; a zero width or height makes createScaledBitmap throw
	 * IllegalArgumentException.
	 */
	final Bitmap scaleBitmap(Bitmap bm) {
		return Bitmap.createScaledBitmap(bm, scaledWidth, scaledHeight, true);
	}

	public final void start() {
		status = 1;
		switch (type) {
		case 1:
			new ImageLoadThread(this).start();
			break;
		case 2:
		case 4:
			if (webView != null) {
				finished = false;
				webView.setWebViewClient(new DownloadWebViewClient(this));
			}
			webView.setWebChromeClient(new DownloadChromeClient(this));
			if (pageUrl.length() > 7) {
				if (!pageUrl.substring(0, 7).equals("http://") && !pageUrl.startsWith("https://")) {
					pageUrl = "http://" + pageUrl;
				}
			} else {
				pageUrl = "http://" + pageUrl;
			}
			webView.getSettings().setJavaScriptEnabled(true);
			webView.setHorizontalScrollBarEnabled(false);
			webView.setHorizontalScrollbarOverlay(false);
			webView.setVerticalScrollBarEnabled(false);
			webView.setVerticalScrollbarOverlay(false);
			// Always fetches the page from the network instead of the cache.
			webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			webView.loadUrl(pageUrl);
			new Thread(new ProgressTask(this)).start();
			break;
		case 3:
			new GifLoadThread(this).start();
			break;
		}
	}

	/**
	 * Must run before start or beginDownload. It stores the activity, size, handlers and flags,
	 * resets status to 0 and makes a new listener for download callbacks. The context must be an
	 * Activity, or the cast throws ClassCastException.
	 */
	public final void configure(Context context, int type, String pageUrl,
			String url, int appId, int mode, Handler progressHandler,
			int width, int height, int level, int showSeconds, int reportSeconds,
			int retryCount, String adId, String name, boolean hit,
			boolean notify, boolean toast, TcRequester tcRequester, int priority,
			boolean notifyHidden) {

		this.activity = (Activity) context;
		this.type = type;
		this.mode = mode;
		this.scaledWidth = width;
		this.scaledHeight = height;
		this.showSeconds = showSeconds;
		this.progressHandler = progressHandler;
		this.pageUrl = pageUrl;
		this.url = url;
		this.adId = adId;
		this.level = level;
		this.reportSeconds = reportSeconds;
		this.retryCount = retryCount;
		this.appId = appId;
		this.appName = name;

		status = 0;
		downloadListener = new AdDisplayHandler(this);

		this.autoOpen = hit;
		this.showNotification = notify;
		this.showToast = toast;
		this.tcRequester = tcRequester;
		this.priority = priority;
		this.notifyHidden = notifyHidden;
	}

	public final int getLevel() {
		return level;
	}

	public final int getStatus() {
		return status;
	}

	public final int getMode() {
		return mode;
	}

	public final int getType() {
		return type;
	}

	/**
	 * Returns the view for the current type, or null for any other type value.
	 */
	public final View getView() {
		View view = null;
		switch (type) {
		case 1:
			view = imageView;
			break;
		case 2:
		case 4:
			view = webView;
			break;
		case 3:
			view = adView;
			break;
		}
		return view;
	}

	/**
	 * Acts once per beginDownload: optional start toast, code 1 to tcRequester, then the 0%
	 * notification.
	 */
	public final void startDownload() {
		if (pendingStart == true) {
			pendingStart = false;

			if (showToast) {
				Toast.makeText(activity, appName + " 开始下载...",
						Toast.LENGTH_SHORT).show();
			}
			if (tcRequester != null)
				tcRequester.reportTc(adId, 1);

			updateNotification(0);
		}
	}

	/**
	 * Returns early when notifications are off, or when notifyHidden is set and the timer runs. At
	 * 100 it cancels the notification. For any other percent it builds the notification once, then
	 * sets the percent text and reposts it under notificationId.
	 */
	private void updateNotification(int percent) {
		if (showNotification == false)
			return;

		if (notifyHidden && timerRunning)
			return;

		notificationManager = (NotificationManager) activity
				.getSystemService(Context.NOTIFICATION_SERVICE);

		if (percent == 100)
			notificationManager.cancel(notificationId);
		else {
			if (notification == null) {
				notification = new Notification();

				Intent notificationIntent = new Intent(activity,
						TordenixAdActivity.class);
				Bundle data = new Bundle();
				// TordenixAdActivity reads this extra: HideNOTID hides the notification and
				// closes, NOTID asks whether to keep downloading.
				if (notifyHidden)
					data.putString("HideNOTID", "" + notificationId);
				else
					data.putString("NOTID", "" + notificationId);
				notificationIntent
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				notificationIntent.putExtras(data);

				// Using notificationId as request code with FLAG_UPDATE_CURRENT gives each
				// download its own pending intent and refreshes its extras.
				pendingIntent = PendingIntent.getActivity(activity,
						notificationId, notificationIntent,
						PendingIntent.FLAG_UPDATE_CURRENT);

				notification.icon = android.R.drawable.stat_sys_download;
				notification.when = System.currentTimeMillis();
				// The ticker is set only when the notification is first built, so later percents
				// never change it.
				if (percent == 0)
					notification.tickerText = appName + "开始下载";
				else
					notification.tickerText = appName + "正在下载";
			}
			notification.setLatestEventInfo(activity, appName, percent + "%",
					pendingIntent);
			notificationManager.notify(notificationId, notification);
		}
	}

	public Handler uiHandler;

	/**
	 * Needs an item with a known length. For example, 512 of 2048 bytes gives 25, posted as 25%. A
	 * result of 0 is skipped, and 100 cancels the notification.
	 */
	public final void updateProgress() {
		if (downloader == null || downloader.contentLength == 0)
			return;
		int progress = (int) (downloader.downloadedBytes * 100
				/ downloader.contentLength);

		if (progress != 0)
			updateNotification(progress);

	}

	public final void onDownloadFinished() {
		if (tcRequester != null)
			tcRequester.reportTc(adId, 2);
	}

	/**
	 * Handler and task are made on the first call only. Each call sets timerRunning and posts one
	 * more run after five seconds.
	 */
	public final void startTimer() {
		timerRunning = true;
		if (timerHandler == null) {
			timerHandler = new Handler();
			timerTask = new DownloadTimerTask(this);
		}
		timerHandler.postDelayed(timerTask, NOTIFY_INTERVAL);
	}

	/**
	 * Cancels the notification. Then, only for a path ending in .apk, it sends code 3 and opens
	 * the file with the package-archive MIME type; NEW_TASK lets the installer start in its own
	 * task.
	 */
	public final void installApk() {
		updateNotification(100);
		if (downloader != null) {
			String fileName = downloader.getFilePath();
			File installationFile = new File(fileName);
			if (fileName.endsWith(".apk")) {
				if (tcRequester != null)
					tcRequester.reportTc(adId, 3);
				Intent i = new Intent(); 

				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.setAction(android.content.Intent.ACTION_VIEW);
				i.setDataAndType(Uri.fromFile(installationFile),
						"application/vnd.android.package-archive");
				activity.startActivity(i);
			}
		}
	}

	/**
	 * Same launch as installApk, but without cancelling the notification or reporting.
	 */
	public final void openApk() {
		if (downloader != null) {
			String fileName = downloader.getFilePath();
			File installationFile = new File(fileName);
			if (fileName.endsWith(".apk")) {
				Intent i = new Intent();

				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.setAction(android.content.Intent.ACTION_VIEW);
				i.setDataAndType(Uri.fromFile(installationFile),
						"application/vnd.android.package-archive");
				activity.startActivity(i);
			}
		}
	}

	public final void showDownloadingToast() {
		if (showToast && pendingStart == true) {
			pendingStart = false;
			Toast.makeText(activity, appName + " 正在下载", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * The first call gets an item for url and uses its id as notificationId. Later calls act on
	 * the item's state: 1, 2 and 6 show the in-progress toast, and 3, 4, 5 and 7 resume it. Any
	 * other state does nothing and leaves pendingStart set.
	 */
	public final void beginDownload() {
		pendingStart = true;
		if (downloader == null) {
			downloadManager = DownloadManager.getInstance();
			downloadCount++;

			downloader = downloadManager.acquireItem(activity,
					downloadListener, url);
			notificationId = downloader.getId();
		} else {
			int status = downloader.getState();
			switch (status) {
			case 1:
			case 2:
			case 6:
				showDownloadingToast();
				break;
			case 3:
			case 4:
			case 5:
			case 7:
				downloader.resume();
				break;
			}
		}
	}

}
