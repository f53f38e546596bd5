package cn.tordenix.android;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class AdWebLayout extends RelativeLayout {
	static Logger LOG = new Logger(AdWebLayout.class.getSimpleName());

	public WebView webView;
	public Wrapper jsBridge;
	Context context;

	/** View ids of the web view and the progress bar. */
	private final int WEB_VIEW_ID = 11;
	private final int PROGRESS_ID = 12;
	private int progressLeftMargin;
	private int progressTopMargin;
	Handler handler;
	private String url;
	ProgressBar progressBar;

	ArrayList items;

	public AdWebLayout(Context context, String url, Handler handler) {
		super(context);
		this.url = url;
		this.context = context;
		this.handler = handler;
		this.items = new ArrayList();

		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		this.setLayoutParams(params);

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Margins come from the screen size: on 480x800 they are (480-66)/2 = 207 and (800-150)/2
		// = 325.
		progressLeftMargin = (metrics.widthPixels - 66) / 2;
		progressTopMargin = (metrics.heightPixels - 150) / 2;

		webView = new WebView(context);

		LayoutParams webParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		webView.setId(WEB_VIEW_ID);
		this.addView(webView, webParams);

		progressBar = new ProgressBar(context);
		LayoutParams progressParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		progressParams.leftMargin = progressLeftMargin;
		progressParams.topMargin = progressTopMargin;
		progressBar.setId(PROGRESS_ID);
		this.addView(progressBar, progressParams);

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setPluginsEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		jsBridge = new Wrapper(this);
		// Below API 17 script reaches every public method of the bridge, getClass() included.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
			webView.addJavascriptInterface(jsBridge, "JavaScriptCallBack");
		webView.setWebViewClient(new LayoutWebViewClient(this));
		webView.setWebChromeClient(new LayoutChromeClient(this));

		if (this.url != null) {
			if (!this.url.startsWith("http://") && !this.url.startsWith("https://"))
				this.url = "http://" + this.url;
			webView.loadUrl(this.url);
		}
	}

	/**
	 * Only stops the current load; the web view itself stays alive until its owner destroys it.
	 */
	public final void release() {
		webView.stopLoading();
	}

	public final void reload() {
		webView.reload();
	}

	/**
	 * Steps one page forward when history allows, otherwise does nothing.
	 */
	public final void toggle() {
		if (webView.canGoForward())
			webView.goForward();
	}

	/**
	 * Does nothing if the layout was built with a null URL; a null handler drops the message.
	 */
	public final void goBack() {
		if (url != null) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				Message message = new Message();
				message.what = 1;
				if (handler != null)
					handler.sendMessage(message);
			}
		}
	}
}
