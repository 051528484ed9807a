package biz.gallelor.game;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Stand-in for the T store game center (the store's leaderboard and achievement service), which
 * is not rebuilt: it keeps the setup message, records what is sent, and shows it in a plain dialog.
 */
class GameCenter {
	static String setup;
	static final ArrayList<String> sent = new ArrayList<String>();
	
	static void setup(String msg) { setup = msg; }
	static void sendAchieve(String msg) { sent.add("achievement " + msg); }
	static void sendScore(String msg) { sent.add("score " + msg); }
	
	static void show(Context context) {
		new AlertDialog.Builder(context).setTitle(setup).setMessage(TextUtils.join("\n", sent))
		.setPositiveButton("OK", null).show();
	}
}
