/*
 * Connects the native game code to Android UI, ads, store links and text rendering through one
 * shared instance, `app`, which the constructor sets. Every static entry point dereferences `app`,
 * so an App must be built first. Most requests become a Message with a `what` code and a String
 * payload, posted to `handler`, which does the view and dialog work on the thread that built App.
 * Results go back through `Native` callbacks: typed text, alert button index, earned points and
 * window focus. `_createStringData` renders text into an RGBA byte buffer whose logical size is
 * read afterwards through `getStringWidth` and `getStringHeight`.
 */
package biz.gallelor.game;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import biz.gallelor.monsterzombie2ln.Main;
import biz.gallelor.monsterzombie2ln.R;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;
import com.kakao.talk.KakaoLink;
import com.tapjoy.TapjoyAwardPointsNotifier;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyDailyRewardAdNotifier;
import com.tapjoy.TapjoyDisplayAdNotifier;
import com.tapjoy.TapjoyEarnedPointsNotifier;
import com.tapjoy.TapjoyFullScreenAdNotifier;
import com.tapjoy.TapjoyNotifier;
import com.tapjoy.TapjoySpendPointsNotifier;
import com.tapjoy.TapjoyVideoNotifier;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.regex.Pattern;

public class App {
	/**
	 * Message codes: each static wrapper posts one and `handleMessage` switches on it; numbers
	 * travel as decimal strings and are read back with `Integer.parseInt`.
	 */
	public final static int HANDLER_OPEN_IME_KEYBOARD   = 2;
	public final static int HANDLER_REOPEN_IME_KEYBOARD = 3;
	public final static int HANDLER_CLOSE_IME_KEYBOARD  = 4;
	public final static int HANDLER_IAP_SEARCH          = 5;
	public final static int HANDLER_IAP_PURCHASE        = 6;
	public final static int HANDLER_ALERTVIEW           = 7;
	public final static int HANDLER_ACTIVITYINDICATOR   = 8;
	public final static int HANDLER_TSTORE_SETUP_GAMECENTER = 9;
	public final static int HANDLER_TSTORE_SHOW_GAMECENTER = 10;
	public final static int HANDLER_TSTORE_SEND_ACHIEVEMENT = 11;
	public final static int HANDLER_TSTORE_SEND_SCORE   = 12;
	public final static int HANDLER_ADMOB               = 13;
	public final static int HANDLER_ADTAPJOY            = 14;
	public final static int HANDLER_SHOWTAPJOY          = 15;
	
	/**
	 * Set by `loadAdMob` whether or not ads are enabled; it holds the text field, the AdMob banner
	 * and any Tapjoy display ad.
	 */
	RelativeLayout adLayout;
	
	/**
	 * True from the open-keyboard message until the close message.
	 */
	public boolean keyboard = false;
	TextField edit;

	/**
	 * Replaced by each new App; all static methods act on whichever instance was built last.
	 */
	static App app;
	
	/**
	 * Built with no Looper, so it runs on the looper of the thread that constructs App, and all UI
	 * work funnels through it.
	 */
	Handler handler = new Handler() {
		// Handler message
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case HANDLER_OPEN_IME_KEYBOARD: {
				String str = (String)msg.obj;
				
				// Clears text left from the previous session and shows the payload as the hint.
				edit.setText("");
				edit.setHint(str);
				edit.setVisibility(View.VISIBLE);
				edit.requestFocus();
				InputMethodManager imm = (InputMethodManager)main.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE); 
				imm.showSoftInput(edit, InputMethodManager.SHOW_FORCED);
				keyboard = true;
				} break;
				
