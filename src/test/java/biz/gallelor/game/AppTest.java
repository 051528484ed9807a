/*
 * Checks App's engine-facing static calls on a started Main: layout and teardown, locale,
 * vibration, the home-screen shortcut, store links, the text field, alerts, the activity indicator
 * and text drawn into a bitmap. engine() shows which callbacks each call made, in order.
 */
package biz.gallelor.game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import biz.gallelor.monsterzombie2ln.Main;

import com.tapjoy.TapjoyConnect;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class AppTest extends EngineTest {
	@Test
	public void startBuildsTheLayoutAndStopFreesTheAds() {
		assertSame(main, App.app.main);
		assertSame(main.glView, App.app.adLayout.getChildAt(0));
		assertSame(App.app.adLayout, App.app.edit.getParent());
		assertEquals(View.GONE, App.app.edit.getVisibility());
		assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		// Destroying the activity must drop the banner view and end the Tapjoy session, which
		// nulls its instance.
		controller.pause().stop().destroy();
		assertNull(App.app.admob.adView);
		assertNull(TapjoyConnect.getTapjoyConnectInstance());
	}
	
	@Test
	public void languageIsOneForKoreanOnly() {
		// The default locale gives 0.
		assertEquals(0, App.getLanguage());
		RuntimeEnvironment.setQualifiers("ko");
		assertEquals(1, App.getLanguage());
	}
	
	@Test
	public void vibratePlayRunsTheVibrator() {
		App.vibratePlay(120);
		Vibrator v = (Vibrator)main.getSystemService(Context.VIBRATOR_SERVICE);
		assertTrue(shadowOf(v).isVibrating());
		assertEquals(120, shadowOf(v).getMilliseconds());
	}
	
	@Test
	public void addShortcutBroadcastsTheAppsNameAndLaunchIntent() {
		App.addShortcut();
		Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", sent.getAction());
		assertEquals("Game", sent.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent launch = sent.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(Main.class.getName(), launch.getComponent().getClassName());
		assertTrue(launch.hasCategory(Intent.CATEGORY_LAUNCHER));
		Intent.ShortcutIconResource icon = sent.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
		assertEquals(main.getPackageName() + ":drawable/icon", icon.resourceName);
	}
	
	@Test
	public void goLinkOpensThePickedStore() {
		main.linkPID = "0000123456";
		App.goLink("0");
		// With linkTelecom 0, "0" searches the market for a fixed name and "1" opens the details
		// page of linkPID.
		assertEquals("market://search?q=샘플스튜디오", shadowOf(main).getNextStartedActivity().getDataString());
		App.goLink("1");
		assertEquals("market://details?id=0000123456", shadowOf(main).getNextStartedActivity().getDataString());
		// The other stores open only when their data folder is there, and none is here.
		for (int telecom = 1; telecom <= 3; telecom++) {
			main.linkTelecom = telecom;
			App.goLink("1");
			assertNull(shadowOf(main).getNextStartedActivity());
		}
	}
	
	@Test
	public void editTextTakesAsciiUpTo14AndSendsItOnDone() {
		TextView edit = App.app.edit;
		App.showEditText(true, "name");
		idle();
		assertEquals(View.VISIBLE, edit.getVisibility());
		assertEquals("name", edit.getHint().toString());
		// The back key is consumed while editing, and Done with empty text keeps the field open.
		assertTrue(edit.onKeyPreIme(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
		idle();
		assertEquals(View.VISIBLE, edit.getVisibility());
		// Of these appends, "abc 1" and "한글" leave the text unchanged, "abc123" goes in, and the
		// 12 characters of "XYZ789abcdef" are cut to the 8 that reach the limit of 14.
		edit.append("abc 1");
		edit.append("한글");
		edit.append("abc123");
		edit.append("XYZ789abcdef");
		assertEquals("abc123XYZ789ab", edit.getText().toString());
		edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
		idle();
		assertEquals(View.GONE, edit.getVisibility());
		assertEquals(Arrays.asList("nativeTextFieldCB(abc123XYZ789ab)"), engine());
	}
	
	@Test
	public void alertViewButtonsReportTheirIndex() {
		// The tab-separated fields are title, message and then the buttons; "Later", the neutral
		// one, reports index 1.
		App.showAlertView("Title\tMessage\tYes\tLater\tNo");
		idle();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Title", shadowOf(alert).getTitle().toString());
		assertEquals("Message", shadowOf(alert).getMessage().toString());
		assertEquals("No", alert.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		alert.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		idle();
		assertEquals(Arrays.asList("nativeAlertViewCB(1)"), engine());
	}
	
	@Test
	public void activityIndicatorTellsTheEngineOfItsFocusLossOnce() {
		App.showActivityIndicator(5);
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Three losses of focus must reach the engine as a single call with 0.
		dialog.onWindowFocusChanged(false);
		dialog.onWindowFocusChanged(true);
		dialog.onWindowFocusChanged(false);
		dialog.onWindowFocusChanged(true);
		dialog.onWindowFocusChanged(false);
		assertEquals(Arrays.asList("nativeWindowFocusChanged(0)"), engine());
		App.showActivityIndicator(0);
		idle();
		assertFalse(dialog.isShowing());
	}
	
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void stringDataIsAnRgbaBitmapOfPowerOfTwoSize() {
		// Two lines at size 24 make the 48 of the height; the bitmap is padded to powers of two,
		// 64 high here.
		byte[] data = App.createStringData(100, 20, "Score\n12345", 1, 24, 1);
		int width = (int)App.getStringWidth(), height = (int)App.getStringHeight();
		assertEquals(2 + 48, height);
		assertTrue(width > 40 && width < 128);
		// highestOneBit(width - 1) * 2 is the least power of two at or above width: 100 gives 64 *
		// 2 = 128, and 64 gives 32 * 2 = 64.
		int potWidth = Integer.highestOneBit(width - 1) * 2, potHeight = 64;
		// Four bytes a pixel, RGBA.
		assertEquals(potWidth * potHeight * 4, data.length);
		int drawn = 0;
		// Byte 3 of each pixel is its alpha; over 100 nonzero alphas shows the text was drawn.
		for (int i = 3; i < data.length; i += 4) if (data[i] != 0) drawn++;
		assertTrue(drawn > 100);
	}
}
