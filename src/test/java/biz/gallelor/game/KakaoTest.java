/*
 * Checks goKakaoLink both ways: with no activity taking kakaolink URIs it returns false and shows
 * a Korean alert with a single button, and once the package manager holds KakaoTalk's share
 * activity with a filter for that scheme it returns true and starts the link, whose url carries
 * linkPID.
 */
package biz.gallelor.game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

public class KakaoTest extends EngineTest {
	@Test
	public void withoutKakaoTalkTheAlertShows() {
		assertFalse(App.goKakaoLink());
		idle();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("카카오톡이 설치되어 있지 않습니다", shadowOf(alert).getMessage().toString());
		assertEquals("확인", alert.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		assertFalse(alert.getButton(AlertDialog.BUTTON_NEUTRAL).isShown());
	}
	
	@Test
	public void withKakaoTalkTheLinkIsSent() throws Exception {
		ComponentName talk = new ComponentName("com.kakao.talk", "com.kakao.talk.Share");
		ShadowPackageManager pm = shadowOf(main.getPackageManager());
		pm.addActivityIfNotPresent(talk);
		// The filter lets the package manager match the link's ACTION_VIEW intent with its
		// kakaolink scheme, which KakaoLink.isAvailable queries for.
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addDataScheme("kakaolink");
		pm.addIntentFilterForActivity(talk, filter);
		main.linkPID = "0000123456";
		assertTrue(App.goKakaoLink());
		Uri link = shadowOf(main).getNextStartedActivity().getData();
		assertTrue(link.getQueryParameter("msg").startsWith("★"));
		assertEquals("http://m.tstore.co.kr/userpoc/mp.jsp?pid=0000123456", link.getQueryParameter("url"));
	}
}
