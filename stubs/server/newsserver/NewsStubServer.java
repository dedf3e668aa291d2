/*
 * Stub news server: a small working replacement for the app's news backend, which can't be had.
 * It runs in-process on 127.0.0.1 (port 0) on the JDK's HttpServer. The app keeps its
 * newsbackend.example URLs and reaches this server through the JVM's proxy settings (useAsProxy),
 * so each request's URL path is read here.
 * The news come from a data file, one line an article: category, title, description and picture,
 * separated by tabs; a line with a category alone lists a category with no articles.
 */
package newsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class NewsStubServer {
	public static final Path SHIPPED_DATA = Paths.get("stubs", "news.txt");
	private static final Path PICTURES = Paths.get("stubs", "pictures");
	private static final String PICTURE_BASE_URL = "http://newsbackend.example/admin/";
	private static final String NO_ITEM = "No Item Found.";

	private final List<String> categories = new ArrayList<String>();
	private final List<String[]> articles = new ArrayList<String[]>();
	/** Each comment received, as {user, email, category, title, message}. */
	public final List<String[]> comments = Collections.synchronizedList(new ArrayList<String[]>());
	private final HttpServer server;

	public NewsStubServer(Path dataFile) throws IOException {
		for (String line : Files.readAllLines(dataFile, StandardCharsets.UTF_8)) {
			if (line.trim().isEmpty()) {
				continue;
			}
			String[] fields = line.split("\t");
			if (!categories.contains(fields[0])) {
				categories.add(fields[0]);
			}
			if (fields.length == 4) {
				articles.add(fields);
			}
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** Points the JVM's http proxy at this server, so the app's requests to its backend land here. */
	public NewsStubServer useAsProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		List<String> path = Arrays.asList(exchange.getRequestURI().getRawPath().split("/"));
		int service = path.indexOf("mesh_service");
		String reply = null;
		if (service >= 0 && service + 1 < path.size()) {
			List<String> args = new ArrayList<String>();
			for (String segment : path.subList(service + 2, path.size())) {
				args.add(URLDecoder.decode(segment, "UTF-8"));
			}
			reply = answer(path.get(service + 1), args);
		} else if (path.size() == 3 && path.get(1).equals("admin") && Files.isRegularFile(PICTURES.resolve(path.get(2)))) {
			send(exchange, HttpURLConnection.HTTP_OK, "image/png", Files.readAllBytes(PICTURES.resolve(path.get(2))));
			return;
		}
		if (reply == null) {
			send(exchange, HttpURLConnection.HTTP_NOT_FOUND, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
		} else {
			send(exchange, HttpURLConnection.HTTP_OK, "text/xml; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
		}
	}

	/** Values go out raw: the app turns special characters into tokens before it parses. */
	private String answer(String call, List<String> args) {
		StringBuilder xml = new StringBuilder();
		if (call.equals("GetCategories") && args.isEmpty()) {
			for (String category : categories) {
				xml.append("<category_name>").append(category).append("</category_name>");
			}
			return "<categories>" + (xml.length() == 0 ? "<category_name>" + NO_ITEM + "</category_name>" : xml) + "</categories>";
		}
		if (call.equals("GetRssFeed") && args.size() == 1) {
			for (String[] article : articles) {
				if (article[0].equals(args.get(0))) {
					xml.append("<item><title>").append(article[1]).append("</title><description>").append(article[2])
							.append("</description><image>").append(PICTURE_BASE_URL + article[3]).append("</image></item>");
				}
			}
			return "<rss>" + (xml.length() == 0 ? "<item><title>" + NO_ITEM + "</title></item>" : xml) + "</rss>";
		}
		if (call.equals("SetComments") && args.size() == 5) {
			comments.add(args.toArray(new String[5]));
			return "<result>Comment saved.</result>";
		}
		return null;
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
