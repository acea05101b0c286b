/*
 * Binds five account paths on a StubServer to handlers that answer with StubServer.ok or fail
 * maps. The name check and registration first require the request's pwd to equal the md5 of its
 * listed fields and a salt. Registration and login each store a fresh random token on the account.
 */
package stub;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.UUID;

/**
 * The stand-in server's account endpoints: name check, register, login, forgotten password and
 * closing an account.
 */
final class Accounts {

	private Accounts() {
	}

	static void register(StubServer server) {
		server.on("/user/checkuser.php", Accounts::checkUser);
		server.on("/user/register.php", Accounts::registerUser);
		server.on("/api/login.php", Accounts::login);
		server.on("/user/findpasswd.php", Accounts::findPassword);
		server.on("/user/logout.php", Accounts::logout);
	}

	/** Lowercase MD5 hex, as the app signs its requests. */
	static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	static Map<String, Object> checkUser(StubServer server, StubServer.Request r) {
		String user = r.get("user");
		if (!md5(user + r.get("stemp") + "YOUR_CHECKUSER_SALT").equals(r.get("pwd")))
			return StubServer.fail("3", "请求校验失败");
		if (server.accounts.containsKey(user))
			return StubServer.fail("1", "用户名已被注册");
		return StubServer.ok("用户名可以使用");
	}

	static Map<String, Object> registerUser(StubServer server, StubServer.Request r) {
		String user = r.get("user");
		String upass = r.get("upass");
		if (!md5(r.get("udid") + r.get("mac") + user + upass + "YOUR_REGISTER_SALT").equals(r.get("pwd")))
			return StubServer.fail("3", "请求校验失败");
		String password = StubServer.decode64(upass);
		if (user.length() < 6 || password.length() < 6)
			return StubServer.fail("2", "用户名或密码太短");
		synchronized (server.accounts) {
			if (server.accounts.containsKey(user))
				return StubServer.fail("1", "用户名已被注册");
			StubServer.Account account = server.addAccount(user, password);
			account.udid = r.get("udid");
			account.token = UUID.randomUUID().toString();
			return StubServer.ok("注册成功", "userid", account.id, "token", account.token);
		}
	}

	static Map<String, Object> login(StubServer server, StubServer.Request r) {
		StubServer.Account account = server.accounts.get(r.get("user"));
		if (account == null || !account.password.equals(StubServer.decode64(r.get("upass"))))
			return StubServer.fail("1", "用户名或密码错误");
		account.token = UUID.randomUUID().toString();
		Map<String, Object> answer = StubServer.ok("登录成功", "userid", account.id, "token", account.token);
		server.addLoginInfo(r, answer);
		return answer;
	}

	static Map<String, Object> findPassword(StubServer server, StubServer.Request r) {
		StubServer.Account account = server.accounts.get(r.get("username"));
		if (account == null)
			return StubServer.fail("1", "用户不存在");
		server.messages.put(account.name, "您的密码是" + account.password);
		return StubServer.ok("密码已发送到您绑定的手机");
	}

	static Map<String, Object> logout(StubServer server, StubServer.Request r) {
		StubServer.Account account = r.account;
		if (account == null || !String.valueOf(account.id).equals(r.get("uid")))
			return StubServer.fail("4", "请先登录");
		server.accounts.remove(account.name);
		return StubServer.ok("账号已注销");
	}
}
