package server;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the book server the app talks to (book.ereader.example, and the image and download
 * hosts under .example that stubs/hosts maps to this machine): a small working HTTP server on
 * port 80 with its state in memory. Routes answer the envelope {statusCode, message, datas};
 * an unknown path answers HTTP 404.
 */
public class StubServer {

	/** One route: returns the envelope (or raw bytes), or throws Call.Fail. */
	public interface Route {
		Object handle(Call call) throws Exception;
	}

	static final Map<String, Route> ROUTES = new HashMap<String, Route>();
	public static Data data = new Data();
	private static HttpServer server;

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

	/** Starts once per JVM on port 80 (the hosts file points every .example name here). */
	public static synchronized void start() throws Exception {
		if (server != null) {
			return;
		}
		server = HttpServer.create(new InetSocketAddress(System.getProperty("stub.address", "127.0.0.1"), 80), 50);
		server.setExecutor(Executors.newFixedThreadPool(4));
		server.createContext("/", StubServer::serve);
		server.start();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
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
