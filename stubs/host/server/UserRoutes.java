package server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

/**
 * The stub server's account routes (user/login, register, forgot password, SSO bind, logout,
 * profile, password, other-user-info). No SMS or mail here: verification codes and the
 * forgot-password mail are printed on the server's console.
 */
class UserRoutes {

	/** Cookie naming the SSO account a sign-in came from until it is bound or skipped. */
	static final String SSO_COOKIE = "zentarix_sso";

	private static final Random RANDOM = new Random();

	static void register() {
		StubServer.route("user/login", UserRoutes::login);
		StubServer.route("user/register-veri", UserRoutes::registerVeri);
		StubServer.route("user/tel-register", UserRoutes::telRegister);
		StubServer.route("user/email-register", UserRoutes::emailRegister);
		StubServer.route("user/tel-forgot-passwd", UserRoutes::telForgotPasswd);
		StubServer.route("user/email-forgot-passwd", UserRoutes::emailForgotPasswd);
		StubServer.route("user/sso-login", UserRoutes::ssoLogin);
		StubServer.route("user/binding", UserRoutes::binding);
		StubServer.route("user/not-binding", UserRoutes::notBinding);
		StubServer.route("user/logout", UserRoutes::logout);
		StubServer.route("user/change-user-info", UserRoutes::changeUserInfo);
		StubServer.route("user/change-password", UserRoutes::changePassword);
		StubServer.route("user/other-user-info", UserRoutes::otherUserInfo);
	}

	/** The user who signs in with this name: phone number, email or user name. */
	static Data.User byName(String name) {
		for (Data.User u : StubServer.data.users.values()) {
			if (name.equals(u.tel) || name.equalsIgnoreCase(String.valueOf(u.email)) || name.equals(u.username)) {
				return u;
			}
		}
		return null;
	}

	static boolean nicknameTaken(String nickname, Data.User except) {
		for (Data.User u : StubServer.data.users.values()) {
			if (u != except && nickname.equals(u.nickname)) {
				return true;
			}
		}
		return false;
	}

