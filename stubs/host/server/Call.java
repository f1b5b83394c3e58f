/*
 * Parses one HttpExchange into method, host without port, params from the raw query and body
 * (multipart read as ISO-8859-1, fields re-decoded as UTF-8) and cookies; the session token maps
 * to StubServer.data.sessions for user() and needUser(). login and logout queue Set-Cookie values,
 * and Fail carries a status code.
 */
package server;

import com.sun.net.httpserver.HttpExchange;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** One request to the stub server: its parameters (query, form or multipart), files and session. */
public class Call {

	/** Ends a route with statusCode != 200 and a message the app shows. */
	public static class Fail extends RuntimeException {
		final int code;

		public Fail(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	public static final String SESSION_COOKIE = "zentarix_token";

	public final String method;
	public final String host;
	public final Map<String, String> params = new HashMap<String, String>();
	public final Map<String, byte[]> files = new HashMap<String, byte[]>();
	final Map<String, String> cookies = new HashMap<String, String>();
	final List<String> setCookies = new ArrayList<String>();
	String contentType = "application/json; charset=utf-8";
	private String token;

	Call(HttpExchange ex, byte[] body) throws Exception {
		method = ex.getRequestMethod();
		host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":.*", "");
		parseQuery(ex.getRequestURI().getRawQuery());
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		if (type.startsWith("multipart/form-data")) {
			parseMultipart(body, type.substring(type.indexOf("boundary=") + 9));
		} else {
			parseQuery(new String(body, "UTF-8"));
		}
		String cookies = ex.getRequestHeaders().getFirst("Cookie");
		if (cookies != null) {
			for (String c : cookies.split(";\\s*")) {
				if (c.indexOf('=') > 0) {
					this.cookies.put(c.substring(0, c.indexOf('=')), c.substring(c.indexOf('=') + 1));
				}
				if (c.startsWith(SESSION_COOKIE + "=")) {
					token = c.substring(SESSION_COOKIE.length() + 1);
				}
			}
		}
	}

	private void parseQuery(String q) throws Exception {
		if (q == null || q.isEmpty()) {
			return;
		}
		for (String pair : q.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}

	private void parseMultipart(byte[] body, String boundary) throws Exception {
		String text = new String(body, "ISO-8859-1");
		for (String part : text.split("--" + boundary)) {
			int headEnd = part.indexOf("\r\n\r\n");
			if (headEnd < 0) {
				continue;
			}
			String head = part.substring(0, headEnd);
			String value = part.substring(headEnd + 4, Math.max(headEnd + 4, part.length() - 2));
			String name = head.replaceFirst("(?s).*\\bname=\"([^\"]*)\".*", "$1");
			if (head.contains("filename=")) {
				files.put(name, value.getBytes("ISO-8859-1"));
			} else {
				params.put(name, new String(value.getBytes("ISO-8859-1"), "UTF-8"));
			}
		}
	}

	public String param(String name) {
		return params.get(name);
	}

	/** The parameter, or a Fail with the message when it is missing or empty. */
	public String need(String name, String message) {
		String v = params.get(name);
		if (v == null || v.trim().isEmpty()) {
			throw new Fail(400, message);
		}
		return v.trim();
	}

	public int intParam(String name, int otherwise) {
		try {
			return Integer.parseInt(params.get(name));
		} catch (Exception e) {
			return otherwise;
		}
	}

	/** The logged-in user of this request's cookie, or null. */
	public Data.User user() {
		return token == null ? null : StubServer.data.sessions.get(token);
	}

	public Data.User needUser() {
		Data.User u = user();
		if (u == null) {
			throw new Fail(401, "请先登录");
		}
		return u;
	}

	public void login(Data.User u) {
		token = StubServer.data.newSession(u);
		setCookies.add(SESSION_COOKIE + "=" + token + "; Path=/");
	}

	public void logout() {
		if (token != null) {
			StubServer.data.sessions.remove(token);
		}
		setCookies.add(SESSION_COOKIE + "=deleted; Path=/; Max-Age=0");
	}

	public static Map<String, Object> envelope(int code, String message, Object datas) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("statusCode", code);
		m.put("message", message);
		if (datas != null) {
			m.put("datas", datas);
		}
		return m;
	}

	public static Map<String, Object> ok(Object datas) {
		return envelope(200, "ok", datas);
	}

	/** One page of a list as {total, current_page, last_page, data}; page from the "page" parameter. */
	public Map<String, Object> page(List<?> all, int perPage) {
		int last = Math.max(1, (all.size() + perPage - 1) / perPage);
		int page = Math.max(1, intParam("page", 1));
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("total", all.size());
		m.put("per_page", perPage);
		m.put("current_page", page);
		m.put("last_page", last);
		// With 5 rows and perPage 2, last is 3; page 4 gives from 5 and an empty data list.
		int from = Math.min(all.size(), (page - 1) * perPage);
		m.put("data", new ArrayList<Object>(all.subList(from, Math.min(all.size(), from + perPage))));
		return m;
	}
}
