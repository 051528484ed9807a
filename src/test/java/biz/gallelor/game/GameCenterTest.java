/*
 * Checks that the game center calls reach GameCenter: the setup text becomes the title, and the
 * score and achievement lines follow in the order they were sent.
 */
package biz.gallelor.game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class GameCenterTest extends EngineTest {
	@Test
	public void showListsWhatWasSent() {
		App.tstore_setupGameCenter("game 1");
		App.tstore_sendScore("1200");
		App.tstore_sendAchieve("first wave");
		App.tstore_showGameCenter();
		idle();
		ShadowAlertDialog shown = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("game 1", shown.getTitle().toString());
		assertEquals("score 1200\nachievement first wave", shown.getMessage().toString());
	}
}
