// Stand-in for the ad network's server (outside service, not rebuilt here): a JDK HttpServer on
// 127.0.0.1 that serves one folder of data. A POST to /data/chaping.php answers the folder's
// answer file with this server's base address put where the file says @BASE@; a GET answers the
// named file (honouring "Range: bytes=N-"), or 404; every other POST (stats, tc, click and close
// reports) answers 200. Every POST is kept, with its path and body.
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AdServer {

	/** One POST the server got. */
	public static class Post {
		public final String path;
		public final String body;

		Post(String path, String body) {
			this.path = path;
			this.body = body;
		}

		/** The form body's fields, decoded, in order. */
		public Map<String, String> fields() {
			Map<String, String> fields = new LinkedHashMap<String, String>();
			for (String pair : body.split("&")) {
				String[] kv = pair.split("=", 2);
				fields.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
			return fields;
		}

		@Override
		public String toString() {
			return "POST " + path + " " + fields();
		}
	}

	private final File folder;
	private final HttpServer server;
	private final List<Post> posts = new ArrayList<Post>();
	public volatile String answerFile = "answer.txt";

	public AdServer(File folder) throws IOException {
		this.folder = folder;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public String base() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public synchronized List<Post> posts() {
		return new ArrayList<Post>(posts);
	}

	/** The POSTs to one path. */
	public synchronized List<Post> posts(String path) {
		List<Post> found = new ArrayList<Post>();
		for (Post post : posts) {
			if (post.path.equals(path)) {
				found.add(post);
			}
		}
		return found;
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body = exchange.getRequestBody().readAllBytes();
		if (exchange.getRequestMethod().equals("POST")) {
			synchronized (this) {
				posts.add(new Post(path, new String(body, StandardCharsets.UTF_8)));
			}
			byte[] answer = new byte[0];
			if (path.equals("/data/chaping.php")) {
				String text = new String(Files.readAllBytes(new File(folder, answerFile).toPath()),
						StandardCharsets.UTF_8);
				answer = text.replace("@BASE@", base()).getBytes(StandardCharsets.UTF_8);
			}
			send(exchange, 200, answer);
			return;
		}
		File file = new File(folder, path);
		if (!file.isFile()) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] data = Files.readAllBytes(file.toPath());
		String range = exchange.getRequestHeaders().getFirst("Range");
		int from = range == null ? 0 : Integer.parseInt(range.replaceAll("[^0-9]", ""));
		send(exchange, from > 0 ? 206 : 200, Arrays.copyOfRange(data, Math.min(from, data.length), data.length));
	}

	private static void send(HttpExchange exchange, int status, byte[] data) throws IOException {
		exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
		OutputStream out = exchange.getResponseBody();
		out.write(data);
		out.close();
	}
}