			// Refocuses and shows the keyboard again, keeping the current text and visibility.
			case HANDLER_REOPEN_IME_KEYBOARD: {
				edit.requestFocus();
				InputMethodManager imm = (InputMethodManager)main.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE); 
				imm.showSoftInput(edit, InputMethodManager.SHOW_FORCED);
				} break;
			
			case HANDLER_CLOSE_IME_KEYBOARD: {
				String str = (String)msg.obj;
				
				Log.e("ok", "edited : [" + str + "]");
				
				// Native gets the text, as bytes in the platform default charset, before the field
				// is hidden.
				Native.nativeTextFieldCB(str.getBytes());

				edit.setVisibility(View.GONE);
				// 키보드 가리기
				InputMethodManager imm = (InputMethodManager)main.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE); 
				imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
				keyboard = false;
				} break;
				
			case HANDLER_IAP_SEARCH: {
				String str = (String)msg.obj;
				main.storeSearch(str);
				} break;
				
			case HANDLER_IAP_PURCHASE: {
				String str = (String)msg.obj;
				main.popPurchaseDlg(str);
				} break;
				
			case HANDLER_ALERTVIEW: {
				String str = (String)msg.obj;
				_showAlertView(str);
				} break;
			case HANDLER_ACTIVITYINDICATOR: {
				String str = (String)msg.obj;
				// "0" hides the indicator and any other number shows it; `showActivityIndicator`
				// only ever sends "0" or "1".
				int show = Integer.parseInt(str);
				_showActivityIndicator(show);
				} break;
			
			case HANDLER_ADMOB: {
				String str = (String)msg.obj;
				// Posted only by `adMob`, which checks that `admob` is non-null when it sends.
				app.admob.show(Integer.parseInt(str));
				} break;
			case HANDLER_ADTAPJOY: {
				String str = (String)msg.obj;
				// Zero turns off display ads and clears them from the layout; any other value
				// requests a new one.
				if (Integer.parseInt(str) == 0) {
					app.tapjoy.adTapjoy(false);
				} else {
					app.tapjoy.adTapjoy(true);
				}
				} break;
			case HANDLER_SHOWTAPJOY: {
				String str = (String)msg.obj;
				app.tapjoy.showTapjoy(Integer.parseInt(str));
				} break;
			
			// Game center payloads go through unchanged, only moved onto the handler thread.
			case HANDLER_TSTORE_SETUP_GAMECENTER: GameCenter.setup((String)msg.obj); break;
			case HANDLER_TSTORE_SHOW_GAMECENTER: GameCenter.show(main); break;
			case HANDLER_TSTORE_SEND_ACHIEVEMENT: GameCenter.sendAchieve((String)msg.obj); break;
			case HANDLER_TSTORE_SEND_SCORE: GameCenter.sendScore((String)msg.obj); break;
			}
		}
	};
	
	/**
	 * Created lazily by `connectRank` or `sendPuchaseID`.
	 */
	Net net = null;
	KakaoLink kakaoLink = null;
	
	Main main;
	
	/**
	 * Created on the first `getPaint` call and reused by every text render.
	 */
	Paint _p = null;
	Canvas _c = null;
	/**
	 * Multiplies every requested font size; `getPaint` computes it once per instance.
	 */
	float deviceFontRate = 1.0f;
	
	/**
	 * `loadAdMob` sets `adLayout` before it builds the banner, and the Tapjoy removal loop also
	 * uses it, so it must run before `loadTapjoy`. The text field is added first, beneath any ad
	 * view added later.
	 */
	public App(Main mi, RelativeLayout layout) {
		mi.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		app = this;
		main = mi;
		
		setEditText(layout);
		loadAdMob(layout);
		loadTapjoy(layout);
	}
	
	/**
	 * Returns 1 for a Korean locale and 0 for any other.
	 */
	public static int getLanguage()
	{
		Context c = app.main.getApplicationContext();
		String language = c.getResources().getConfiguration().locale.getLanguage();
		
		if (language.equals("ko")) return 1;
		return 0;
	}
	
	/**
	 * The time is in milliseconds, as taken by `Vibrator.vibrate(long)`.
	 */
	public static void vibratePlay(int time) {
		Vibrator vibrator = (Vibrator)app.main.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(time);
	}
	
	public static void addShortcut() {
		app.addShortcut(app.main.getApplicationContext());
	}
	
	/**
	 * Builds a launcher intent for the running activity class and wraps it in an install-shortcut
	 * broadcast with the app name and icon; "duplicate" set to false asks the launcher not to add
	 * a second copy.
	 */
	private void addShortcut(Context context) {
		Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
		shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		shortcutIntent.setClassName(context, app.main.getClass().getName());
		shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
	 
		Intent intent = new Intent();
		intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
		intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getResources().getString(R.string.app_name));
		intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,Intent.ShortcutIconResource.fromContext(context, R.drawable.icon));
		intent.putExtra("duplicate", false);
		intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
		main.sendBroadcast(intent);
	}
	
	/**
	 * `linkTelecom` picks the store app: 0 to 3; any other value does nothing. Every exception,
	 * such as a non-numeric mode or a missing activity, is swallowed, so this never throws.
	 */
	public static void goLink(String mode) {
		try {
			switch (app.main.linkTelecom)
			{
				case 0:
					app._goLink_google(mode);
					break;
				case 1:
					app._goLink_tstore(mode);
					break;
				case 2:
					app._goLink_olleh(mode);
					break;
				case 3:
					app._goLink_uplus(mode);
					break;
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Mode "0" opens a market search for a fixed keyword; any other number opens the details page
	 * for `main.linkPID`.
	 */
	public void _goLink_google(String mode)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		
		String uriString;
		if (Integer.parseInt(mode) == 0) {
			uriString = "market://search?q=" + "샘플스튜디오";
		} else {
			uriString = "market://details?id=" + main.linkPID;
		}
		Uri uri = Uri.parse(uriString);
	    intent.setData(uri);
	    main.startActivity(intent);
	}
	
	public void _goLink_tstore(String mode)
	{
		//로컬 APK 리스트에 T store가 실제로 있는지 체크
		File f = new File("/data/data/com.skt.skaf.A000Z00040");
		// Checks that the store app is installed by looking for its data directory; when the
		// directory is absent the call does nothing.
		boolean isExist = f.isDirectory();
		if (isExist) {
			Intent tmpIntent=main.getPackageManager().getLaunchIntentForPackage("com.skt.skaf.A000Z00040");
			tmpIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			tmpIntent.setAction("COLLAB_ACTION");
			if (Integer.parseInt(mode) == 0) {
				tmpIntent.putExtra("com.skt.skaf.COL.URI", ("SEARCH_ACTION/0/" + "샘플스튜디오").getBytes());
			} else {
				// Mode "0" sends a search URI and any other number a product view of
				// `main.linkPID`, both as bytes.
				tmpIntent.putExtra("com.skt.skaf.COL.URI", ("PRODUCT_VIEW/" + main.linkPID + "/0").getBytes());
			}
			tmpIntent.putExtra("com.skt.skaf.COL.REQUESTER", "A000Z00040");
			main.startActivity(tmpIntent);
		}
	}
	
	public void _goLink_olleh(String mode)
	{
		//KT store가 실제로 있는지 체크
		//설치되어 있으면 실행.
		File f = new File("/data/data/com.kt.olleh.storefront");
		boolean isExist = f.isDirectory();
		if (isExist) {
			// Same mode rule: "0" searches a fixed keyword and any other number opens the detail
			// page for `main.linkPID`.
			Intent tmpIntent=new Intent(Intent.ACTION_VIEW);
			if (Integer.parseInt(mode) == 0) {
				tmpIntent.setType("vnd.kt.olleh.storefront/search.kt.olleh.storefront");
				tmpIntent.putExtra("N_ID", "A");														//net_id
				tmpIntent.putExtra("KEYWORD", "샘플스튜디오");	//Search keyword
			} else {
				tmpIntent.setType("vnd.kt.olleh.storefront/detail.kt.olleh.storefront");
				tmpIntent.putExtra("CONTENT_TYPE", "APPLICATION");
				tmpIntent.putExtra("P_TYPE", "c");
				tmpIntent.putExtra("P_ID", main.linkPID);
				tmpIntent.putExtra("N_ID", "A001003");														//net_id
				tmpIntent.putExtra("CAT_TYPE", "GAME");
			}
			main.startActivity(tmpIntent);
		}
	}
	
	public void _goLink_uplus(String mode)
	{
		//로컬 APK 리스트에 U+ store가 실제로 있는지 체크
		// 설치되어 있으면 실행
		File f = new File("/data/data/android.lgt.appstore");
		boolean isExist = f.isDirectory();
		if (isExist) {
			// Mode "0" targets the search activity directly; any other number opens the store
			// activity with the product id in the payload.
			Intent tmpIntent=new Intent();
			if (Integer.parseInt(mode) == 0) {
				tmpIntent.setClassName("android.lgt.appstore","android.lgt.appstore.SearchResultList");
				tmpIntent.putExtra("Recognition", true);		//Search keyword recognition
				tmpIntent.putExtra("SearchWord", "샘플스튜디오");
			} else {
				tmpIntent.setClassName("android.lgt.appstore","android.lgt.appstore.Store");
				tmpIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				tmpIntent.putExtra("payload", "PID=" + main.linkPID);
			}
			main.startActivity(tmpIntent);
		}
	}
	
	/**
	 * True opens the keyboard with `contents` as the hint; false closes it and passes `contents`
	 * to native.
	 */
	static void showEditText(boolean bShow, String contents) {
		app.sendMessage(bShow ? HANDLER_OPEN_IME_KEYBOARD : HANDLER_CLOSE_IME_KEYBOARD, contents);
	}
	
	static void storeSearch(String sPIDs) {
		app.sendMessage(HANDLER_IAP_SEARCH, sPIDs);
	}
	
	static void storePurchase(String sPID) {
		app.sendMessage(HANDLER_IAP_PURCHASE, sPID);
	}
	
	/**
	 * Posting returns at once, so callers on any thread never block on UI work.
	 */
	public void sendMessage(int what, Object obj) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		handler.sendMessage(msg);
	}
	
	//////////////////////////////////////////////////////////////////////////////////////////////////
	iAdMob admob;
	
	void loadAdMob(RelativeLayout layout) {
		adLayout = layout;
		admob = null;
		// "N" in either id disables AdMob; `admob` then stays null, and every AdMob entry point
		// checks for that.
		if (main.admobCPA.equals("N") || main.admobCPC.equals("N")) {
			
		} else {
			admob = new iAdMob();
		}
	}
	
	public void freeAdMob() {
	    if (admob != null) admob.destroy();
	}
	
	public void pauseAdMob(boolean bPause) {
		if (admob != null) admob.pause(bPause);
	}
	
	/**
	 * `start` goes as a decimal string to `iAdMob.show`; while ads are disabled the request is
	 * dropped.
	 */
	public static void adMob(int start) {
		if (app.admob != null) {
			app.sendMessage(HANDLER_ADMOB, start + "");
		}
	}
	
	/**
	 * One banner and one interstitial share this listener. `bShow` marks a pending request, so a
	 * loaded ad appears only if it was requested, and `closeNextAdView` chains the banner after a
	 * dismissed interstitial.
	 */
	class iAdMob implements AdListener {
		private static final String LOG_TAG = "iad";
	    /**
	     * Index 0 is reused for every banner load and index 1 for every interstitial load.
	     */
	    AdRequest request[] = new AdRequest[2];
	    
	    AdView adView;
	    InterstitialAd iad;
	    
		/**
		 * Maps a point in a 960x640 design space onto the screen, fitting the aspect ratio and
		 * letting side bars shrink by up to 40 px per side. On 1280x720, r0 is 1.333 and r1 is
		 * 1.125, so x = (1280-1080)/2 = 100, trimmed by 40 to 60, and dx = 1160. Design x 312
		 * lands at 60 + 1160*312/960 = 437.
		 */
		void setAdViewPosition(AdView view, int posX, int posY) {
			int ad_width = view.getLayoutParams().width;
			int ad_height = view.getLayoutParams().height;
			
			int desired_width;
	        
			int sizeW, sizeH;
	        {
				sizeW = app.main.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
				sizeH = app.main.getApplicationContext().getResources().getDisplayMetrics().heightPixels;
	        }
			
			// The width is capped at the ad's own width and the height scaled to keep its aspect
			// ratio, with integer division.
			desired_width = sizeW;
			if (desired_width > ad_width) desired_width = ad_width;
			int desired_height = ( (desired_width * ad_height) / ad_width );
			
			RelativeLayout.LayoutParams parms = new RelativeLayout.LayoutParams (desired_width, desired_height);
			parms.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			parms.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			view.setLayoutParams(parms);
			
			float lcdSizeW = 960.0f;
			float lcdSizeH = 640.0f;
			float r0 = sizeW / lcdSizeW;
			float r1 = sizeH / lcdSizeH;
			
			float x, y, dx, dy;
			
			final int LCD_EXTEND_MAX = 40;
			// Screen relatively taller than 3:2: fit the width and centre vertically, with no side
			// extension.
			if (r0 < r1) {
				x = 0;
				dx = sizeW;
				dy = lcdSizeH * r0;
				y = (sizeH - dy) / 2.0f;
			}
			else {
				y = 0;
				dy = sizeH;
				dx = lcdSizeW * r1;
				x = (sizeW - dx) / 2.0f;
				float lem = x;
				if (lem > LCD_EXTEND_MAX) lem = LCD_EXTEND_MAX;
				x -= lem;
				dx += lem * 2;
			}
			
			int _x = (int) (x + (dx * posX) / lcdSizeW);
			int _y = (int) (y + (dy * posY) / lcdSizeH);
			view.setX( _x );
			view.setY( _y );
		}
		
		boolean bShow;
		boolean closeNextAdView;
		/**
		 * The interstitial uses `admobCPC` and the banner `admobCPA`. The banner sits at design
		 * point (312, 0) and is added hidden; it appears only when `onReceiveAd` arrives with a
		 * request pending.
		 */
		public iAdMob() {
			for (int i = 0; i < 2; i++) request[i] = new AdRequest();
			
			iad = new InterstitialAd(main, main.admobCPC);
			if (iad != null) iad.setAdListener(this);
			
			AdView view = new AdView(main, AdSize.BANNER, main.admobCPA);
			setAdViewPosition(view, 312,0);
			view.setAdListener(this);
			adLayout.addView(view);
			adView = view;
			
			adView.setVisibility(View.GONE);
			bShow = false;
			closeNextAdView = false;
			
			adViewVisibility = View.GONE;
		}
		
		/**
		 * Afterwards `adView` is null, which the null checks in `show` account for.
		 */
		public void destroy() {
		    if (adView != null) {
		    	adView.destroy();
		    	adView.destroyDrawingCache();
		    	adView = null;
		    }
		}
		
		/**
		 * Saved on pause so that resume shows the banner again only if it was visible before.
		 */
		int adViewVisibility;
		
		public void pause(boolean bPause) {
			if (bPause) {
				adViewVisibility = adView.getVisibility();
				adView.setVisibility(View.GONE);
			} else {
				if (adViewVisibility == View.VISIBLE) adView.setVisibility(View.VISIBLE);
			}
		}
		
		/**
		 *  Show Ad
		 *  @param start 0:stop , 1:adView , 2:iad , other:iad, then adView once it is dismissed
		 */
		public void show(int start) {
			if (start == 0) {
				if (adView != null) {
					adView.stopLoading();
					adView.setVisibility(View.GONE);
				}
				
				if (iad != null) {
					iad.stopLoading();
				}
				
				bShow = false;
			} else if (start == 1) {
				if (adView != null) {
					adView.loadAd(request[0]);
					bShow = true;
				}
			} else {
				// Any code other than 0 and 1, negatives included, hides the banner and loads the
				// interstitial; only exactly 2 leaves the follow-up banner off.
				if (adView != null) {
					adView.stopLoading();
					adView.setVisibility(View.GONE);
				}
				
				if (iad != null) {
					if (start == 2) closeNextAdView = false;
					else closeNextAdView = true;
					
					iad.loadAd(request[1]);
					bShow = true;
				}
			}
		}
		
		 @Override
		 public void onReceiveAd(Ad ad) {
			 // The first ad to arrive clears the pending flag; an ad arriving with nothing
			 // pending, as after a stop, stays hidden.
			 if (!bShow) {
				 
			 } else {
				 bShow = false;
				 if (ad == iad) {
					 Log.e(LOG_TAG, "onReceiveAd = iad = " + iad.isReady());
					 iad.show();
				 } else if (ad == adView) {
					 Log.e(LOG_TAG, "onReceiveAd = adView");
					 adView.setVisibility(View.VISIBLE);
				 }
			 }
		 }
		 @Override
		 public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode code) {
			 // A failure clears the pending request; a failed interstitial is never shown, so no
			 // dismissal follows and no chained banner loads.
			 Log.e(LOG_TAG, "onFailedToReceiveAd (" + code + ")");
			 
			 if (!bShow) {
				 
			 } else {
				 bShow = false;
				 if (ad == iad) {
				 } else if (ad == adView) {
					 adView.setVisibility(View.GONE);
				 }
			 }
		 }
		 @Override
		 public void onPresentScreen(Ad ad) {
			 Log.e(LOG_TAG, "onPresentScreen");
		 }
		 @Override
		 public void onDismissScreen(Ad ad) {
			 Log.e(LOG_TAG, "onDismissScreen");
			 
			 // Only an interstitial shown for a code other than 0, 1 and 2 chains a banner load
			 // when it closes.
			 if (ad == iad && closeNextAdView) {
				 show(1);
			 }
		 }
		 @Override
		 public void onLeaveApplication(Ad ad) {
			 Log.e(LOG_TAG, "onLeaveApplication");
		 }
	}
	
	/////////////////////////////////////////////////////////////////////////////
	
	private void printPhoneState() {
		TelephonyManager telephonyManager;
		String imei, imsi;
		telephonyManager = (TelephonyManager)main.getSystemService(Context.TELEPHONY_SERVICE);
		imei = telephonyManager.getDeviceId();
		imsi = telephonyManager.getSubscriberId();
		WifiManager wifiManager;
		wifiManager = (WifiManager)main.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		final String macAddress = wifiInfo.getMacAddress();
		Log.e("tapjoy", "imei[" + imei + "] imsi[" + imsi + "] mac address[" + macAddress + "]");
		String android_id = Settings.Secure.getString(main.getContentResolver(), Settings.Secure.ANDROID_ID);
		Log.e("tapjoy", "id = " + android_id);
	}
	
	iTapjoy tapjoy;
	
	void loadTapjoy(RelativeLayout layout) {
		tapjoy = null;
		// The same "N" rule disables Tapjoy, leaving `tapjoy` null.
		if (main.tapjoyID.equals("N") || main.tapjoyKEY.equals("N")) {
			
		} else {
			tapjoy = new iTapjoy(layout);
		}
	}
	
	public void freeTapjoy() {
		if (tapjoy != null) {
			TapjoyConnect.getTapjoyConnectInstance().sendShutDownEvent();
		}
	}
	
	/**
	 * On resume, asks for the current point total; the reply reaches `getUpdatePoints`, which
	 * resets the spend baseline.
	 */
	public void pauseTapjoy(boolean bPause) {
		if (app.tapjoy != null && !bPause) {
			TapjoyConnect.getTapjoyConnectInstance().getTapPoints(app.tapjoy);
		}
	}
	
	/**
	 * Zero removes display ads and any other number requests one; the request is dropped while
	 * Tapjoy is disabled.
	 */
	public static void adTapjoy(int start) {
		if (app.tapjoy != null) {
			app.sendMessage(HANDLER_ADTAPJOY, start + "");
		}
	}
	
	public static void showTapjoy(int show) {
		if (app.tapjoy != null) {
			app.sendMessage(HANDLER_SHOWTAPJOY, show + "");
		}
	}
	
	/**
	 * Points flow in order: `getTapPoints` returns a total to `getUpdatePoints`, which stores it
	 * and registers for earned events. `earnedTapPoints` spends each earned amount at once, and
	 * `getSpendPointsResponse` credits the drop in total to native.
	 */
	class iTapjoy implements TapjoyNotifier, TapjoyFullScreenAdNotifier, TapjoyDisplayAdNotifier, TapjoySpendPointsNotifier,
	TapjoyAwardPointsNotifier, TapjoyEarnedPointsNotifier, TapjoyVideoNotifier {
		
		iTapjoy(RelativeLayout layout) {
			TapjoyConnect.requestTapjoyConnect(main.getApplicationContext(), main.tapjoyID,	main.tapjoyKEY);
		}
		
		/**
		 * True turns on auto refresh and requests an ad, which arrives at `getDisplayAdResponse`;
		 * false turns refresh off and strips earlier ads from the layout. The id check repeats
		 * `loadTapjoy`'s, so it passes whenever this instance exists.
		 */
		public void adTapjoy(boolean bShow) {
			if (main.tapjoyID.equals("N") || main.tapjoyKEY.equals("N")) {
			} else {
				if (bShow) {
					TapjoyConnect.getTapjoyConnectInstance().enableDisplayAdAutoRefresh(true);
					TapjoyConnect.getTapjoyConnectInstance().getDisplayAd(this);
				} else {
					TapjoyConnect.getTapjoyConnectInstance().enableDisplayAdAutoRefresh(false);
					
					// 이미 있는거 삭제.
					int num = adLayout.getChildCount();
					Log.e("aaaa", "몇개제거 = " + num);
					// From the end, so that a removal shifts no child yet to be seen. The text field
					// and the AdMob banner share the layout and stay.
					for (int i = num - 1; i >= 0; i--) {
						View v = adLayout.getChildAt(i);
						// The game view `main.glView` is kept as well.
						if (v == main.glView || v == edit || (admob != null && v == admob.adView)) {
						} else {
							adLayout.removeView(v);
						}
					}
					
				}
			}
		}
		
		/**
		 * Type 0 opens the offer wall, 1 requests a full-screen ad shown in
		 * `getFullScreenAdResponse`, and 2 requests a daily reward ad handled inline; other types
		 * are ignored.
		 */
		public void showTapjoy(int type) {
			if (main.tapjoyID.equals("N") || main.tapjoyKEY.equals("N")) {
			} else {
				if (type == 0) {
					TapjoyConnect.getTapjoyConnectInstance().showOffers();
				} else if (type == 1) {
					TapjoyConnect.getTapjoyConnectInstance().getFullScreenAd(this);
				} else if (type == 2) {
					TapjoyConnect.getTapjoyConnectInstance().getDailyRewardAd(new TapjoyDailyRewardAdNotifier() {
						// 데일리 리워드 광고를 받지 못했을 때.
						public void getDailyRewardAdResponseFailed(int error) {
							String displayText = "";
							// Codes 1 to 3 get a description; any other code logs empty text.
							switch(error)
							{
								case 1:
									displayText = "No Daily Reward ads available";
									break;
								case 2:
									displayText = "Daily Reward ad network error.";
									break;
								case 3:
									displayText = "Daily Reward ad server error";
									break;
								default:
									break;
							}
							Log.e("tap", "이건 뭐지? [" + displayText + "]");
						}
						public void getDailyRewardAdResponse() {
							// Show the Daily Reward Ad
							TapjoyConnect.getTapjoyConnectInstance().showDailyRewardAd();
						}
					});
				}
			}
		}
		
		/**
		 * from TapjoyNotifier, notifies the current point total
		 */

		int tapjoyPoints;
		
		/**
		 * Sets the baseline that the next spend reply is measured against, and only from here on
		 * are earned-point events delivered to this object.
		 */
		public void getUpdatePoints(String currencyName, int pointTotal) {
			String str = currencyName + ": " + pointTotal;
			Log.e("tap", "getUpdatePoints [" + str + "]");
			
			tapjoyPoints = pointTotal;
			TapjoyConnect.getTapjoyConnectInstance().setEarnedPointsNotifier(this);
			
		}
		public void getUpdatePointsFailed(String error) {
		      Log.e("tap", "getUpdatePointsFailed = " + error);
		}
		/**
		 * Points are spent as soon as they are earned, and the drop from the last total seen, by
		 * getUpdatePoints or an earlier spend reply, is credited to the game. A stored 80 and a
		 * reply of 50 send 30 to nativeTapjoyEarned and store 50. No credit is sent when the total
		 * did not fall.
		 */
		public void getSpendPointsResponse(String currencyName, int pointTotal) {
			String str = "currencyName: " + currencyName + ", prevTotal: " + tapjoyPoints + ", currTotal: " + pointTotal;
		    if (tapjoyPoints > pointTotal) {
		        int earned = tapjoyPoints - pointTotal;
		        
		        str += ", earned: " + earned;
		        Native.nativeTapjoyEarned(earned);
		    }
		    tapjoyPoints = pointTotal;
		    Log.e("tap", str);
		}
		public void getSpendPointsResponseFailed(String error) {
			Log.e("tap", "spendTapPoints error: " + error);
		}
		
		/**
		 * from TapjoyAwardPointsNotifier, notifies the amount of
		 * virtual currency successfully awarded to current user
		 */

		
		public void getAwardPointsResponse(String currencyName, int pointTotal) {
			String str = currencyName + ": " + pointTotal;
			Log.e("tap", "getAwardPointsResponse [" + str + "]");
		}
		public void getAwardPointsResponseFailed(String error) {
			Log.e("tap", "getAwardPointsResponseFailed = " + error);
		}
		
		/**
		 * from TapjoyEarnedPointsNotifier, notifies the amount of
		 * virtual currency earned
		 */
		@Override
	    public void earnedTapPoints(int amount) {
		      Log.e("tap", "earnedTapPoints = " + amount);
		      // Spending straight away makes the spend reply's drop in total equal to what was
		      // earned, which is then credited to the game.
		      TapjoyConnect.getTapjoyConnectInstance().spendTapPoints(amount, this);
		}
		
		@Override
		public void getFullScreenAdResponse() {
			Log.e("tap", "Displaying Full Screen Ad..");

			// Show the Full Screen Ad that is now loaded
			TapjoyConnect.getTapjoyConnectInstance().showFullScreenAd();
		}
		@Override
		public void getFullScreenAdResponseFailed(int error) {
			Log.e("tap", "No Full Screen Ad to display: " + error);
		}
		
		@Override
		public void getDisplayAdResponse(View view) {
	        Log.e("tap", "getDisplayAdResponse");       
	        int ad_width = view.getLayoutParams().width;
	        int ad_height = view.getLayoutParams().height;
	        Log.i("tap", "view dimensions: " + ad_width + "x" + ad_height);

	        int desired_width = adLayout.getMeasuredWidth();
	        if (desired_width > ad_width) {
	                desired_width = ad_width;
	        }
	        RelativeLayout.LayoutParams parms = new RelativeLayout.LayoutParams (desired_width, ( (desired_width * ad_height) / ad_width ));
	        parms.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
	        parms.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
	        
	        view.setLayoutParams(parms);
	        Log.i("tap", "adLinearLayout dimensions: " + adLayout.getMeasuredWidth() + "x" + adLayout.getMeasuredHeight());
			
			// 기존 광고 제거
			adTapjoy(false);
	        
	        // 광고 보는 당 !
	        adLayout.addView(view);
		}
		@Override
		public void getDisplayAdResponseFailed(String error) {
	        Log.e("tap", "getDisplayAdResponseFailed: " + error);
		}
		
		/**
		 * from TapjoyVideoNotifier, handles video callbacks
		 */
		// called when a video starts
		public void videoStart() {
			Log.i("tap", "VIDEO START");
		}
		// called when a video has an error; unknown status codes are not logged
		public void videoError(int statusCode) {
			String str;
		    switch (statusCode) {
				case 1:
				  str = "VIDEO ERROR: No SD card or external media storage mounted on device";
				  break;
				case 2:
				  str = "VIDEO ERROR: Network error on init videos";
				  break;	
				case 3:
				  str = "VIDEO ERROR: Error playing video";
				  break;
				default:
				  return;
			}
			Log.e("tap", "VIDEO ERROR: " + str);
		}
		// called when a video has been completed
		public void videoComplete() {
			Log.i("tap", "VIDEO COMPLETE");
		}
	}
	
	////////////////////////////////////////////////////////////////////////////
	iProgressDialog progressDialog = null;
	
	/**
	 * Creates `net` on first use and posts the score; `findRankPage` uses `net` without creating
	 * it, so this or `sendPuchaseID` must run first.
	 */
	static void connectRank(String gameName, String userID, int score) {
		if (app.net == null) app.net = new Net(app.main.getApplicationContext());
		
		app.net.set(gameName, userID, score);
		app.net.postRank();
	}
	
	static void findRankPage(int rankPage) {
		app.net.getRankList(rankPage);
	}
	
	public void sendPuchaseID(String pid) {
		if (app.net == null) app.net = new Net(app.main.getApplicationContext());
		app.net.sendPuchaseID(pid);
	}
	
	/////////////////////////////////////////////////////////////////////////////////////////////
	
	public static boolean goKakaoLink() {
		return app.kakaoLinkProcess();
	}
	
	/**
	 * Builds a share link to the store page for `main.linkPID` and returns true once the share
	 * activity is started. Otherwise it posts an alert and returns false. The alert string's
	 * leading tab gives an empty title, then a message and one button label. An encoding failure
	 * also returns false.
	 */
	public boolean kakaoLinkProcess() {
		String message = "★서바이벌 디펜스 게임★몬스터좀비2 바로받기";
        String urlPath = "http://m.tstore.co.kr/userpoc/mp.jsp?pid=" + main.linkPID;
 
        String version = "1.0";
        String encoding = "UTF-8";
        
        String appId;
        
        try {
        	appId = main.getApplication().getPackageName();
        	kakaoLink = new KakaoLink(main.getApplicationContext(), urlPath, appId, version, message, encoding);
        	
        	if (kakaoLink.isAvailable()) {
        		// 카톡이 설치되어 있을경우 카톡으로 보낸다.
        		Intent intent = kakaoLink.getIntent();
        		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        		main.startActivity(intent);
        		return true;
        	}
        	
        	showAlertView("\t카카오톡이 설치되어 있지 않습니다\t확인");
        } catch (UnsupportedEncodingException e) {
        	e.printStackTrace();
        }
        return false;
	}
	
	public static void showActivityIndicator(int show) {
		// Any nonzero value is sent as "1".
		app.sendMessage(HANDLER_ACTIVITYINDICATOR, show == 0 ? "0" : "1");
	}
	
	private void _showActivityIndicator(int show) {
		if (progressDialog == null) {
			progressDialog = new iProgressDialog(main);
		}
		if (show != 0) {
			progressDialog.show();
		}
		else {
			progressDialog.dismiss();
		}
	}
	
	/**
	 * A spinner the user cannot cancel. Focus moves `main.focusState` from 0 to 1 on gain and from
	 * 1 to 2 on loss, telling native only on that second step; state 2 is never changed here.
	 */
	class iProgressDialog extends Dialog {
		public iProgressDialog(Context context) {
			super(context, R.style.NewDialog);
			ProgressBar bar = new ProgressBar(context);
			ViewGroup.LayoutParams parms = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			addContentView(bar, parms);
			setTitle("");
			setCancelable(false);
			setOnCancelListener(null);
		}
		
		@Override
		public void onWindowFocusChanged( boolean hasWindowFocus ) {
			super.onWindowFocusChanged( hasWindowFocus );
			if ( hasWindowFocus ) {
				if (main.focusState == 0) main.focusState = 1;
			} else {
				if (main.focusState == 1) {
					Native.nativeWindowFocusChanged(0);
					main.focusState = 2;
				}
			}
		}
	}
	
	
	//////////////////////////////////////////////////////////////////////////////////////////
	static void showAlertView(String str) {
		// The string is tab-separated; `_showAlertView` splits it on the handler thread.
		app.sendMessage(HANDLER_ALERTVIEW, str);
	}
	
	// title, message and up to three button labels, separated by tabs
	void _showAlertView(String str) {
		// Splits on tabs into at most five parts. "T\tM\tOK\tNo" gives four parts and 4 - 2 = 2
		// buttons: positive "OK", which reports 0, and neutral "No", which reports 1. With only a
		// title and message, no buttons are added. The dialog cannot be cancelled, and each button
		// reports its index to `nativeAlertViewCB`.
		String[] result = new String[5];
		int lineNum = 0;
		
		while(true) {
			int i = str.indexOf('\t');
			if (i == -1) break;
			
			result[lineNum] = str.substring(0, i);
			lineNum++;
			str = str.substring(i+1);
		}
		
		result[lineNum] = str;
		lineNum++;
		
		AlertDialog.Builder ab = new AlertDialog.Builder(app.main);
		ab.setTitle(result[0]).setMessage(result[1])
		.setCancelable(false);
		
		lineNum -= 2;
		if (lineNum != 0) {
			ab.setPositiveButton(result[2], new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					Native.nativeAlertViewCB(0);
				}
			});
		
			if (lineNum > 1) {
				ab.setNeutralButton(result[3], new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						Native.nativeAlertViewCB(1);
					}
				});
			}
		
			if (lineNum > 2) {
				ab.setNegativeButton(result[4], new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						Native.nativeAlertViewCB(2);
					}
				});
			}
		}
	
		AlertDialog alert = ab.create();
		alert.show();
	}
	
	/////////////////////////////////////////////////////////////////////////////////////////////
	static void tstore_setupGameCenter(String msg) {
		// The game center wrappers only move their payload onto the handler thread.
		app.sendMessage(HANDLER_TSTORE_SETUP_GAMECENTER, msg);
	}

	static void tstore_showGameCenter() {
		app.sendMessage(HANDLER_TSTORE_SHOW_GAMECENTER, null);
	}
	static void tstore_sendAchieve(String msg) {
		app.sendMessage(HANDLER_TSTORE_SEND_ACHIEVEMENT, msg);
	}
	static void tstore_sendScore(String msg) {
		app.sendMessage(HANDLER_TSTORE_SEND_SCORE, msg);
	}
	
	/**
	 * Renders and returns RGBA bytes; the logical size is then read through `getStringWidth` and
	 * `getStringHeight`, which return the values from the last render, so read them before the
	 * next render.
	 */
	static byte[] createStringData(float width, float fontWidth,
			String string, int alignment, int lineHeight, int border) {
		
		return app._createStringData(width, fontWidth, string, alignment, lineHeight, border);
	}
	
	static float getStringWidth() {return app.stringWidth;}
	static float getStringHeight() {return app.stringHeight;}
	
	/**
	 * Logical size of the last render, including the 0.5 rounding and the 2 px border padding; it
	 * is no larger than the power-of-two bitmap.
	 */
	float stringWidth, stringHeight;
	
	// smallest power of two not below x
	static int nextPOT(int x) {
	    // Copying the highest set bit into every lower bit and adding one: 100 becomes 99, spreads
	    // to 127 and returns 128, while 128 becomes 127 and returns 128 again.
	    x = x - 1;
	    x = x | (x >> 1);
	    x = x | (x >> 2);
	    x = x | (x >> 4);
	    x = x | (x >> 8);
	    x = x | (x >>16);
	    return x + 1;
	}
	
	Paint getPaint(float fontWidth) {
		if (_p == null) {
			_p = new Paint();
			_p.setTypeface(Typeface.SERIF);
			_p.setAntiAlias(true);
			_p.setColor(Color.WHITE);
			
			_c = new Canvas();
			// The first call measures a fixed string at size 30. If it measures 296, the rate is
			// 259/296 = 0.875, so a later fontWidth of 20 gives size 17.5.
			_p.setTextSize(30);
			{
				// scale text size so that the test string measures 259 at size 30
				String test = "가나다 가나다 가나다";
				float a = _p.measureText(test);
				deviceFontRate = 259 / a;
			}
		}
		
		_p.setTextSize(deviceFontRate * fontWidth);
		return _p;
	}
	
	/**
	 * `_c` is created in `getPaint`, so that call must come first, as it does in
	 * `_createStringData`.
	 */
	Canvas getCanvas(Bitmap bitmap) {
		_c.setBitmap(bitmap);
		return _c;
	}
	
	byte[] _createStringData(float width, float fontWidth,
			String str, int alignment, int lineHeight, int border) {
		// Splits on '\n' into at most ten lines.
		String[] result = new String[10];
		int lineNum = 0;
		
		while(true) {
			int i = str.indexOf('\n');
			if (i == -1) break;
			
			result[lineNum] = str.substring(0, i);
			
			lineNum++;
			str = str.substring(i+1);
		}
		
		result[lineNum] = str;
		lineNum++;

		Paint p = getPaint(fontWidth);

		float y = 0.f;
		
		float stringWidth = 0.f;
		
		Rect bounds = new Rect();
		for (int i = 0; i < lineNum; i++) {
			p.getTextBounds(result[i], 0, result[i].length(), bounds);
			// A line's width is taken as left plus right of its text bounds, and the widest line
			// wins.
			float m = bounds.left + bounds.right;
			if (m > stringWidth) stringWidth = m;
			// The first baseline centres its glyphs within a band fontWidth high.
			if (i == 0) y = fontWidth / 2 - (p.ascent() + p.descent()) / 2;
		}
		
		// Text that measures zero wide, such as an empty string, falls back to the caller's width.
		if (stringWidth == 0.f) stringWidth = width;
		
		int _lineHeight = (int)fontWidth;
		// Lines never overlap: the pitch is at least fontWidth. For two lines at fontWidth 20 with
		// lineHeight 0 and a widest line of 100.3, the size is 100.8 x 40.5. A border makes it
		// 102.8 x 42.5, and the bitmap is 128 x 64.
		if (lineHeight < _lineHeight) lineHeight = _lineHeight;
		
		this.stringWidth = 0.5f + stringWidth;
		this.stringHeight = 0.5f + lineHeight * lineNum;
		
		if (border != 0) {
			this.stringWidth += 2.0f;
			this.stringHeight += 2.0f;
		}
		
		
		int potWidth = nextPOT((int)this.stringWidth);
		int potHeight = nextPOT((int)this.stringHeight);
		Bitmap bitmap = Bitmap.createBitmap(potWidth, potHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = getCanvas(bitmap);
		
		
		for (int i = 0; i < lineNum; i++) {
			p.getTextBounds(result[i], 0, result[i].length(), bounds);
			float m = bounds.left + bounds.right;
			
			// Alignment -1 is right, 0 is left and any other value centres; with a width of 100
			// and a line of 60, right gives x = 40 and centre gives x = 20.
			float x = 0.f;
			if (alignment == -1) x = stringWidth - m; // 우정렬
			else if (alignment == 0) x = 0.f; // 좌정렬
			else x = stringWidth / 2 - m / 2; // 중앙정렬
			
			// A black 6 px stroke is drawn first and the white fill on top of it, giving outlined
			// text. The 1 px vertical offset is added once and carried to later lines by `y +=
			// lineHeight`.
			if (border != 0) {
				float borderSize = 1.0f;
				x += borderSize;
				if (i == 0) y += borderSize;
			
				_p.setColor(Color.BLACK);
				_p.setStyle(Paint.Style.STROKE);
				_p.setStrokeWidth(6f);
				canvas.drawText(result[i], x, y, p);
			}
			// `p` and `_p` are the same shared paint, so fill style and white are restored before
			// each fill pass and for later renders.
			_p.setColor(Color.WHITE);
			_p.setStyle(Paint.Style.FILL);
		
			canvas.drawText(result[i], x, y, p);
			y += lineHeight;
		}
		
		int[] pixels = new int[potWidth * potHeight];
		bitmap.getPixels(pixels, 0, potWidth, 0, 0, potWidth, potHeight);
		
		// ARGB pixels to RGBA bytes
		byte[] data = new byte [potWidth * potHeight * 4];
		// Row-major with stride potWidth, top row first. The byte casts keep the low eight bits,
		// so 0x80FF0000 becomes the bytes FF, 00, 00, 80.
		int j = potWidth * potHeight;
		for (int i = 0; i < j; i++) {
			data[i*4 + 3] = (byte)((pixels[i] & 0xff000000) >> 24);
			data[i*4 + 0] = (byte)((pixels[i] & 0x00ff0000) >> 16);
			data[i*4 + 1] = (byte)((pixels[i] & 0x0000ff00) >>  8);
			data[i*4 + 2] = (byte)((pixels[i] & 0x000000ff));
		}
		pixels = null;
		
		// Only the byte copy outlives the bitmap.
		bitmap.recycle();
		return data;
	}
	
	/**
	 * The in-game input field: back does not close it, and Done with text does.
	 */
	class TextField extends EditText {
		public TextField(Context context, AttributeSet attributeSet) {
            super(context, attributeSet);
        }

        public TextField(Context context) {
            super(context);
        }
        
        // swallow the back key while the field has focus
        @Override
        public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        	if ((event.getAction() == KeyEvent.ACTION_DOWN)
        			&& (keyCode == KeyEvent.KEYCODE_BACK)) {
        		return true;
        	}
        	return super.onKeyPreIme(keyCode, event);
        }
	}

	void setEditText(RelativeLayout layout) {
		edit = new TextField(main);
    	edit.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
    	RelativeLayout.LayoutParams parms = new RelativeLayout.LayoutParams (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    	edit.setLayoutParams(parms);
    	// No extract UI keeps the editor from going full screen.
    	edit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
    	edit.setInputType(android.text.InputType.TYPE_TEXT_VARIATION_URI);
    	edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
    		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    			// Done on an empty field is consumed and nothing is sent. Otherwise a close
    			// message carries the text to native, and returning false leaves the default Done
    			// handling in place.
    			if (actionId == EditorInfo.IME_ACTION_DONE) {
    				if (edit.getText().toString().length() == 0) {
    					return true;
    				}
    				
    				showEditText(false, edit.getText().toString());
    			}
    			return false;
    		}
    	});
    	
    	edit.addTextChangedListener(new TextWatcher() {
    		public void onTextChanged(CharSequence s,
    				int start,
    				int before,
    				int count) {
    		}
    		
    		public void beforeTextChanged(CharSequence s,
    				int start,
    				int count,
    				int after) {
    		}
    		
    		public void afterTextChanged(Editable s) {
    		}
    	});
    	
    	// Filters run in array order. The first rejects any inserted chunk that is not wholly
    	// ASCII letters and digits: "a" is accepted, while a pasted "ab-c" is dropped whole. The
    	// length filter then caps the field at 14 characters.
    	InputFilter[] filters = new InputFilter[] {
    		new InputFilter() {
    			public CharSequence filter(CharSequence source,
    					int start,
    					int end,
    					Spanned dest,
    					int dstart,
    					int dend) {
    				
    				Pattern ps = Pattern.compile("^[a-zA-Z0-9]+$");
    				if (!ps.matcher(source).matches()) {
    					return "";
    				}
    				return null;
    			}
    		},
    		
    		new InputFilter.LengthFilter(14)
    	};
    	edit.setFilters(filters);
    	
    	// Added hidden; the open-keyboard message makes it visible.
    	layout.addView(edit);
    	edit.setVisibility(View.GONE);
	}
	
}
