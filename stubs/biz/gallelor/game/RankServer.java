package biz.gallelor.game;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the game's rank server, which is not rebuilt. It keeps in memory each game's best
 * score per user and the purchase ids it is sent.
 * POST /rank game, user, score: keeps the score if it beats the user's best.
 * GET /rank?game=&page=: ten rows a page, best first, "rank\tuser\tscore" a line.
 * POST /purchase pid, user: keeps "pid\tuser".
 * Start: java -cp target/classes biz.gallelor.game.RankServer [port, 8642]
 */
public class RankServer {
	final Map<String, Map<String, Integer>> games = new HashMap<>();
	final List<String> purchases = new ArrayList<>();
	final HttpServer server;
	
	public RankServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/rank", this::rank);
		server.createContext("/purchase", this::purchase);
		server.start();
	}
	
	public static void main(String[] args) throws IOException {
		new RankServer(args.length > 0 ? Integer.parseInt(args[0]) : 8642);
	}
	
	void stop() {
		server.stop(0);
	}
	
	synchronized void rank(HttpExchange x) throws IOException {
		Map<String, String> p = params(x);
		Map<String, Integer> scores = games.computeIfAbsent(p.get("game"), g -> new HashMap<>());
		StringBuilder page = new StringBuilder();
		if (x.getRequestMethod().equals("POST")) {
			scores.merge(p.get("user"), Integer.parseInt(p.get("score")), Math::max);
		} else {
			List<Map.Entry<String, Integer>> rows = new ArrayList<>(scores.entrySet());
			rows.sort(Map.Entry.<String, Integer>comparingByValue().reversed());
			int first = Integer.parseInt(p.get("page")) * 10;
			for (int i = first; i < rows.size() && i < first + 10; i++) {
				page.append(i + 1).append('\t').append(rows.get(i).getKey()).append('\t').append(rows.get(i).getValue()).append('\n');
			}
		}
		reply(x, page.toString());
	}
	
	synchronized void purchase(HttpExchange x) throws IOException {
		Map<String, String> p = params(x);
		purchases.add(p.get("pid") + "\t" + p.get("user"));
		reply(x, "");
	}
	
	// The query's and the posted form's fields.
	static Map<String, String> params(HttpExchange x) throws IOException {
		Map<String, String> p = new HashMap<>();
		String query = x.getRequestURI().getRawQuery();
		String form = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String field : ((query == null ? "" : query) + "&" + form).split("&")) {
			int i = field.indexOf('=');
			if (i > 0) p.put(field.substring(0, i), URLDecoder.decode(field.substring(i + 1), StandardCharsets.UTF_8));
		}
		return p;
	}
	
	static void reply(HttpExchange x, String body) throws IOException {
		byte[] b = body.getBytes(StandardCharsets.UTF_8);
		x.sendResponseHeaders(200, b.length == 0 ? -1 : b.length);
		OutputStream out = x.getResponseBody();
		out.write(b);
		out.close();
	}
}
