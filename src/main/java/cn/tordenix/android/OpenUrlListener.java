package cn.tordenix.android;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class OpenUrlListener implements View.OnClickListener {
	final TordenixAdActivity activity;

	OpenUrlListener(TordenixAdActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View arg0) {
		if (activity.url != null) {
			// The escape is needed because a bare | means alternation in a regex. For example,
			// "a|b" gives "a", while "|x" gives an empty first part, which is short enough to fall
			// back to the fixed page.
			String [] urls = activity.url.split("\\|");
			String realUrl = (urls.length>1)?urls[0]:activity.url;
			if (realUrl.length() > 7) {
				if (!realUrl.substring(0, 7).equals("http://") && !realUrl.startsWith("https://"))
					realUrl = "http://" + realUrl;
				Uri uri = Uri.parse(realUrl);
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				activity.startActivity(it);
			} else {
				Uri uri = Uri.parse("http://www.ads.example");
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				activity.startActivity(it);
			}
		}
	}
}
