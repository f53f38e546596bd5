// Stand-in for the Umeng analytics SDK's session calls (outside service, not rebuilt here):
// it only records that a session paused or resumed.
package com.umeng.a;

import android.content.Context;
import android.util.Log;

public class a_2 {
	public static int pauses;

	public static int resumes;

	public static void a(Context context) {
		pauses++;
		Log.i("Analytics", "session paused: " + context.getClass().getSimpleName());
	}

	public static void b(Context context) {
		resumes++;
		Log.i("Analytics", "session resumed: " + context.getClass().getSimpleName());
	}
}
