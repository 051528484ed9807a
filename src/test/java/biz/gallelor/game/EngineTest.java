/*
 * Base of the tests: before each one a fresh Main is taken through its whole startup, and the log
 * is cleared after that so engine() lists only the callbacks the test itself causes. idle runs the
 * tasks posted to the main looper; await also sleeps between runs, since Net answers from its own
 * thread.
 */
package biz.gallelor.game;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import biz.gallelor.monsterzombie2ln.Main;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

// Starts Main as the launcher would; the engine's calls are App's static methods, its callbacks
// the Native stand-in's log.
@RunWith(RobolectricTestRunner.class)
public abstract class EngineTest {
	ActivityController<Main> controller;
	Main main;
	
	@Before
	public void start() {
		controller = Robolectric.buildActivity(Main.class).setup();
		main = controller.get();
		ShadowLog.clear();
	}
	
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
	
	// What the engine was told, in order.
	static List<String> engine() {
		List<String> calls = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Native")) calls.add(item.msg);
		return calls;
	}
	
	// Waits for the background threads' answers to reach the main thread.
	static void await(BooleanSupplier done) throws InterruptedException {
		// Up to 100 tries 50 ms apart, about five seconds, before the final assert fails.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			idle();
		}
		assertTrue(done.getAsBoolean());
	}
}
