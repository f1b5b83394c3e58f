package server;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.conscrypt.OpenSSLProvider;

/**
 * Stand-in for the book server the app talks to (book.ereader.example, and the image and download
 * hosts under .example that stubs/hosts maps to this machine): a small working HTTP server on
 * port 80, and HTTPS on 443 for the app's API, with its state in memory. Routes answer the
 * envelope {statusCode, message, datas}; an unknown path answers HTTP 404.
 */
public class StubServer {

	/** One route: returns the envelope (or raw bytes), or throws Call.Fail. */
	public interface Route {
		Object handle(Call call) throws Exception;
	}

	static final Map<String, Route> ROUTES = new HashMap<String, Route>();
	public static Data data = new Data();
	private static HttpServer server;
	private static HttpsServer secureServer;

	static {
		BookRoutes.register();
		MiscRoutes.register();
		UserRoutes.register();
		DetailRoutes.register();
		ReaderRoutes.register();
		CenterRoutes.register();
		MessageRoutes.register();
		ShelfRoutes.register();
	}

	public static void route(String path, Route route) {
		ROUTES.put(path, route);
	}

	/**
	 * Starts once per JVM on ports 80 and 443 (the hosts file points every .example name here).
	 * HTTPS uses the key the build made (pom: tls.store), whose certificate the JVM trusts.
	 */
	public static synchronized void start() throws Exception {
		if (server != null) {
			return;
		}
		String address = System.getProperty("stub.address", "127.0.0.1");
		server = HttpServer.create(new InetSocketAddress(address, 80), 50);
		server.setExecutor(Executors.newFixedThreadPool(4));
		server.createContext("/", StubServer::serve);
		server.start();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
		try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
			keys.load(in, password);
		}
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keys, password);
		// Conscrypt, as the app's client under Robolectric: with it installed, the JDK's own TLS fails.
		SSLContext tls = SSLContext.getInstance("TLS", new OpenSSLProvider());
		tls.init(keyManagers.getKeyManagers(), null, null);
		secureServer = HttpsServer.create(new InetSocketAddress(address, 443), 50);
		secureServer.setHttpsConfigurator(new HttpsConfigurator(tls));
		secureServer.setExecutor(Executors.newFixedThreadPool(4));
		secureServer.createContext("/", StubServer::serve);
		secureServer.start();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
			secureServer.stop(0);
			secureServer = null;
		}
	}

	/** Forgets every user, session and change: the seed catalogue again. */
	public static void reset() {
		data = new Data();
	}

	static void serve(HttpExchange ex) {
		try {
			Call call = new Call(ex, readAll(ex.getRequestBody()));
			String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
			Route route = ROUTES.get(path);
			Object out;
			int http = 200;
			if (route == null && Images.handles(path)) {
				out = Images.png(path);
				call.contentType = "image/png";
			} else if (route == null) {
				out = "no route " + path;
				http = 404;
			} else {
				try {
					synchronized (StubServer.class) {
						out = route.handle(call);
					}
				} catch (Call.Fail f) {
					out = Call.envelope(f.code, f.getMessage(), null);
				}
			}
			byte[] body = out instanceof byte[] ? (byte[]) out
					: (out instanceof String ? (String) out : JSON.toJSONString(out)).getBytes("UTF-8");
			ex.getResponseHeaders().add("Content-Type", call.contentType);
			for (String c : call.setCookies) {
				ex.getResponseHeaders().add("Set-Cookie", c);
			}
			ex.sendResponseHeaders(http, body.length);
			ex.getResponseBody().write(body);
		} catch (Exception e) {
			e.printStackTrace();
			try {
				ex.sendResponseHeaders(500, -1);
			} catch (Exception ignored) {
			}
		} finally {
			ex.close();
		}
	}

	static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}
}
