/*
 * Screen opened by ad intents and driven entirely by their extras. WebUrl shows the ad web view
 * with five image buttons. NOTID asks whether to keep or cancel a download. HideNOTID hides a
 * download's notification and closes at once. Wall shows a bare web layout whose first-page back
 * goes to a WallCallback. Each extra that is present is handled in turn.
 */
package cn.tordenix.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageButton;

public class TordenixAdActivity extends Activity {

	private static Logger LOG = new Logger(TordenixAdActivity.class.getSimpleName());

	final Activity self = this;
	String url;
	/**
	 * -1 means no download; the dialog listeners act only on a non-negative id.
	 */
	int notificationId = -1;
	DownloadManager downloadManager;
	public AdWebView adView;
	private String wallUrl;

	/**
	 * Buttons are looked up by these ids; the ad view must hold ImageButtons with them, or setting
	 * listeners fails on null.
	 */
	private int btnBackId = 0x00000001;
	private int btnForwardId = 0x00000002;
	private int btnRefreshId = 0x00000003;
	private int btnOpenId = 0x00000004;
	private int btnCloseId = 0x00000005;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	}

	/**
	 * True when the string parses as an int: "-3" counts, "3.5" and values beyond int range do
	 * not.
	 */
	private static boolean isNumeric(String str) {
		try {
			Integer.parseInt(str);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent i = getIntent();

		if (i != null) {
			url = i.getStringExtra("WebUrl");
			if (url != null) {
				adView = new AdWebView(this, url);

				this.requestWindowFeature(Window.FEATURE_NO_TITLE);

				setContentView(adView);

				ImageButton btnBack = (ImageButton) findViewById(btnBackId);
				btnBack.setOnClickListener(new BackButtonListener(this));

				// The button with id 2 reloads the page, and the one with id 3 steps forward.
				ImageButton btnForward = (ImageButton) findViewById(btnForwardId);
				btnForward.setOnClickListener(new ReloadButtonListener(this));

				ImageButton btnRefresh = (ImageButton) findViewById(btnRefreshId);
				btnRefresh.setOnClickListener(new ToggleButtonListener(this));

				ImageButton btnOpen = (ImageButton) findViewById(btnOpenId);
				btnOpen.setOnClickListener(new OpenUrlListener(this));

				ImageButton btnClose = (ImageButton) findViewById(btnCloseId);
				btnClose.setOnClickListener(new CloseButtonListener(this));
			}
			String strNotId = i.getStringExtra("NOTID");
			// NOTID comes from the notification AdDownloader builds when notifyHidden is off.
			if (strNotId != null && isNumeric(strNotId)) {
				notificationId = Integer.parseInt(strNotId);
				downloadManager = DownloadManager.getInstance();
				requestWindowFeature(Window.FEATURE_NO_TITLE);
				new AlertDialog.Builder(this)
						.setTitle("提示")
						.setMessage("是否退出下载?")
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setPositiveButton("继续下载",
								new ConfirmExitListener(this))
						.setNegativeButton("取消下载",
								new CancelDownloadListener(this)).show();

			}
			strNotId = i.getStringExtra("HideNOTID");
			// Finishes even for a non-numeric id, so this extra always closes the activity.
			if (strNotId != null) {
				requestWindowFeature(Window.FEATURE_NO_TITLE);
				if (isNumeric(strNotId)) {
					int id = Integer.parseInt(strNotId);
					downloadManager = DownloadManager.getInstance();
					downloadManager.hideNotification(id);
					NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
					notificationManager.cancel(id);
				}
				finish();
			}

			this.wallUrl = i.getStringExtra("Wall");
			if (this.wallUrl != null) {
				WallCallback callback = new WallCallback(this);
				AdWebLayout webLayout = new AdWebLayout(this, this.wallUrl,
						callback);
				this.requestWindowFeature(Window.FEATURE_NO_TITLE);
				setContentView(webLayout);
			}
		}
	}

	/**
	 * Stops the page and destroys the ad web view before the base teardown.
	 */
	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.layout.release();
			adView.layout.webView.destroy();
		}
		super.onDestroy();
	}
}
