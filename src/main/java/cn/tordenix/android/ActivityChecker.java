/*
 * Static helpers for SDK code: one tells whether an Activity can still host UI, the other whether
 * the app holds the four permissions that AdManager.loadAd requires before it starts a load.
 */
package cn.tordenix.android;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

public final class ActivityChecker {
	/**
	 * False for null or for an activity that is already finishing, so callers can skip showing
	 * windows on it.
	 */
	public static boolean isActivityValid(Activity activity) {
		return activity != null && !activity.isFinishing();
	}

	/**
	 * Checks every permission even after one is missing, so each gap gets its own error log under
	 * the TordenixSDK tag; returns true only when none of the four is denied.
	 */
	public static boolean checkPermissions(Context context){
	    boolean bPermission = true;
	    
	    boolean bWStoPermission = context.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_DENIED;
	    if (bWStoPermission) {
	        Log.e("TordenixSDK", "Lack of android.permission.WRITE_EXTERNAL_STORAGE permissions!");
	        bPermission = false;
	    }
	    boolean bInternet = context.checkCallingOrSelfPermission("android.permission.INTERNET") == PackageManager.PERMISSION_DENIED;
	    if (bInternet) {
	        Log.e("TordenixSDK", "Lack of android.permission.INTERNET permissions!");
	        bPermission = false;
	    }
	    boolean bReadPhoneState = context.checkCallingOrSelfPermission("android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_DENIED;
	    if (bReadPhoneState) {
	        Log.e("TordenixSDK", "Lack of android.permission.READ_PHONE_STATE permission!");
	        bPermission = false;
	    }
	    boolean bAccessNetworkStatus = context.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE") == PackageManager.PERMISSION_DENIED;
	    if (bAccessNetworkStatus) {
	        Log.e("TordenixSDK", "Lack of android.permission.ACCESS_NETWORK_STATE permission!");
	        bPermission = false;
	    }
	    
	    return bPermission;
	}
}
