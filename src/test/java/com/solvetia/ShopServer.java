/*
 * Runs the shop server from stubs/shop/server.py as one python3 child process shared by every test
 * in the JVM, and talks to it over HTTP. start launches the process on first use, then calls the
 * reset control until the server answers. That single loop both waits out startup and clears state
 * left by earlier tests. control and post share one request helper, which picks the scheme from
 * the path.
 */
package com.solvetia;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Starts the shop stand-in (stubs/shop/server.py, its log in target/shop.log) once for the JVM,
 * stops it when the JVM ends, and calls its test controls.
 */
public final class ShopServer {
	/**
	 * Null until the first start; from then on it is kept for the whole JVM and destroyed by the
	 * shutdown hook.
	 */
	private static Process server;

	/** Starts the stand-in if needed and forgets all its state. */
	public static synchronized void start() throws Exception {
		if (server == null) {
			server = new ProcessBuilder("python3", "stubs/shop/server.py").redirectErrorStream(true)
					.redirectOutput(new File("target/shop.log")).start();
			Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
		}
		// Makes up to 100 tries 100 ms apart, about ten seconds, before giving up. A refused
		// connection arrives as an IOException and so means the server has not started yet.
		for (int i = 0; i < 100; i++) {
			try {
				control("POST", "/stub/reset");
				return;
			} catch (IOException e) {
				Thread.sleep(100);
			}
		}
		throw new IllegalStateException("the shop stand-in did not start");
	}

	/** Calls a test control of the stand-in and returns its answer. */
	public static String control(String method, String path) throws IOException {
		return call(method, path, null);
	}

	/** Posts a form (already encoded) to the shop, as another customer would. */
	public static String post(String query, String form) throws IOException {
		return call("POST", "/app.php?" + query, form);
	}

	private static String call(String method, String path, String form) throws IOException {
		String scheme = path.startsWith("/app.php") ? "https" : "http"; // the shop serves app.php over https only
		HttpURLConnection c = (HttpURLConnection) new URL(scheme + "://www.shop.example" + path).openConnection();
		c.setRequestMethod(method);
		if (form != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
		}
		// An error status makes getInputStream throw IOException, which the retry loop in start
		// relies on and which fails a test.
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
