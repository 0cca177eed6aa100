/*
 * Stand-in for the vendor's HTTP JSON API (GlobalVariable.urlApi, urlApiGetConfig), which can't be
 * had here. A small working server on 127.0.0.1 that answers the app's calls from one data file
 * (stubs/apistub/data.json). Run it alone: ApiServer <port> [data file]; tests and the app's start
 * run it in-process through start(...).
 */
package apistub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ApiServer {

	/** A route answers with a String (sent as is), a byte[] (a PNG), or a JSON value (sent as JSON). */
	public interface Route {
		Object handle(Call call) throws Exception;
	}

	/** One request: its path below the base, and its query and form parameters. */
	public static final class Call {
		public final String path;
		public final Map<String, String> params;
		/** The raw query string (before decoding), as the app signed it. */
		public final String rawQuery;

		Call(String path, Map<String, String> params, String rawQuery) {
			this.path = path;
			this.params = params;
			this.rawQuery = rawQuery;
		}

		public String param(String name) {
			return params.get(name);
		}
	}

	private final HttpServer http;
	private final Map<String, Route> routes = new HashMap<String, Route>();
	private final JSONObject data;
	private UserRoutes users;

	private ApiServer(int port, File dataFile) throws Exception {
		data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::serve);
		// route classes register here
		users = UserRoutes.register(this);
		CatalogRoutes.register(this);
		PlayerRoutes.register(this);
	}

	public static ApiServer start(int port, File dataFile) throws Exception {
		ApiServer server = new ApiServer(port, dataFile);
		server.http.start();
		return server;
	}

	public void stop() {
		http.stop(0);
	}

	/** The base URL that GlobalVariable.urlApi takes: http://127.0.0.1:port/ */
	public String base() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	public JSONObject data() {
		return data;
	}

	/** The users' state: tokens, favourites, recently watched, VIP. */
	public UserRoutes users() {
		return users;
	}

	/** A path ending in "/" answers every path below it that has no route of its own. */
	public void route(String path, Route route) {
		routes.put(path, route);
	}

	/** The first object in array whose key has this value (compared as text), or null. */
	public static JSONObject find(JSONArray array, String key, Object value) throws Exception {
		for (int i = 0; i < array.length(); i++) {
			if (String.valueOf(array.getJSONObject(i).opt(key)).equals(String.valueOf(value))) {
				return array.getJSONObject(i);
			}
		}
		return null;
	}

	/** The API's envelope: {"e":0,"r":payload}. */
	public static JSONObject ok(Object r) throws Exception {
		return new JSONObject().put("e", 0).put("r", r);
	}

	/** The API's envelope for an error: {"e":code,"r":message}. */
	public static JSONObject error(int code, String message) throws Exception {
		return new JSONObject().put("e", code).put("r", message);
	}

	private void serve(HttpExchange ex) throws IOException {
		byte[] body;
		String type = "application/json; charset=utf-8";
		int status = 200;
		try {
			String path = ex.getRequestURI().getPath().replaceFirst("^/+", "").replaceFirst("/+$", "");
			String rawQuery = ex.getRequestURI().getRawQuery();
			Map<String, String> params = new LinkedHashMap<String, String>();
			parse(rawQuery, params);
			if ("POST".equals(ex.getRequestMethod())) {
				parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
			}
			Route route = routes.get(path);
			for (int i = path.lastIndexOf('/'); route == null && i > 0; i = path.lastIndexOf('/', i - 1)) {
				route = routes.get(path.substring(0, i + 1));
			}
			Object answer = route == null ? null : route.handle(new Call(path, params, rawQuery));
			if (answer == null) {
				status = 404;
				body = error(404, "not found: " + path).toString().getBytes(StandardCharsets.UTF_8);
			} else if (answer instanceof byte[]) {
				body = (byte[]) answer;
				type = "image/png";
			} else {
				body = answer.toString().getBytes(StandardCharsets.UTF_8);
				if (answer instanceof String) {
					type = "text/html; charset=utf-8";
				}
			}
		} catch (Exception e) {
			status = 500;
			body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private static void parse(String query, Map<String, String> into) throws IOException {
		if (query == null || query.isEmpty()) {
			return;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
		}
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		File file = new File(args.length > 1 ? args[1] : "stubs/apistub/data.json");
		ApiServer server = start(port, file);
		System.out.println("API stand-in at " + server.base());
	}
}
