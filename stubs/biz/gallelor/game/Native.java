package biz.gallelor.game;

import android.util.Log;

/**
 * Stand-in for the native engine (C++ in a real build, where these methods are native): each
 * callback the Java side makes is logged under the tag "Native" as its name and arguments.
 */
public class Native {
	public static void nativeTextFieldCB(byte[] text) { log("nativeTextFieldCB", new String(text)); }
	public static void nativeTapjoyEarned(int earned) { log("nativeTapjoyEarned", earned); }
	public static void nativeWindowFocusChanged(int focus) { log("nativeWindowFocusChanged", focus); }
	public static void nativeAlertViewCB(int button) { log("nativeAlertViewCB", button); }
	public static void nativeRankListCB(byte[] page) { log("nativeRankListCB", new String(page)); }
	public static void nativeStoreSearchCB(byte[] pids) { log("nativeStoreSearchCB", new String(pids)); }
	public static void nativeStorePurchaseCB(int paid) { log("nativeStorePurchaseCB", paid); }
	
	static void log(String name, Object arg) {
		Log.i("Native", name + "(" + arg + ")");
	}
}
