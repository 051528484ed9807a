/*
 * Turns the engine's rank and purchase calls into HTTP requests against the server string read
 * once in the constructor. set stores the game, user and score that the three request methods
 * read, so it must come first: before it the strings are null, which encode sends as empty values,
 * and the score is 0. Each call builds its URL and form on the caller's thread before queuing
 * them, so a later set never changes a request already queued.
 */
package biz.gallelor.game;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import biz.gallelor.monsterzombie2ln.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Talks to the rank server named by R.string.rank_server: posts scores and purchase ids, and
 * fetches pages of a game's ranking for the engine. Requests run in order on one background
 * thread.
 */
class Net {
	String server;
	String gameName, userID;
	int score;
	
	/**
	 * A single thread reads each reply in full before the next request starts, so a page fetched
	 * after a post already counts that score.
	 */
	ExecutorService thread = Executors.newSingleThreadExecutor();
	Handler handler = new Handler(Looper.getMainLooper());
	
	Net(Context context) {
		server = context.getString(R.string.rank_server);
	}
	
	void set(String gameName, String userID, int score) {
		this.gameName = gameName;
		this.userID = userID;
		this.score = score;
	}
	
	void postRank() {
		request("/rank", "game=" + encode(gameName) + "&user=" + encode(userID) + "&score=" + score, false);
	}
	
	// The page's rows, "rank\tuser\tscore" a line and best first, reach the engine on the main thread.
	void getRankList(int page) {
		request("/rank?game=" + encode(gameName) + "&page=" + page, null, true);
	}
	
	void sendPuchaseID(String pid) {
		request("/purchase", "pid=" + encode(pid) + "&user=" + encode(userID), false);
	}
	
	static String encode(String s) {
		try {
			// UTF-8 is always supported, so the catch only satisfies the checked exception.
			return s == null ? "" : URLEncoder.encode(s, "UTF-8");
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
	
	// form is posted when given; else the path is fetched.
	void request(final String path, final String form, final boolean toEngine) {
		thread.execute(new Runnable() {
			public void run() {
				try {
					HttpURLConnection c = (HttpURLConnection)new URL(server + path).openConnection();
					// setDoOutput makes the connection a POST carrying the form; without a form it
					// stays a GET.
					if (form != null) {
						c.setDoOutput(true);
						OutputStream out = c.getOutputStream();
						out.write(form.getBytes("UTF-8"));
						out.close();
					}
					// An HTTP error status makes this throw, so such a reply is only logged and
					// the engine gets no page.
					InputStream in = c.getInputStream();
					ByteArrayOutputStream page = new ByteArrayOutputStream();
					byte[] buf = new byte[4096];
					for (int n; (n = in.read(buf)) > 0; ) page.write(buf, 0, n);
					c.disconnect();
					final byte[] body = page.toByteArray();
					if (toEngine) handler.post(new Runnable() {
						public void run() {
							Native.nativeRankListCB(body);
						}
					});
				} catch (IOException e) {
					Log.e("net", path + ": " + e);
				}
			}
		});
	}
}
