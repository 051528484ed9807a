/*
 * Builds a RelativeLayout holding just the GL view and hands it to App, which adds its own views
 * to it. The lifecycle methods pause, resume and free App's AdMob and Tapjoy services, and the
 * store methods answer the engine through Native's callbacks.
 */
package biz.gallelor.monsterzombie2ln;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.widget.RelativeLayout;

import biz.gallelor.game.App;
import biz.gallelor.game.Billing;
import biz.gallelor.game.Native;

import java.util.ArrayList;

/**
 * The launcher activity: holds the game's GL view and the settings that App reads, and hands the
 * lifecycle and the store's requests on.
 */
public class Main extends Activity {
	// The store that App.goLink opens: 0 Google, 1 T store, 2 olleh, 3 U+, and this game's id there.
	public int linkTelecom = 0;
	public String linkPID = "0000000000";
	// Ad and offer-wall ids and keys. "N" turns that service off.
	public String admobCPA = "admob-banner-id";
	public String admobCPC = "admob-interstitial-id";
	public String tapjoyID = "tapjoy-app-id";
	public String tapjoyKEY = "tapjoy-secret-key";
	
	// The engine draws here; its renderer is the native engine's.
	public GLSurfaceView glView;
	// The activity indicator's focus steps, see App.iProgressDialog.
	public int focusState = 0;
	
	/**
	 * Set in onCreate; the other lifecycle methods and the store methods assume it is.
	 */
	App app;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RelativeLayout layout = new RelativeLayout(this);
		glView = new GLSurfaceView(this);
		layout.addView(glView);
		setContentView(layout);
		app = new App(this, layout);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		app.pauseAdMob(true);
		app.pauseTapjoy(true);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		app.pauseAdMob(false);
		app.pauseTapjoy(false);
	}
	
	@Override
	protected void onDestroy() {
		app.freeAdMob();
		app.freeTapjoy();
		super.onDestroy();
	}
	
	// The tab-separated product ids are looked up, and the engine gets the paid ones, tab-separated.
	public void storeSearch(String pids) {
		ArrayList<String> paid = new ArrayList<String>();
		for (String pid : pids.split("\t")) {
			if (Billing.isPaid(pid)) paid.add(pid);
		}
		// For "gold\tgems" with only gems paid the engine gets "gems"; with none paid it gets an
		// empty array.
		Native.nativeStoreSearchCB(String.join("\t", paid).getBytes());
	}
	
	// A paid purchase is also sent to the rank server.
	public void popPurchaseDlg(String pid) {
		// An unpaid purchase sends nothing to the server and gives the engine 0.
		if (Billing.purchase(pid)) {
			app.sendPuchaseID(pid);
			Native.nativeStorePurchaseCB(1);
		} else {
			Native.nativeStorePurchaseCB(0);
		}
	}
}
