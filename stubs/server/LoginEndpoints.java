// Stand-in for the login SDK's sign-in service (jd.wjlogin_sdk), part of GatewayServer: it answers the SDK's sealed
// TLV packets at <server>/wjlogin/applogin_v2 (and /wjlogin/test/...) and takes its reports at /wjlogin/report/....
// A plain service with no preset account: a phone number registers with an SMS code (the code "sent" is printed to
// this process's output, since there is no phone) and that code is the account's first password; login with account
// and password (refused when wrong; a picture captcha after repeated failures), quick re-login with the stored
// password, session validate / refresh, jump token for a web page, logout. Limits come from data/login.json.
// Accounts and sessions are kept in memory while it runs.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginEndpoints implements HttpHandler {

	/** The key salt of the SDK's packet seal (jd.wjlogin_sdk.util.SignatureUtil). */
	private static final String SALT = "jd.wjlogin_sdk/1.3.0";

	/** The stand-in of the server started last (tests read what it "sent" from here). */
	public static volatile LoginEndpoints running;

	static class Account {
		String name;
		String userId;
		/** MD5 hex of the password, the form the login screen sends. */
		String passwordHash;
		int failures;
		/** The picture captcha this account must answer, while one is pending. */
		String captchaKey;
		String captchaCode;
	}

	static class Session {
		String userId;
		String key;
		long issued;
	}

	static class SmsCode {
		String code;
		long sent;
	}

	private final GatewayServer server;
	private final JSONObject settings;
	private final SecureRandom random = new SecureRandom();
	private final Map<String, Account> accounts = new HashMap<String, Account>();
	private final Map<String, Session> sessions = new HashMap<String, Session>();
	private final Map<String, SmsCode> smsCodes = new HashMap<String, SmsCode>();
	private int nextUser = 10001;

	LoginEndpoints(GatewayServer server) throws JSONException {
		this.server = server;
		this.settings = server.data.getJSONObject("login");
	}

	static void register(final GatewayServer server) throws JSONException {
		LoginEndpoints login = new LoginEndpoints(server);
		server.registerPath("/wjlogin/", login);
		// the app's record of a login (the sign-in itself went to the SDK's service)
		server.register("loginRecord", new GatewayServer.Endpoint() {
			@Override
			public JSONObject answer(JSONObject body, Map<String, String> params) throws JSONException {
				return GatewayServer.ok(null);
			}
		});
		running = login;
	}

	/** The last SMS code sent to the phone, as the phone's owner would read it; null when none. */
	public synchronized String sentCode(String phone) {
		SmsCode sms = smsCodes.get(phone);
		return sms == null ? null : sms.code;
	}

	/** The code drawn on the captcha picture pending for the account, as a person would read it; null when none. */
	public synchronized String captchaShown(String account) {
		Account a = accounts.get(account);
		return a == null ? null : a.captchaCode;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			String body = new String(GatewayServer.read(exchange.getRequestBody()), "UTF-8").trim();
			if (path.contains("/report/")) {
				Packet report = new Packet(Base64.getDecoder().decode(body));
				server.log.add("wjlogin report " + report.command + "/" + report.sub + " " + report.reportResult);
				send(exchange, "");
				return;
			}
			int dot = body.indexOf('.');
			String key = body.substring(0, dot);
			Packet request = new Packet(open(body.substring(dot + 1), key));
			server.log.add("wjlogin " + request.command + "/" + request.sub);
			Reply reply;
			synchronized (this) {
				reply = answer(request);
			}
			send(exchange, seal(reply.toBytes(request), key));
		} catch (Exception e) {
			e.printStackTrace();
			exchange.sendResponseHeaders(400, -1);
			exchange.close();
		}
	}

	private Reply answer(Packet p) throws Exception {
		int cmd = p.command * 100 + p.sub;
		switch (cmd) {
		case 206:
			return login(p);
		case 207:
			return newCaptcha(p);
		case 209:
			return jumpToken(p);
		case 301:
		case 302:
		case 303:
			return session(p, cmd);
		case 404:
			return sendSms(p);
		case 402:
			return registerPhone(p);
		default:
			return Reply.error(1, "暂不支持该操作");
		}
	}

	/** 2/6: account and password (the MD5 the login screen sends, or the stored code of a quick re-login). */
	private Reply login(Packet p) throws Exception {
		Account a = accounts.get(p.name);
		if (a != null && a.captchaKey != null) {
			if (p.captchaKey == null || !a.captchaKey.equals(p.captchaKey) || !a.captchaCode.equalsIgnoreCase(p.captchaValue)) {
				boolean typed = p.captchaKey != null;
				return newCaptcha(a, Reply.error(typed ? 8 : 7, typed ? "验证码错误" : "请输入验证码"));
			}
		}
		if (a == null || !passwordMatches(a, p.password)) {
			if (a == null) {
				return Reply.error(6, "账号或密码不正确");
			}
			a.failures++;
			a.captchaKey = null;
			Reply refused = Reply.error(6, "账号或密码不正确");
			return a.failures >= settings.getInt("captchaAfterFailures") ? newCaptcha(a, refused) : refused;
		}
		a.failures = 0;
		a.captchaKey = null;
		a.captchaCode = null;
		return signedIn(a);
	}

	private static boolean passwordMatches(Account a, String password) {
		return password != null && (a.passwordHash.equals(password) || a.passwordHash.equals(md5(password)));
	}

	/** 2/7: a new picture for a pending captcha; 17 when the key is no longer pending. */
	private Reply newCaptcha(Packet p) throws Exception {
		for (Account a : accounts.values()) {
			if (a.captchaKey != null && a.captchaKey.equals(p.captchaKey)) {
				return newCaptcha(a, new Reply(0));
			}
		}
		return Reply.error(17, "验证码已失效，请重新登录");
	}

	private Reply newCaptcha(Account a, Reply reply) throws IOException {
		a.captchaKey = Long.toHexString(random.nextLong());
		a.captchaCode = String.format("%04d", random.nextInt(10000));
		reply.captchaKey = a.captchaKey;
		reply.captchaImage = captchaPng(a.captchaCode);
		return reply;
	}

	/** 2/9: a one-time key for opening a web page as the signed-in user. */
	private Reply jumpToken(Packet p) {
		Session s = sessions.get(p.sessionKey);
		if (s == null || !s.userId.equals(p.userId)) {
			return Reply.error(13, "登录已失效，请重新登录");
		}
		Reply reply = new Reply(0);
		reply.domain = p.url;
		reply.token = Long.toHexString(random.nextLong()).getBytes();
		return reply;
	}

	/** 3/1 validate, 3/2 refresh, 3/3 sign out: the session must be this user's and, but for sign-out, unexpired. */
	private Reply session(Packet p, int cmd) throws JSONException {
		Session s = sessions.get(p.sessionKey);
		boolean mine = s != null && s.userId.equals(p.userId);
		if (cmd == 303) {
			if (mine) {
				sessions.remove(p.sessionKey);
			}
			return new Reply(0);
		}
		if (!mine) {
			return Reply.error(13, "登录已失效，请重新登录");
		}
		if (System.currentTimeMillis() - s.issued >= settings.getLong("sessionSeconds") * 1000L) {
			sessions.remove(p.sessionKey);
			return Reply.error(14, "登录已过期，请重新登录");
		}
		if (cmd == 301) {
			return new Reply(0);
		}
		s.issued = System.currentTimeMillis();
		Reply reply = new Reply(0);
		reply.userId = s.userId;
		reply.sessionSeconds = settings.getInt("sessionSeconds");
		reply.tokenSeconds = settings.getInt("tokenSeconds");
		return reply;
	}

	/** 4/4: an SMS code for a phone number that has no account; 23 with the seconds left when asked again too soon. */
	private Reply sendSms(Packet p) throws JSONException {
		String phone = p.phone;
		if (phone == null || !phone.matches("1\\d{10}")) {
			return Reply.error(1, "手机号格式不正确");
		}
		if (accounts.containsKey(phone)) {
			return Reply.error(22, "该手机号已注册");
		}
		int wait = settings.getInt("smsWaitSeconds");
		SmsCode last = smsCodes.get(phone);
		long now = System.currentTimeMillis();
		if (last != null && now - last.sent < wait * 1000L) {
			Reply reply = Reply.error(23, "验证码发送过于频繁，");
			reply.seconds = (int) ((last.sent + wait * 1000L - now + 999) / 1000);
			return reply;
		}
		SmsCode sms = new SmsCode();
		sms.code = String.format("%06d", random.nextInt(1000000));
		sms.sent = now;
		smsCodes.put(phone, sms);
		System.out.println("[sign-in stand-in] SMS to " + phone + ": your registration code is " + sms.code);
		Reply reply = new Reply(0);
		reply.seconds = wait;
		return reply;
	}

	/** 4/2: registers the phone with the code sent to it; the code becomes the password and the user is signed in. */
	private Reply registerPhone(Packet p) throws Exception {
		String phone = p.phone;
		if (phone != null && accounts.containsKey(phone)) {
			return Reply.error(22, "该手机号已注册");
		}
		SmsCode sms = phone == null ? null : smsCodes.get(phone);
		if (sms == null || p.code == null || !sms.code.equals(p.code.trim())) {
			return Reply.error(25, "验证码错误");
		}
		if (System.currentTimeMillis() - sms.sent >= settings.getLong("smsCodeSeconds") * 1000L) {
			return Reply.error(26, "验证码已过期，请重新获取");
		}
		smsCodes.remove(phone);
		Account a = new Account();
		a.name = phone;
		a.userId = "wj" + (nextUser++);
		a.passwordHash = md5(sms.code);
		accounts.put(phone, a);
		return signedIn(a);
	}

	private Reply signedIn(Account a) throws JSONException {
		Session s = new Session();
		s.userId = a.userId;
		s.key = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
		s.issued = System.currentTimeMillis();
		sessions.put(s.key, s);
		Reply reply = new Reply(0);
		reply.userId = a.userId;
		reply.sessionKey = s.key;
		reply.sessionSeconds = settings.getInt("sessionSeconds");
		reply.tokenSeconds = settings.getInt("tokenSeconds");
		return reply;
	}

	// ---- the wire: packets as jd.wjlogin_sdk.login.PacketWriter / PacketEncoders write them ----

	/** A request: the header and the fields this service reads. */
	static class Packet {
		int requestNumber;
		short command;
		short sub;
		short appId;
		String name;
		String password;
		String captchaKey;
		String captchaValue;
		String userId;
		String sessionKey;
		String phone;
		String code;
		String url;
		int reportResult;

		Packet(byte[] bytes) throws IOException {
			Reader in = new Reader(bytes);
			in.readShort();
			in.readLong();
			in.readInt();
			requestNumber = in.readInt();
			in.readInt();
			command = in.readShort();
			sub = in.readShort();
			appId = in.readShort();
			in.readShort();
			in.readByte();
			while (in.pos < bytes.length) {
				int tag = in.readShort();
				switch (tag) {
				case 0x02: // declared length, account, password
					in.readShort();
					name = in.readString();
					password = in.readString();
					break;
				case 0x04: // device GUID: declared length, two strings
				case 0x12: // captcha key and typed value
				case 0x20:
					in.readShort();
					String first = in.readString();
					String second = in.readString();
					if (tag == 0x12) {
						captchaKey = first;
						captchaValue = second;
					}
					break;
				case 0x08: // client info
					in.readShort();
					in.readShort();
					in.readShort();
					for (int i = 0; i < 8; i++) {
						in.readString();
					}
					in.readByte();
					in.readString();
					break;
				case 0x0a: // user id, Base64
					userId = new String(Base64.getMimeDecoder().decode(in.readString()), "UTF-8");
					break;
				case 0x10: // session key
					sessionKey = in.readString();
					break;
				case 0x13: // report: time taken, result
					in.readShort();
					in.readInt();
					reportResult = in.readByte();
					break;
				case 0x14:
					in.readShort();
					in.readByte();
					break;
				case 0x22:
					in.readShort();
					in.readByte();
					in.readInt();
					break;
				case 0x24:
					in.readShort();
					in.readString();
					break;
				case 0x17:
					url = in.readString();
					break;
				case 0x19:
					phone = in.readString();
					break;
				case 0x1a:
					code = in.readString();
					break;
				case 0x11:
				case 0x18:
				case 0x1c:
					in.readString();
					break;
				default:
					throw new IOException("unknown field " + tag);
				}
			}
		}
	}

	static class Reader {
		final byte[] b;
		int pos;

		Reader(byte[] b) {
			this.b = b;
		}

		byte readByte() throws IOException {
			if (pos >= b.length) {
				throw new IOException("packet too short");
			}
			return b[pos++];
		}

		short readShort() throws IOException {
			return (short) (((readByte() & 0xff) << 8) | (readByte() & 0xff));
		}

		int readInt() throws IOException {
			return ((readShort() & 0xffff) << 16) | (readShort() & 0xffff);
		}

		long readLong() throws IOException {
			return ((long) readInt() << 32) | (readInt() & 0xffffffffL);
		}

		String readString() throws IOException {
			int n = readShort() & 0xffff;
			if (pos + n > b.length) {
				throw new IOException("packet too short");
			}
			String s = new String(b, pos, n, "UTF-8");
			pos += n;
			return s;
		}
	}

	/** An answer: status (0 = OK) and the fields PacketReader reads. */
	static class Reply {
		final int status;
		String message;
		String userId;
		String sessionKey;
		int sessionSeconds = -1;
		int tokenSeconds;
		int seconds = -1;
		String captchaKey;
		byte[] captchaImage;
		String domain;
		byte[] token;

		Reply(int status) {
			this.status = status;
		}

		static Reply error(int status, String message) {
			Reply reply = new Reply(status);
			reply.message = message;
			return reply;
		}

		byte[] toBytes(Packet request) throws IOException {
			Writer out = new Writer();
			out.writeShort(0);
			out.writeLong(request.requestNumber); // the SDK matches its request by this field
			out.writeInt(1);
			out.writeInt(request.requestNumber);
			out.writeInt(status);
			out.writeShort(request.command);
			out.writeShort(request.sub);
			out.writeShort(request.appId);
			out.writeShort(0x111);
			out.writeByte(0);
			if (message != null) {
				byte[] text = message.getBytes("UTF-8");
				out.writeShort(3);
				out.writeShort(4 + 2 + text.length + 2);
				out.writeShort(status);
				out.writeShort(0);
				out.writeBytes(text);
				out.writeBytes(new byte[0]);
			}
			if (userId != null) {
				out.writeShort(10);
				out.writeBytes(Base64.getEncoder().encode(userId.getBytes("UTF-8")));
			}
			if (sessionSeconds >= 0) {
				out.writeShort(14);
				out.writeShort(8);
				out.writeInt(sessionSeconds);
				out.writeInt(tokenSeconds);
			}
			if (captchaKey != null) {
				byte[] key = captchaKey.getBytes("UTF-8");
				out.writeShort(15);
				out.writeShort(2 + key.length + 2 + captchaImage.length);
				out.writeBytes(key);
				out.writeBytes(captchaImage);
			}
			if (sessionKey != null) {
				out.writeShort(16);
				out.writeBytes(sessionKey.getBytes("UTF-8"));
			}
			if (token != null) {
				out.writeShort(17);
				out.writeBytes(token);
			}
			if (domain != null) {
				out.writeShort(23);
				out.writeBytes(domain.getBytes("UTF-8"));
			}
			if (seconds >= 0) {
				out.writeShort(27);
				out.writeShort(4);
				out.writeInt(seconds);
			}
			return out.toByteArray();
		}
	}

	static class Writer extends ByteArrayOutputStream {
		void writeByte(int v) {
			write(v);
		}

		void writeShort(int v) {
			write(v >>> 8);
			write(v);
		}

		void writeInt(int v) {
			writeShort(v >>> 16);
			writeShort(v);
		}

		void writeLong(long v) {
			writeInt((int) (v >>> 32));
			writeInt((int) v);
		}

		void writeBytes(byte[] bytes) {
			writeShort(bytes.length);
			write(bytes, 0, bytes.length);
		}
	}

	// ---- the seal: jd.wjlogin_sdk.util.SignatureUtil, server side ----

	private static byte[] aesKey(String key) throws Exception {
		return MessageDigest.getInstance("MD5").digest((key + ":" + SALT).getBytes("UTF-8"));
	}

	private static byte[] mac(byte[] k, byte[] data, int len) throws Exception {
		Mac mac = Mac.getInstance("HmacSHA256");
		mac.init(new SecretKeySpec(k, "HmacSHA256"));
		mac.update(data, 0, len);
		return Arrays.copyOf(mac.doFinal(), 16);
	}

	static byte[] open(String sealed, String key) throws Exception {
		byte[] all = Base64.getMimeDecoder().decode(sealed);
		byte[] k = aesKey(key);
		int body = all.length - 16;
		if (body < 32 || !MessageDigest.isEqual(mac(k, all, body), Arrays.copyOfRange(all, body, all.length))) {
			throw new SecurityException("packet seal does not match");
		}
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(k, "AES"), new IvParameterSpec(all, 0, 16));
		return cipher.doFinal(all, 16, body - 16);
	}

	String seal(byte[] data, String key) throws Exception {
		byte[] k = aesKey(key);
		byte[] iv = new byte[16];
		random.nextBytes(iv);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "AES"), new IvParameterSpec(iv));
		byte[] ct = cipher.doFinal(data);
		byte[] out = new byte[16 + ct.length + 16];
		System.arraycopy(iv, 0, out, 0, 16);
		System.arraycopy(ct, 0, out, 16, ct.length);
		System.arraycopy(mac(k, out, 16 + ct.length), 0, out, 16 + ct.length, 16);
		return key + "." + Base64.getEncoder().encodeToString(out);
	}

	static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	// ---- the captcha picture: the digits drawn in a 3x5 block font ----

	private static final String[] DIGITS = { "111101101101111", "010110010010111", "111001111100111", "111001111001111",
			"101101111001001", "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111" };

	static byte[] captchaPng(String code) throws IOException {
		int cell = 6;
		BufferedImage image = new BufferedImage(code.length() * 4 * cell + cell, 7 * cell, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < image.getHeight(); y++) {
			for (int x = 0; x < image.getWidth(); x++) {
				image.setRGB(x, y, 0xF0F0E8);
			}
		}
		for (int i = 0; i < code.length(); i++) {
			String glyph = DIGITS[code.charAt(i) - '0'];
			for (int bit = 0; bit < 15; bit++) {
				if (glyph.charAt(bit) == '1') {
					int x0 = cell + i * 4 * cell + (bit % 3) * cell;
					int y0 = cell + (bit / 3) * cell;
					for (int y = y0; y < y0 + cell; y++) {
						for (int x = x0; x < x0 + cell; x++) {
							image.setRGB(x, y, 0x204080);
						}
					}
				}
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		return png.toByteArray();
	}

	private static void send(HttpExchange exchange, String text) throws IOException {
		byte[] bytes = text.getBytes("UTF-8");
		exchange.getResponseHeaders().add("Content-Type", "text/plain; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream os = exchange.getResponseBody();
		os.write(bytes);
		os.close();
	}
}
