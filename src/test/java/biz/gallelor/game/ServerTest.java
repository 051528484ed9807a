/*
 * Runs App's rank and store calls against a RankServer on port 8642, started before each test and
 * stopped after it, and waits with await for the replies that Net delivers from its own thread.
 */
package biz.gallelor.game;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

// The rank server stand-in runs on the port that the app's rank_server setting names.
public class ServerTest extends EngineTest {
	RankServer server;
	
	@Before
	public void startServer() throws Exception {
		server = new RankServer(8642);
	}
	
	@After
	public void stopServer() {
		server.stop();
	}
	
	@Test
	public void rankPagesComeBackBestFirstWithEachUsersBest() throws Exception {
		App.connectRank("defense", "kim", 300);
		App.connectRank("defense", "lee", 500);
		App.connectRank("defense", "park", 100);
		// lee's later 200 does not replace the 500, and page 1 holds no rows, so its callback is
		// empty.
		App.connectRank("defense", "lee", 200);
		App.findRankPage(0);
		App.findRankPage(1);
		await(() -> engine().size() == 2);
		assertEquals(Arrays.asList("nativeRankListCB(1\tlee\t500\n2\tkim\t300\n3\tpark\t100\n)", "nativeRankListCB()"), engine());
	}
	
	@Test
	public void storeAnswersUnpaidUntilAProductIsPaid() throws Exception {
		App.storeSearch("gold\tgems");
		App.storePurchase("gems");
		idle();
		assertEquals(Arrays.asList("nativeStoreSearchCB()", "nativeStorePurchaseCB(0)"), engine());
		// Sets kim as the user that the purchase id is sent under.
		App.connectRank("defense", "kim", 10);
		Billing.paid.add("gems");
		App.storeSearch("gold\tgems");
		App.storePurchase("gems");
		idle();
		// Cleared before the assert so that a failure leaves no paid product for other tests.
		Billing.paid.clear();
		assertEquals(Arrays.asList("nativeStoreSearchCB()", "nativeStorePurchaseCB(0)",
				"nativeStoreSearchCB(gems)", "nativeStorePurchaseCB(1)"), engine());
		await(() -> server.purchases.contains("gems\tkim"));
	}
}
