// Stand-in for the AdMob SDK (an ad service, not rebuilt): only what App uses.
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

// A banner of its size, in pixels, whose every request is filled on the main thread.
public class AdView extends TextView implements Ad {
	AdListener listener;
	
	public AdView(Activity activity, AdSize size, String adUnitId) {
		super(activity);
		// AdMob sizes in dp and requests by unit id; here sizes are pixels, the id unused.
		setLayoutParams(new ViewGroup.LayoutParams(size.width, size.height));
		setBackgroundColor(Color.rgb(255, 215, 0));
		setTextColor(Color.BLACK);
		setGravity(Gravity.CENTER);
		setText("Banner ad");
	}
	
	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}
	
	public void loadAd(AdRequest request) {
		new Handler(getContext().getMainLooper()).post(() -> {
			if (listener != null) listener.onReceiveAd(this);
		});
	}
	
	// Ends the view's work: a request not yet answered is dropped.
	public void destroy() {
		listener = null;
	}
	
	// A request already made still answers.
	public void stopLoading() {
	}
}
