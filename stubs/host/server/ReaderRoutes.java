package server;

import com.alibaba.fastjson.JSON;

import java.util.LinkedHashMap;
import java.util.Map;

/** The stub server's route for the reader: an error report on a passage (comment/correct-error). */
class ReaderRoutes {

	static void register() {
		StubServer.route("comment/correct-error", ReaderRoutes::correctError);
	}

	/** book, cid, ref_start, ref_end, quote and correction; kept in Data.corrections as JSON. */
	static Object correctError(Call call) {
		Data.User u = call.needUser();
		Data.Book b = DetailRoutes.book(call.need("book", "缺少书籍"));
		Map<String, Object> c = new LinkedHashMap<String, Object>();
		c.put("uid", u.uid);
		c.put("book", b.id);
		c.put("cid", call.param("cid"));
		c.put("ref_start", call.param("ref_start"));
		c.put("ref_end", call.param("ref_end"));
		c.put("quote", call.param("quote"));
		c.put("correction", call.need("correction", "纠错内容不能为空！"));
		c.put("from_", call.param("from_"));
		StubServer.data.corrections.add(JSON.toJSONString(c));
		return Call.envelope(200, "纠错提交成功，谢谢！", null);
	}
}
