package edu.uci.qa.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.openqa.selenium.json.Json;

/**
 * STAND-IN for the Sauce Labs cloud, which cannot be reached here: a local WebDriver hub at
 * {@code http://localhost:<port>/wd/hub} in front of a chromedriver on this machine.
 *
 * <p>Like the Sauce hub, it takes the Sauce capabilities of a new-session request (platform, version,
 * name, tags, build, ...) for itself, keeps them for the tests to read, and starts a Chrome session with the
 * request's Chrome options on the chromedriver. Every other command is passed to the chromedriver as it is.
 */
public class SauceHub {

	private static final String BASE = "/wd/hub";

	private final String chromedriver;
	private final Json json = new Json();
	private HttpServer server;
	private volatile Map<String, Object> lastCapabilities = Collections.emptyMap();

	/**
	 * @param chromedriver the URL of a running chromedriver, e.g. {@code http://localhost:9515}
	 */
	public SauceHub(String chromedriver) {
		this.chromedriver = chromedriver;
	}

	/**
	 * Starts the hub on a free localhost port.
	 *
	 * @return the hub URL to give as {@code SAUCE_URL}
	 */
	public String start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", this::handle);
		server.start();
		return "http://localhost:" + server.getAddress().getPort() + BASE;
	}

	public void stop() {
		server.stop(0);
	}

	/**
	 * @return the capabilities of the last new-session request, as the client sent them
	 */
	public Map<String, Object> lastCapabilities() {
		return lastCapabilities;
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		if (path.startsWith(BASE)) {
			path = path.substring(BASE.length());
		}
		String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
		if ("POST".equals(exchange.getRequestMethod()) && "/session".equals(path)) {
			body = newSession(body);
		}

		HttpURLConnection connection = (HttpURLConnection) new URL(chromedriver + path).openConnection();
		connection.setRequestMethod(exchange.getRequestMethod());
		connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
		if (!body.isEmpty()) {
			connection.setDoOutput(true);
			try (OutputStream out = connection.getOutputStream()) {
				out.write(body.getBytes(StandardCharsets.UTF_8));
			}
		}
		int status = connection.getResponseCode();
		InputStream answer = status < 400 ? connection.getInputStream() : connection.getErrorStream();
		byte[] response = answer == null ? new byte[0] : readAll(answer);

		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, response.length == 0 ? -1 : response.length);
		if (response.length > 0) {
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(response);
			}
		}
		exchange.close();
	}

	/** Keeps the Sauce capabilities and asks the chromedriver for Chrome with the request's Chrome options. */
	@SuppressWarnings("unchecked")
	private String newSession(String body) {
		Map<String, Object> request = json.toType(body, Json.MAP_TYPE);
		// Only desiredCapabilities is read, so a request sending only W3C capabilities leaves the
		// kept map empty; Sauce also accepts W3C capabilities.
		Map<String, Object> desired = (Map<String, Object>) request.get("desiredCapabilities");
		lastCapabilities = desired == null ? Collections.emptyMap() : desired;

		Map<String, Object> chrome = new HashMap<>();
		// Always Chrome, whatever browser or platform was asked for; Sauce starts the requested
		// browser on the requested platform.
		chrome.put("browserName", "chrome");
		if (lastCapabilities.get("goog:chromeOptions") != null) {
			chrome.put("goog:chromeOptions", lastCapabilities.get("goog:chromeOptions"));
		}
		return json.toJson(Collections.singletonMap("capabilities", Collections.singletonMap("alwaysMatch", chrome)));
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toByteArray();
	}
}
