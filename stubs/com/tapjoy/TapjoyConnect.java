// Stand-in for the Tapjoy SDK (an offer-wall and ad service, not rebuilt): only what App uses.
package com.tapjoy;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

// Every request is answered at once on the calling thread; the ads and the offer wall are plain
// views and dialogs, and the user's point balance is kept here.
public class TapjoyConnect {
	static TapjoyConnect instance;
	
	final Context context;
	// The user's balance on the service's side.
	public int points;
	
	TapjoyConnect(Context context) {
		this.context = context;
	}
	
	/**
	 * The app id and key are ignored and nothing is sent; Tapjoy's connect registers the app with
	 * its service using them.
	 */
	public static void requestTapjoyConnect(Context context, String appID, String secretKey) {
		instance = new TapjoyConnect(context);
	}
	
	public static TapjoyConnect getTapjoyConnectInstance() {
		return instance;
	}
	
	// Ends the session; a new one starts with requestTapjoyConnect.
	public void sendShutDownEvent() {
		instance = null;
	}
	
	public void getTapPoints(TapjoyNotifier notifier) {
		notifier.getUpdatePoints("points", points);
	}
	
	public void spendTapPoints(int amount, TapjoySpendPointsNotifier notifier) {
		if (amount > points) {
			notifier.getSpendPointsResponseFailed("balance too low");
		} else {
			points -= amount;
			notifier.getSpendPointsResponse("points", points);
		}
	}
	
	// Earned points are played by calling the notifier as the service would.
	public void setEarnedPointsNotifier(TapjoyEarnedPointsNotifier notifier) {
	}
	
	/**
	 * The flag is ignored; in Tapjoy it turns the display ad's automatic refresh on or off.
	 */
	public void enableDisplayAdAutoRefresh(boolean enable) {
	}
	
	// A 320 x 50 banner.
	public void getDisplayAd(TapjoyDisplayAdNotifier notifier) {
		TextView ad = new TextView(context);
		ad.setLayoutParams(new ViewGroup.LayoutParams(320, 50));
		ad.setBackgroundColor(Color.rgb(0, 150, 70));
		ad.setTextColor(Color.WHITE);
		ad.setGravity(Gravity.CENTER);
		ad.setText("Display ad");
		notifier.getDisplayAdResponse(ad);
	}
	
	public void getFullScreenAd(TapjoyFullScreenAdNotifier notifier) {
		notifier.getFullScreenAdResponse();
	}
	
	public void getDailyRewardAd(TapjoyDailyRewardAdNotifier notifier) {
		notifier.getDailyRewardAdResponse();
	}
	
	public void showOffers() {
		show("Offer wall");
	}
	
	public void showFullScreenAd() {
		show("Full screen ad");
	}
	
	public void showDailyRewardAd() {
		show("Daily reward ad");
	}
	
	void show(String title) {
		new AlertDialog.Builder(context).setTitle(title).setPositiveButton("Close", null).show();
	}
}
