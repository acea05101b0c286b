package stub;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the app's VoIP server, which can't be had here: UDP on loopback, JDK only, state in
 * memory. Each line listens on a port for the call packets the native stand-in builds (one text
 * line each, see stubs/enginevlc/enginevlc.c: READY|userId|sessionKey|number|showNum|type|
 * typeValue|callMode, INPUT|digit, KEEP, BYE) and echoes the 10-byte pings on port+1. It answers
 * with one type byte and UTF-8 JSON: 1 trying (a callback call: {calltoken, timeout}), 2 ringing,
 * 3 connected, 4 the callee hung up {body}, 5 refused {code, body}, 6 the callee's name {name}.
 * The far end is played by the caller of answer/hangUp. A connected call is charged per started
 * minute at the rate of the number's zone; a callback call is stopped by /callback/stop.php.
 */
public final class Voip {

	/** One call: its account, number, what was typed and how it went. */
	public static final class Call {
		public final StubServer.Account account;
		public final String number;
		public final boolean callback;
		public final String token;
		public final StringBuilder digits = new StringBuilder();
		/** "ringing", "connected", "ended" (by the caller's BYE or stop), "hungup" (by the callee). */
		public volatile String state = "ringing";
		public long connectedAt, endedAt, lastKeep;
		public double charged;
		final DatagramSocket line;
		final SocketAddress peer;

		Call(StubServer.Account account, String number, boolean callback, DatagramSocket line, SocketAddress peer) {
			this.account = account;
			this.number = number;
			this.callback = callback;
			this.token = callback ? UUID.randomUUID().toString() : null;
			this.line = line;
			this.peer = peer;
		}
	}

	final StubServer server;
	public final List<Call> calls = new CopyOnWriteArrayList<>();
	/** The lines' call ports; each echoes pings on port+1. */
	public final List<Integer> ports = new CopyOnWriteArrayList<>();
	/** Extra delay (ms) of each line's ping echo, by call port: a far server. */
	public final Map<Integer, Long> delays = new java.util.concurrent.ConcurrentHashMap<>();
	final List<DatagramSocket> sockets = new ArrayList<>();

	Voip(StubServer server) {
		this.server = server;
	}

	static void register(StubServer server) throws IOException {
		server.voip = new Voip(server);
		server.voip.addLine();
		server.on("/callback/stop.php", Voip::stop);
	}

	/** Opens one more line (a second server in the login answer); returns its call port. */
	public int addLine() throws IOException {
		InetAddress loopback = InetAddress.getLoopbackAddress();
		for (;;) {
			DatagramSocket call = new DatagramSocket(new InetSocketAddress(loopback, 0));
			try {
				DatagramSocket ping = new DatagramSocket(new InetSocketAddress(loopback, call.getLocalPort() + 1));
				ports.add(call.getLocalPort());
				sockets.add(call);
				sockets.add(ping);
				serve(call, false);
				serve(ping, true);
				return call.getLocalPort();
			} catch (IOException busy) {
				call.close();
			}
		}
	}

	/** The server list of the login answer. */
	List<Object> servers() {
		List<Object> list = new ArrayList<>();
		for (int port : ports) {
			Map<String, Object> entry = new LinkedHashMap<>();
			entry.put("type", "voip");
			entry.put("ip", StubServer.encode64(InetAddress.getLoopbackAddress().getHostAddress()));
			entry.put("port", String.valueOf(port));
			list.add(entry);
		}
		return list;
	}

	void close() {
		for (DatagramSocket socket : sockets)
			socket.close();
	}

	private void serve(DatagramSocket socket, boolean echo) {
		Thread thread = new Thread(() -> {
			byte[] buffer = new byte[2048];
			while (!socket.isClosed()) {
				try {
					DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
					socket.receive(packet);
					if (echo) {
						Long delay = delays.get(socket.getLocalPort() - 1);
						if (delay != null)
							Thread.sleep(delay);
						socket.send(new DatagramPacket(packet.getData(), packet.getLength(), packet.getSocketAddress()));
					} else {
						onPacket(socket, packet.getSocketAddress(),
								new String(buffer, 0, packet.getLength(), StandardCharsets.UTF_8).trim());
					}
				} catch (Exception e) {
					// a closed socket ends the loop; a bad packet is dropped
				}
			}
		}, "voip-" + socket.getLocalPort());
		thread.setDaemon(true);
		thread.start();
	}

	private void onPacket(DatagramSocket line, SocketAddress peer, String text) throws IOException {
		String[] f = text.split("\\|", -1);
		Call call = find(peer);
		switch (f[0]) {
		case "READY":
			if (f.length >= 8)
				start(line, peer, f);
			break;
		case "INPUT":
			if (call != null && "connected".equals(call.state) && f.length > 1)
				call.digits.append(f[1]);
			break;
		case "KEEP":
			if (call != null)
				call.lastKeep = System.currentTimeMillis();
			break;
		case "BYE":
			if (call != null)
				end(call, "ended");
			break;
		default:
			break;
		}
	}

