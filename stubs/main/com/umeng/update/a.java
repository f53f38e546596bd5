// Stand-in for the Umeng update SDK (outside service, not rebuilt here): it only records
// that the app asked for an update check.
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class a {
	public static int checks;

	public static void a() {
		Log.i("Update", "update check set up");
	}

	public static void a(Context context) {
		checks++;
		Log.i("Update", "update check asked by " + context.getClass().getSimpleName());
	}
}
