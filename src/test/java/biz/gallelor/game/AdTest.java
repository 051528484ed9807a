/*
 * Drives App's ad calls as the engine would and checks the views: adMob 1 shows the banner and 0
 * hides it, 2 shows an interstitial and 3 one followed by the banner, adTapjoy places or removes
 * the display ad, and showTapjoy opens one of three dialogs. idle runs the ad answers posted to
 * the main looper before each check.
 */
package biz.gallelor.game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.RelativeLayout;

import biz.gallelor.monsterzombie2ln.Main;

import com.google.ads.AdView;
import com.tapjoy.TapjoyConnect;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class AdTest extends EngineTest {
	@Test
	@Config(qualifiers = "w1280dp-h720dp")
	public void bannerIsPlacedAndShownOnceItsAdArrives() {
		AdView banner = App.app.admob.adView;
		App.adMob(1);
		idle();
		assertEquals(437, (int)banner.getX());
		assertEquals(0, (int)banner.getY());
		assertEquals(View.VISIBLE, banner.getVisibility());
		// Pausing hides a shown banner and resuming shows it again, but a banner stopped with 0
		// stays hidden through both.
		controller.pause();
		assertEquals(View.GONE, banner.getVisibility());
		controller.resume();
		assertEquals(View.VISIBLE, banner.getVisibility());
		App.adMob(0);
		idle();
		assertEquals(View.GONE, banner.getVisibility());
		controller.pause().resume();
		assertEquals(View.GONE, banner.getVisibility());
	}
	
	@Test
	public void anAdArrivingAfterStopIsNotShown() {
		// The load started by 1 is only answered at idle, after 0, and that late answer must not
		// show the banner.
		App.adMob(1);
		App.adMob(0);
		idle();
		assertEquals(View.GONE, App.app.admob.adView.getVisibility());
	}
	
	@Test
	public void interstitialShowsAndThenTheBannerWhenAsked() {
		App.adMob(2);
		idle();
		Dialog ad = ShadowDialog.getLatestDialog();
		assertTrue(ad.isShowing());
		ad.dismiss();
		idle();
		assertEquals(View.GONE, App.app.admob.adView.getVisibility());
		App.adMob(3);
		idle();
		ad = ShadowDialog.getLatestDialog();
		assertTrue(ad.isShowing());
		ad.dismiss();
		idle();
		assertEquals(View.VISIBLE, App.app.admob.adView.getVisibility());
	}
	
	@Test
	public void servicesSetToNAreOff() {
		ActivityController<Main> off = Robolectric.buildActivity(Main.class);
		// Set before setup so that onCreate already sees the "N" values.
		off.get().admobCPC = "N";
		off.get().tapjoyKEY = "N";
		off.setup();
		assertNull(App.app.admob);
		assertNull(App.app.tapjoy);
		// With both services off these calls must do nothing, not even open a dialog.
		App.adMob(1);
		App.showTapjoy(0);
		idle();
		assertNull(ShadowDialog.getLatestDialog());
	}
	
	@Test
	@Config(qualifiers = "w240dp-h400dp")
	public void displayAdGoesTopRightAndIsRemovedAlone() {
		RelativeLayout layout = App.app.adLayout;
		int children = layout.getChildCount();
		App.adTapjoy(1);
		idle();
		View ad = layout.getChildAt(children);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)ad.getLayoutParams();
		// The 320 x 50 display ad is scaled to the 240 width: 50 * 240 / 320 = 37.5, kept as 37.
		assertEquals(240, params.width);
		assertEquals(37, params.height);
		assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_RIGHT]);
		assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_TOP]);
		App.adTapjoy(0);
		idle();
		assertNull(ad.getParent());
		assertEquals(children, layout.getChildCount());
		// Removing the display ad leaves the layout's other children, with the GL view still
		// first.
		assertSame(main.glView, layout.getChildAt(0));
	}
	
	@Test
	public void showTapjoyOpensTheOfferWallAndAds() {
		String[] shown = { "Offer wall", "Full screen ad", "Daily reward ad" };
		for (int type = 0; type < 3; type++) {
			App.showTapjoy(type);
			idle();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(shown[type], shadowOf(dialog).getTitle().toString());
			dialog.dismiss();
		}
	}
	
	@Test
	public void earnedPointsAreSpentAndCreditedToTheEngine() {
		// The balance starts at 80; each credit below is spent from it, so after 30 it is 50.
		TapjoyConnect.getTapjoyConnectInstance().points = 80;
		controller.pause().resume();
		App.app.tapjoy.earnedTapPoints(0);
		// Earning 0 tells the engine nothing.
		assertEquals(Arrays.asList(), engine());
		App.app.tapjoy.earnedTapPoints(30);
		assertEquals(Arrays.asList("nativeTapjoyEarned(30)"), engine());
		assertEquals(50, TapjoyConnect.getTapjoyConnectInstance().points);
		App.app.tapjoy.earnedTapPoints(20);
		assertEquals(Arrays.asList("nativeTapjoyEarned(30)", "nativeTapjoyEarned(20)"), engine());
	}
}
