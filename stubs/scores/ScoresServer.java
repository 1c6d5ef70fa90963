/*
 * Stand-in for the game's scores server (scores.example/PostScore.aspx), which is not rebuilt.
 * It answers the two requests the game's LeaderBoard makes, from the scores posted to it:
 *   ?type=displayRank&GameKey=..  the best 50 players, best first, as <NewDataSet><row>.. rows;
 *   ?type=postscore&UserId=..&UserName=..&Score=..  keeps the player's best score (a new player,
 *   with no UserId, gets the next id) and answers <Result><UserId>id</UserId></Result>, or -1
 *   when the score is not in the best 50.
 * Scores are kept in memory, and in a file when one is given (a line per player: id, name, score).
 * Start: java -cp target/classes scores.ScoresServer PORT [FILE]; the game reaches it when its JVM
 * has -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT.
 */
package scores;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoresServer implements HttpHandler {

	private static final int TOP = 50;

	/** id, name, score */
	private final List<String[]> players = new ArrayList<>();
	private final File file;
	private final HttpServer server;

	public ScoresServer(int port, File file) throws IOException {
		this.file = file;
		if (file != null && file.exists()) {
			for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
				if (line.split("\t").length == 3) {
					players.add(line.split("\t"));
				}
			}
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/PostScore.aspx", this);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
		String reply;
		synchronized (players) {
			if ("postscore".equals(query.get("type"))) {
				reply = post(query.get("UserId"), query.get("UserName"), query.get("Score"));
			} else {
				reply = ranking();
			}
		}
		byte[] body = reply.getBytes(StandardCharsets.US_ASCII);
		exchange.getResponseHeaders().set("Content-Type", "text/xml");
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private String ranking() {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<NewDataSet>\n");
		List<String[]> ranked = ranked();
		for (int i = 0; i < ranked.size() && i < TOP; i++) {
			String[] player = ranked.get(i);
			xml.append("<row><username>").append(player[1]).append("</username><score>").append(player[2])
					.append("</score><additionaldata>null</additionaldata><userid>").append(player[0])
					.append("</userid></row>\n");
		}
		return xml.append("</NewDataSet>\n").toString();
	}

	private List<String[]> ranked() {
		List<String[]> ranked = new ArrayList<>(players);
		ranked.sort((a, b) -> Integer.parseInt(b[2]) - Integer.parseInt(a[2]));
		return ranked;
	}

	private String post(String userId, String userName, String score) throws IOException {
		String name = clean(userName);
		int points;
		try {
			points = Integer.parseInt(score);
		} catch (NumberFormatException e) {
			points = -1;
		}
		if (name.length() == 0 || points < 0) {
			return "<Result><UserId>-2</UserId></Result>";
		}
		String[] player = null;
		for (String[] known : players) {
			if (known[0].equals(userId)) {
				player = known;
			}
		}
		if (player == null) {
			int next = 1;
			for (String[] known : players) {
				next = Math.max(next, Integer.parseInt(known[0]) + 1);
			}
			player = new String[] { "" + next, name, "" + points };
			players.add(player);
		} else {
			player[1] = name;
			player[2] = "" + Math.max(points, Integer.parseInt(player[2]));
		}
		save();
		int rank = ranked().indexOf(player);
		return "<Result><UserId>" + (rank < TOP ? player[0] : "-1") + "</UserId></Result>";
	}

	private void save() throws IOException {
		if (file != null) {
			StringBuilder lines = new StringBuilder();
			for (String[] player : players) {
				lines.append(player[0]).append('\t').append(player[1]).append('\t').append(player[2]).append('\n');
			}
			Files.write(file.toPath(), lines.toString().getBytes(StandardCharsets.UTF_8));
		}
	}

	/** Printable ASCII only, without the characters XML gives a meaning. */
	private static String clean(String name) {
		StringBuilder clean = new StringBuilder();
		for (char c : (name == null ? "" : name).trim().toCharArray()) {
			if (c >= 32 && c < 127 && "<>&\"\t".indexOf(c) == -1) {
				clean.append(c);
			}
		}
		return clean.toString().trim();
	}

	private static Map<String, String> parse(String query) throws UnsupportedEncodingException {
		Map<String, String> values = new HashMap<>();
		if (query != null) {
			for (String pair : query.split("&")) {
				int equals = pair.indexOf('=');
				if (equals > 0) {
					values.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
				}
			}
		}
		return values;
	}

	public static void main(String[] args) throws IOException {
		ScoresServer server = new ScoresServer(Integer.parseInt(args[0]), args.length > 1 ? new File(args[1]) : null);
		server.start();
		System.out.println("scores stand-in on 127.0.0.1:" + server.getPort());
	}
}