	private void start(DatagramSocket line, SocketAddress peer, String[] f) throws IOException {
		StubServer.Account account;
		try {
			account = server.findAccount(Long.parseLong(f[1]));
		} catch (NumberFormatException e) {
			account = null;
		}
		boolean callback = "2".equals(f[7]);
		String number = f[3];
		if (account == null || !f[2].equals(account.token)) {
			refuse(line, peer, 4, "请先登录");
		} else if (account.expires > 0 && account.expires < System.currentTimeMillis()) {
			refuse(line, peer, 112, "您的账户已过期，请查看账户余额");
		} else if (account.balance <= 0) {
			refuse(line, peer, 106, "您的余额不足，请充值后再拨打");
		} else if (account.balance < rate(number)) {
			refuse(line, peer, 107, "您的余额不足一分钟通话，请充值");
		} else if ((callback || "1".equals(f[4])) && (account.phone == null || account.phone.isEmpty())) {
			refuse(line, peer, 113, "请先绑定手机号码");
		} else {
			Call call = new Call(account, number, callback, line, peer);
			calls.add(call);
			if (callback) {
				reply(call, 1, "calltoken", call.token, "timeout", 30);
				return;
			}
			reply(call, 1);
			reply(call, 2);
			try {
				StubServer.Account callee = server.findAccount(Long.parseLong(number));
				if (callee != null)
					reply(call, 6, "name", callee.name);
			} catch (NumberFormatException e) {
				// not an app user's id
			}
		}
	}

	/** The number's price per minute by the rate table; a number without "+" or "00" is local (+86). */
	public double rate(String number) {
		String price = Money.price(server, number.startsWith("+") || number.startsWith("00") ? number : "+86" + number);
		return price == null ? 0 : Double.parseDouble(price);
	}

	/** The ringing call, or the last one. */
	public Call last() {
		return calls.isEmpty() ? null : calls.get(calls.size() - 1);
	}

	/** The callee picks up the ringing call. */
	public void answer() throws IOException {
		Call call = last();
		if (call != null && "ringing".equals(call.state) && !call.callback) {
			call.state = "connected";
			call.connectedAt = call.lastKeep = System.currentTimeMillis();
			reply(call, 3);
		}
	}

	/** The callee hangs up, saying why. */
	public void hangUp(String body) throws IOException {
		Call call = last();
		if (call != null && end(call, "hungup"))
			reply(call, 4, "body", body);
	}

	private synchronized boolean end(Call call, String how) {
		if ("ended".equals(call.state) || "hungup".equals(call.state))
			return false;
		call.endedAt = System.currentTimeMillis();
		if (call.connectedAt > 0) {
			long minutes = Math.max(1, (call.endedAt - call.connectedAt + 59999) / 60000);
			call.charged = minutes * rate(call.number);
			synchronized (call.account) {
				call.account.balance = Math.round((call.account.balance - call.charged) * 100) / 100.0;
			}
		}
		call.state = how;
		return true;
	}

	/** /callback/stop.php: stops the caller's callback call of that calltoken. */
	static Map<String, Object> stop(StubServer server, StubServer.Request r) {
		if (r.account == null)
			return StubServer.fail("4", "请先登录");
		for (Call call : server.voip.calls)
			if (call.callback && call.account == r.account && call.token.equals(r.get("calltoken")))
				return server.voip.end(call, "ended") ? StubServer.ok("回拨已取消")
						: StubServer.fail("2", "呼叫已结束");
		return StubServer.fail("1", "没有这个呼叫");
	}

	private Call find(SocketAddress peer) {
		for (int i = calls.size() - 1; i >= 0; i--)
			if (calls.get(i).peer.equals(peer))
				return calls.get(i);
		return null;
	}

	private void refuse(DatagramSocket line, SocketAddress peer, int code, String body) throws IOException {
		send(line, peer, 5, "code", code, "body", body);
	}

	private void reply(Call call, int type, Object... pairs) throws IOException {
		send(call.line, call.peer, type, pairs);
	}

	private static void send(DatagramSocket line, SocketAddress peer, int type, Object... pairs) throws IOException {
		Map<String, Object> json = new LinkedHashMap<>();
		for (int i = 0; i + 1 < pairs.length; i += 2)
			json.put((String) pairs[i], pairs[i + 1]);
		byte[] body = StubServer.Json.write(json).getBytes(StandardCharsets.UTF_8);
		byte[] packet = new byte[body.length + 1];
		packet[0] = (byte) type;
		System.arraycopy(body, 0, packet, 1, body.length);
		line.send(new DatagramPacket(packet, packet.length, peer));
	}
}