	/** UserInfo: {uid, nickname, avatar, sex, tel}; the phone only for the user himself. */
	static Map<String, Object> info(Data.User u, boolean own) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("uid", String.valueOf(u.uid));
		m.put("nickname", u.nickname);
		m.put("avatar", u.avatar);
		m.put("sex", u.sex);
		m.put("tel", own ? u.tel : null);
		return m;
	}

	/**
	 * UserData as the viewer sees the user: counters from Data (notes = comments of type Note,
	 * followers = users following him, friends = users he follows, newFollowers = followers he
	 * does not follow back, messages = messages sent to him) and the relation 0 none, 1 the
	 * viewer follows him, 2 both follow each other.
	 */
	static Map<String, Object> userData(Data.User u, Data.User viewer) {
		Data d = StubServer.data;
		int notes = 0;
		for (Data.Comment c : d.comments) {
			if (c.uid == u.uid && "Note".equals(c.type)) {
				notes++;
			}
		}
		int followers = 0;
		int newFollowers = 0;
		for (Data.User o : d.users.values()) {
			if (o.follows.contains(u.uid)) {
				followers++;
				if (!u.follows.contains(o.uid)) {
					newFollowers++;
				}
			}
		}
		int messages = 0;
		for (Data.Message msg : d.messages) {
			if (msg.to == u.uid) {
				messages++;
			}
		}
		int relation = 0;
		if (viewer != null && viewer != u && viewer.follows.contains(u.uid)) {
			relation = u.follows.contains(viewer.uid) ? 2 : 1;
		}
		boolean own = viewer == u;
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("uid", String.valueOf(u.uid));
		m.put("username", u.username);
		m.put("email", own ? u.email : null);
		m.put("notes", notes);
		m.put("followers", followers);
		m.put("friends", u.follows.size());
		m.put("newFollowers", newFollowers);
		m.put("messages", messages);
		m.put("relation", relation);
		m.put("info", info(u, own));
		return m;
	}

	/** Starts a session for the user and answers UserEntity. */
	static Object signIn(Call call, Data.User u) {
		call.login(u);
		return Call.envelope(200, "登录成功", userData(u, u));
	}

	static Object login(Call call) {
		String name = call.need("name", "请输入用户名和密码！");
		String password = call.need("password", "请输入用户名和密码！");
		Data.User u = byName(name);
		if (u == null) {
			throw new Call.Fail(404, "用户不存在");
		}
		if (!password.equals(u.password)) {
			throw new Call.Fail(403, "密码错误");
		}
		return signIn(call, u);
	}

	/** A new six-digit code for the phone (type=1: forgot password, the number must be registered). */
	static Object registerVeri(Call call) {
		String tel = call.need("tel", "请输入手机号码");
		boolean known = byName(tel) != null;
		if ("1".equals(call.param("type")) && !known) {
			throw new Call.Fail(404, "该手机号未注册");
		}
		if (!"1".equals(call.param("type")) && known) {
			throw new Call.Fail(409, "该手机号已注册");
		}
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		StubServer.data.codes.put(tel, code);
		System.out.println("[stub SMS] verification code for " + tel + ": " + code);
		return Call.envelope(200, "验证码已发送", null);
	}

	/** Checks and uses up the code last sent to the phone. */
	static void checkCode(Call call, String tel) {
		String veri = call.need("veri", "请输入验证码");
		if (!veri.equals(StubServer.data.codes.get(tel))) {
			throw new Call.Fail(400, "验证码错误");
		}
		StubServer.data.codes.remove(tel);
	}

	static Data.User newUser(Call call, String nickname) {
		if (nicknameTaken(nickname, null)) {
			throw new Call.Fail(409, "该昵称已被使用");
		}
		Data.User u = new Data.User();
		u.uid = StubServer.data.nextId();
		u.nickname = nickname;
		u.sex = "1".equals(call.param("sex")) ? "女" : "男";
		return u;
	}

	static Object telRegister(Call call) {
		String tel = call.need("tel", "请输入手机号码");
		if (byName(tel) != null) {
			throw new Call.Fail(409, "该手机号已注册");
		}
		checkCode(call, tel);
		Data.User u = newUser(call, call.need("nickname", "请输入昵称"));
		u.password = call.need("password", "请输入密码");
		u.tel = tel;
		u.username = tel;
		StubServer.data.users.put(u.uid, u);
		return Call.envelope(200, "注册成功", null);
	}

	static Object emailRegister(Call call) {
		String email = call.need("email", "请输入邮箱");
		if (byName(email) != null) {
			throw new Call.Fail(409, "该邮箱已注册");
		}
		Data.User u = newUser(call, call.need("nickname", "请输入昵称"));
		u.password = call.need("password", "请输入密码");
		u.email = email;
		u.username = email;
		StubServer.data.users.put(u.uid, u);
		return Call.envelope(200, "注册成功", null);
	}

	static Object telForgotPasswd(Call call) {
		String tel = call.need("tel", "请输入手机号码");
		Data.User u = byName(tel);
		if (u == null || !tel.equals(u.tel)) {
			throw new Call.Fail(404, "该手机号未注册");
		}
		checkCode(call, tel);
		u.password = call.need("password", "请输入新密码");
		return Call.envelope(200, "密码已重置", null);
	}

	/** Sets a new random password and "mails" it (printed on the console). */
	static Object emailForgotPasswd(Call call) {
		String email = call.need("email", "请输入邮箱");
		Data.User u = byName(email);
		if (u == null || !email.equalsIgnoreCase(u.email)) {
			throw new Call.Fail(404, "该邮箱未注册");
		}
		u.password = String.format("%08d", RANDOM.nextInt(100000000));
		System.out.println("[stub mail] to " + u.email + ": your new password is " + u.password);
		return Call.envelope(200, "新密码已发送到邮箱", null);
	}

	/**
	 * Weibo {uid, access_key}, QQ {openid, access_token} or WeChat {code}: signs in the account
	 * bound to that SSO account; otherwise remembers it in a cookie and answers 401 (bind next).
	 * WeChat's code stands for its account: there is no WeChat here to trade it for an openid.
	 */
	static Object ssoLogin(Call call) {
		String account = call.param("uid") != null ? "sina:" + call.param("uid")
				: call.param("openid") != null ? "qq:" + call.param("openid")
				: "weixin:" + call.need("code", "授权失败");
		Data.User u = StubServer.data.ssoAccounts.get(account);
		if (u != null) {
			return signIn(call, u);
		}
		call.setCookies.add(SSO_COOKIE + "=" + account + "; Path=/");
		throw new Call.Fail(401, "请绑定账号");
	}

	static String pendingSso(Call call) {
		String account = call.cookies.get(SSO_COOKIE);
		if (account == null) {
			throw new Call.Fail(400, "请先用第三方账号登录");
		}
		call.setCookies.add(SSO_COOKIE + "=deleted; Path=/; Max-Age=0");
		return account;
	}

	/** Binds the pending SSO account to an existing account {name, password} and signs in. */
	static Object binding(Call call) {
		String name = call.need("name", "用户名或密码不能为空");
		String password = call.need("password", "用户名或密码不能为空");
		Data.User u = byName(name);
		if (u == null || !password.equals(u.password)) {
			throw new Call.Fail(403, "用户名或密码错误");
		}
		StubServer.data.ssoAccounts.put(pendingSso(call), u);
		return signIn(call, u);
	}

	/** Makes a new account for the pending SSO account and signs in. */
	static Object notBinding(Call call) {
		String account = pendingSso(call);
		Data.User u = new Data.User();
		u.uid = StubServer.data.nextId();
		u.username = account;
		u.nickname = "读者" + u.uid;
		StubServer.data.users.put(u.uid, u);
		StubServer.data.ssoAccounts.put(account, u);
		return signIn(call, u);
	}

	static Object logout(Call call) {
		call.logout();
		return Call.envelope(200, "已退出登录", null);
	}

	/** Multipart {sex 0 male / 1 female, nickname, avatar file}; answers {avatar}. */
	static Object changeUserInfo(Call call) {
		Data.User u = call.needUser();
		String nickname = call.need("nickname", "昵称不能为空");
		if (nickname.length() > 14) {
			throw new Call.Fail(400, "昵称长度不得超过14个字符！");
		}
		if (nicknameTaken(nickname, u)) {
			throw new Call.Fail(409, "该昵称已被使用");
		}
		u.nickname = nickname;
		if (call.param("sex") != null) {
			u.sex = "1".equals(call.param("sex")) ? "女" : "男";
		}
		byte[] avatar = call.files.get("avatar");
		if (avatar != null) {
			u.avatar = u.uid + "-" + StubServer.data.nextId() + ".jpg";
			StubServer.data.avatars.put(u.avatar, avatar);
		}
		Map<String, Object> datas = new LinkedHashMap<String, Object>();
		datas.put("avatar", u.avatar);
		return Call.envelope(200, "修改成功", datas);
	}

	static Object changePassword(Call call) {
		Data.User u = call.needUser();
		String old = call.need("oldpassword", "请输入旧密码");
		String password = call.need("newpassword", "请输入新密码");
		if (!old.equals(u.password)) {
			throw new Call.Fail(403, "输入的旧密码不符");
		}
		u.password = password;
		return Call.envelope(200, "密码修改成功", null);
	}

	static Object otherUserInfo(Call call) {
		Data.User u = StubServer.data.users.get(call.intParam("uid", -1));
		if (u == null) {
			throw new Call.Fail(404, "用户不存在");
		}
		return Call.ok(userData(u, call.user()));
	}
}
