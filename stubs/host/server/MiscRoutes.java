package server;

import java.util.LinkedHashMap;
import java.util.Map;

/** The stub server's misc/... routes. */
class MiscRoutes {

	static void register() {
		StubServer.route("misc/update", MiscRoutes::update);
	}

	/** The build on offer: {url, buildId}; the app compares buildId with its versionCode. */
	static Object update(Call call) {
		Map<String, Object> datas = new LinkedHashMap<String, Object>();
		datas.put("url", StubServer.data.updateUrl);
		datas.put("buildId", StubServer.data.buildId);
		return Call.ok(datas);
	}
}
