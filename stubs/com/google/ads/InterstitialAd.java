// Stand-in for the AdMob SDK (an ad service, not rebuilt): only what App uses.
package com.google.ads;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.widget.TextView;

// A full-screen ad in a dialog; every request is filled on the main thread.
public class InterstitialAd implements Ad {
	final Activity activity;
	AdListener listener;
	boolean ready;
	
	/**
	 * The unit id is ignored here; AdMob loads the interstitial for that id.
	 */
	public InterstitialAd(Activity activity, String adUnitId) {
		this.activity = activity;
	}
	
	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}
	
	public void loadAd(AdRequest request) {
		new Handler(activity.getMainLooper()).post(() -> {
			ready = true;
			listener.onReceiveAd(this);
		});
	}
	
	public boolean isReady() {
		return ready;
	}
	
	// Closing the dialog dismisses the ad.
	public void show() {
		ready = false;
		TextView ad = new TextView(activity);
		ad.setBackgroundColor(Color.rgb(30, 60, 160));
		ad.setTextColor(Color.WHITE);
		ad.setGravity(Gravity.CENTER);
		ad.setText("Interstitial ad");
		Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		dialog.setContentView(ad);
		dialog.setOnDismissListener(d -> listener.onDismissScreen(this));
		dialog.show();
		listener.onPresentScreen(this);
	}
	
	// A request already made still answers.
	public void stopLoading() {
	}
}
