/*
 * Keeps all navigation inside the host's WebView and manages its progress bar and error display.
 */
package cn.tordenix.android;

import android.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Custom client for handling page loading events.
 */
final class LayoutWebViewClient extends WebViewClient
{
	final AdWebLayout host;

	LayoutWebViewClient(AdWebLayout c)
	{
		super();
		host = c;
	}
	
	@Override
	public final void onPageFinished(WebView view, String url)
	{
		host.progressBar.setVisibility(View.GONE);
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl)
	{
		// On a load error the page is hidden and a dialog with fixed text appears; its button
		// sends the host back through RetryClickListener.
		host.webView.setVisibility(View.GONE);

		new AlertDialog.Builder(host.context)
				.setTitle("\u63d0\u793a")
				.setMessage("\u6253\u5f00\u9875\u9762\u5931\u8d25\uff01\u8bf7\u68c0\u67e5\u7f51\u7edc\u662f\u5426\u8fde\u63a5\uff01")
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setPositiveButton("\u786e\u8ba4",
						new RetryClickListener(this)).show();

		host.progressBar.setVisibility(View.GONE);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		// Loads every link in the same view and returns true so the WebView does not also handle
		// it; making the view visible undoes an earlier error hide.
		view.loadUrl(url);
		host.webView.setVisibility(View.VISIBLE);
		return true;
	}
}
