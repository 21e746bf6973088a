package radioserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Replacement of the app's server for runs and tests; it is not part of the app. One program: HTTP
 * on 127.0.0.1:80 (every URL below; host names resolve here through stubs/hosts given as
 * -Djdk.net.hosts.file), the live-stream playlist on port 1935, and an ActiveMQ broker with STOMP on
 * 127.0.0.1:61613 (ChatBroker). State lives in memory (RadioState), seeded from
 * stubs/server-data.json.
 *
 * <pre>
 * Start: mvn -q compile exec:java (in the project's folder; as root, for port 80).
 * Tests: RadioServer.start() / RadioServer.stop(). Settings (system properties): radioserver.data (the data file),
 *        radioserver.host, radioserver.http.port (80), radioserver.stream.port (1935), radioserver.stomp.port (61613).
 *
 * Replies: {"status":0,"data":...} or {"status":1,"error":"code"} unless noted. Fields are form fields (POST) or
 * query parameters.
 * URLs named in the app's code:
 *   http://api.example/userinfo_upd.do                 multipart ui_id + sex|birthday|sign|nickname|discription|file avatar
 *   http://ur.iwreader.com/wradio3_giftlog             ui_id, type (1 sent, 0 received), page
 *   http://ur.iwreader.com/wradio3_order               ui_id, page
 *   http://mw.chat.example/message_send_chat.do        ui_id, content, flag, model, [target_id, target_nickname, isquietly], nickname
 *   http://203.0.113.10/spweb/subscribe                subscribe_id, ui_id, phone -> {"state":...}; never "OK" (unpaid)
 *   http://feedback.example/message_send.do            ui_id, content
 *   http://service.example/sendresetmail.do            email
 *   http://service.example/wradio2014_send_user_gift.do ui_id, target_id, gift_id, count -> bare number
 *   http://radio.example/wradio3_bindinfo.do           username, password -> the account (login after registering)
 *   http://www.app-site.example/release/wradio.apk     the current version's package
 *   http://v3.station.example/activity.html?type=mobile&amp;t=..  http://v3.station.example/about.html?type=mobile&amp;time=..
 *   http://3g.station.example/index.php?c=main&amp;a=cdkey&amp;uid=..  (POST key= redeems)
 *   http://www.shop.example/wapcz-UID-AMOUNT.html, wapcz-UID-PRICE-2.html (VIP); POST /wapcz-pay places an unpaid order
 *   http://m3u8.stream-host.example:1935/SRT_Live/WRADIO.stream/playlist.m3u8 (and its seg-N.ts)
 * URLs chosen here for calls whose URL the code does not name:
 *   http://radio.example/wradio3_program_current.do    -> programme on air (schedule keys + if_id, progress, zb_level)
 *   http://radio.example/wradio3_program_list.do       -> [{date, data:[programmes]}] today and the next two days
 *   http://radio.example/wradio3_activity.do           position (1 banner, 0 ad) -> [{ac_title, ac_image, ac_url}]
 *   http://radio.example/wradio3_sign.do               ui_id -> {signed, prize, count}
 *   http://radio.example/wradio2014_qtb.do             ui_id -> {result: 1 first, 2 missed, 3 no round}
 *   http://mw.chat.example/message_send_host.do        ui_id, if_id, content (note to the host)
 *   http://www.app-site.example/wradio3_version.do     ui_id -> {version_code, version_name, apk_url, force, auth}
 *   http://radio.example/wradio3_bind_third.do         uid, token, type, email, password, iscontinue, nickname, sex, avatar, ...
 *   http://radio.example/wradio3_task_finish.do        ui_id, task_id -> task flags ("0" open, "1" done, "2" claimed)
 *   http://radio.example/wradio3_task_list.do          ui_id -> [{task_id, name, remark, icon, gold, state: "1" to claim, "2" open, "3" claimed}]
 *   http://radio.example/wradio3_task_reward.do        ui_id, task_id -> task flags (the task's gold goes to ugi_gold)
 *   http://radio.example/wradio3_score_list.do         -> points shop [{id, name, description, icon, points, stock}]
 *   http://radio.example/wradio3_hz_list.do            -> badge catalogue [{hz_id, hz_image}]
 *   http://radio.example/wradio3_heartbeat.do          ui_id
 *   http://radio.example/wradio3_userinfo.do           ui_id -> the account (keys of AccountInfo.parseFullInfo)
 *   http://radio.example/wradio3_login.do              username (e-mail, phone or id), password -> the account;
 *                                                      or type (1 Weibo, 2 Tencent), uid, token -> the account bound to it
 *   http://radio.example/wradio3_register.do           username, password, [nickname]
 *   http://radio.example/wradio3_bind_account.do       ui_id, flag (1 e-mail, 2 phone), name
 *   http://radio.example/wradio3_old_program.do        id -> [{pj_id, pj_name, pj_file_name, pj_actor, pj_radio, pj_url}]
 *   http://radio.example/program/FILE                  episode file (Range: bytes=N- supported)
 *   http://ur.iwreader.com/wradio3_usergift            ui_id -> {ugi_*}
 *   http://service.example/wradio3_send_sms.do         phone, [code] (the code is made here when not given)
 *   http://service.example/wradio3_sms_resetpass.do    phone (a new password goes out by SMS)
 *   http://service.example/resetpass.do                ui_id, code, password (the link of the reset mail)
 *   http://v3.station.example/agreement.html           the user agreement
 *   http://HOST/images/NAME.png|jpg, http://api.example/avatar/FILE   images
 * Admin (tests and operators; any host name, GET or POST):
 *   /admin/outbox?to=X  /admin/code?to=X (latest SMS/e-mail code, plain text)  /admin/user?ui_id=  /admin/feedback
 *   /admin/credit?ui_id=&amp;ugi_gold=N&amp;ugi_leaf=N&amp;vip_days=N&amp;ui_score=N...   /admin/pay?uoi_no=   /admin/clock?now=EPOCH_MS (0 = real)
 *   /admin/video?state=1|2  /admin/qtb?action=start|stop  /admin/game_reward?ui_id=&amp;game=&amp;gold=
 *   /admin/status_change?ui_id=&amp;action=  /admin/hz?ui_id=&amp;hz_ids=a_b  /admin/mute?ui_id=&amp;minutes=  /admin/cs?ui_id=&amp;cs_id=
 *   /admin/consumers?topic= (subscribers of a topic now)
 *   /admin/reward?ui_id=&amp;multiple=&amp;gold=[&amp;counts=2:1,10:1]  /admin/publish?topic=&amp;type=&amp;cmd= (body = message)
 * STOMP topics published: /topic/WRADIO.PUBLIC (chat_room; chat_cmd 0 room info every 30 s and on change, 1, 2, 4, 5),
 *   /topic/WRADIO.XSY_GIFTLOG, /topic/WRADIO.GAME_REWARD, /topic/WRADIO_2014.START_QTB, STOP_QTB, VIDEO_CRL (the stream
 *   state, also to each new subscriber),
 *   /topic/WRADIO.GET_HZ_UID, /topic/WRADIO.BY_STATUS_CHANGE_UID.
 * </pre>
 */
public final class RadioServer {

	private static HttpServer http, stream;
	private static ChatBroker broker;
	private static RadioState state;
	private static ExecutorService workers;
	private static ScheduledExecutorService timer;
	private static String lastRoomInfo;
	private static long lastRoomTime;

	/** The host each named path belongs to; paths not listed are served on any host. */
	private static final Map<String, String> HOSTS = new HashMap<String, String>();

	static {
		String[][] table = { { "api.example", "/userinfo_upd.do" }, { "ur.iwreader.com", "/wradio3_giftlog", "/wradio3_order", "/wradio3_usergift" },
				{ "mw.chat.example", "/message_send_chat.do", "/message_send_host.do" }, { "feedback.example", "/message_send.do" },
				{ "service.example", "/sendresetmail.do", "/wradio2014_send_user_gift.do", "/wradio3_send_sms.do",
						"/wradio3_sms_resetpass.do", "/resetpass.do" },
				{ "www.app-site.example", "/release/wradio.apk", "/wradio3_version.do" },
				{ "v3.station.example", "/activity.html", "/about.html", "/agreement.html" }, { "3g.station.example", "/index.php" },
				{ "m3u8.stream-host.example", "/SRT_Live/WRADIO.stream/playlist.m3u8" } };
		for (String[] row : table) {
			for (int i = 1; i < row.length; i++) {
				HOSTS.put(row[i], row[0]);
			}
		}
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("radioserver: HTTP on " + http.getAddress() + ", STOMP on " + System.getProperty("radioserver.stomp.port", "61613"));
	}

	public static synchronized void start() throws Exception {
		if (http != null) {
			return;
		}
		String host = System.getProperty("radioserver.host", "127.0.0.1");
		Path data = Paths.get(System.getProperty("radioserver.data", "stubs/server-data.json"));
		broker = new ChatBroker();
		broker.start(host, Integer.getInteger("radioserver.stomp.port", 61613));
		state = new RadioState(data, broker);
		publishVideoState();
		workers = Executors.newCachedThreadPool();
		HttpHandler handler = new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				serve(exchange);
			}
		};
		http = HttpServer.create(new InetSocketAddress(host, Integer.getInteger("radioserver.http.port", 80)), 50);
		http.createContext("/", handler);
		http.setExecutor(workers);
		http.start();
		try {
			stream = HttpServer.create(new InetSocketAddress(host, Integer.getInteger("radioserver.stream.port", 1935)), 50);
			stream.createContext("/", handler);
			stream.setExecutor(workers);
			stream.start();
		} catch (IOException e) {
			System.err.println("radioserver: no stream port: " + e);
			stream = null;
		}
		timer = Executors.newSingleThreadScheduledExecutor();
		timer.scheduleWithFixedDelay(new Runnable() {
			@Override
			public void run() {
				publishRoomInfo();
			}
		}, 0, 5, TimeUnit.SECONDS);
	}

	public static synchronized void stop() throws Exception {
		if (http == null) {
			return;
		}
		timer.shutdown();
		timer.awaitTermination(5, TimeUnit.SECONDS);
		http.stop(0);
		if (stream != null) {
			stream.stop(0);
		}
		workers.shutdownNow();
		broker.stop();
		http = null;
		stream = null;
		lastRoomInfo = null;
	}

	/** chat_cmd 0 on /topic/WRADIO.PUBLIC whenever the room info changes, and every 30 s. */
	static void publishRoomInfo() {
		try {
			String info = state.roomInfo();
			if (info != null && (!info.equals(lastRoomInfo) || System.currentTimeMillis() - lastRoomTime >= 30000)) {
				broker.publish("/topic/WRADIO.PUBLIC", info, "chat_cmd", "0");
				lastRoomInfo = info;
				lastRoomTime = System.currentTimeMillis();
			}
		} catch (Exception e) {
			System.err.println("radioserver: room info: " + e);
		}
	}

	// ---------------------------------------------------------------- request plumbing

	static Map<String, String> decodeForm(String text, Map<String, String> into) {
		if (text == null || text.length() == 0) {
			return into;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
			into.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return into;
	}

	static int indexOf(byte[] data, byte[] part, int from) {
		outer: for (int i = Math.max(from, 0); i <= data.length - part.length; i++) {
			for (int j = 0; j < part.length; j++) {
				if (data[i + j] != part[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	/** multipart/form-data as MultipartUploader writes it: text values URL-encoded, files raw. */
	static void decodeMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, byte[]> files) {
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		Pattern name = Pattern.compile("name=\"([^\"]*)\""), fileName = Pattern.compile("filename=\"([^\"]*)\"");
		int pos = indexOf(body, delimiter, 0);
		while (pos >= 0) {
			int start = pos + delimiter.length;
			if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) {
				break;
			}
			int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			int next = indexOf(body, delimiter, headerEnd + 4);
			if (headerEnd < 0 || next < 0) {
				break;
			}
			String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
			byte[] content = Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, next - 2));
			Matcher m = name.matcher(headers);
			if (m.find()) {
				if (fileName.matcher(headers).find()) {
					files.put(m.group(1), content);
				} else {
					params.put(m.group(1), URLDecoder.decode(new String(content, StandardCharsets.UTF_8), StandardCharsets.UTF_8));
				}
			}
			pos = next;
		}
	}

	static void reply(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	static void json(HttpExchange ex, String body) throws IOException {
		reply(ex, 200, "application/json;charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
	}

	static void text(HttpExchange ex, int code, String body) throws IOException {
		reply(ex, code, "text/plain;charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
	}

	static void html(HttpExchange ex, String title, String body) throws IOException {
		String page = "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>" + title
				+ "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
		reply(ex, 200, "text/html;charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
	}

	static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** A whole file, or its tail from a "bytes=N-" (or "bytes=N-M") Range header with status 206. */
	static void file(HttpExchange ex, String type, byte[] data) throws IOException {
		String range = ex.getRequestHeaders().getFirst("Range");
		Matcher m = range == null ? null : Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range.trim());
		if (m != null && m.matches()) {
			int from = Integer.parseInt(m.group(1));
			int to = m.group(2).length() == 0 ? data.length - 1 : Math.min(data.length - 1, Integer.parseInt(m.group(2)));
			if (from >= data.length || from > to) {
				ex.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
				reply(ex, 416, type, new byte[0]);
				return;
			}
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
			ex.getResponseHeaders().set("Accept-Ranges", "bytes");
			reply(ex, 206, type, Arrays.copyOfRange(data, from, to + 1));
			return;
		}
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		reply(ex, 200, type, data);
	}

	/** A generated picture (a colour from the name), for avatars, programme and ad images. */
	static byte[] image(String name, String format) throws IOException {
		BufferedImage picture = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = picture.createGraphics();
		// The multiplier spreads names that differ in one letter over far-apart colours.
		g.setColor(new Color(name.hashCode() * 0x9E3779B1 & 0xffffff));
		g.fillRect(0, 0, 120, 120);
		g.setColor(Color.WHITE);
		g.drawString(name, 6, 64);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(picture, format, out);
		return out.toByteArray();
	}

	static void serve(HttpExchange ex) throws IOException {
		try {
			Map<String, String> p = new LinkedHashMap<String, String>();
			Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
			decodeForm(ex.getRequestURI().getRawQuery(), p);
			byte[] body = ex.getRequestBody().readAllBytes();
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/form-data")) {
				decodeMultipart(body, type.substring(type.indexOf("boundary=") + 9).trim(), p, files);
			} else if (body.length > 0 && !ex.getRequestURI().getPath().startsWith("/admin/publish")) {
				decodeForm(new String(body, StandardCharsets.UTF_8), p);
			}
			String host = ex.getRequestHeaders().getFirst("Host");
			host = host == null ? "" : host.replaceAll(":\\d+$", "").toLowerCase();
			String path = ex.getRequestURI().getPath();
			String owner = HOSTS.get(path);
			if (owner != null && !owner.equals(host) && !host.equals("127.0.0.1") && !host.equals("localhost")) {
				text(ex, 404, "no such page on " + host);
				return;
			}
			route(ex, path, p, files, body);
		} catch (Exception e) {
			e.printStackTrace();
			text(ex, 500, String.valueOf(e));
		} finally {
			ex.close();
		}
	}

	static void route(HttpExchange ex, String path, Map<String, String> p, Map<String, byte[]> files, byte[] body) throws Exception {
		String id = p.get("ui_id");
		switch (path) {
		case "/userinfo_upd.do":
			json(ex, state.updateProfile(p, files));
			return;
		case "/wradio3_giftlog":
			json(ex, state.giftLog(id, p.get("type"), p.get("page")));
			return;
		case "/wradio3_order":
			json(ex, state.orders(id, p.get("page")));
			return;
		case "/wradio3_usergift":
			json(ex, state.giftInfo(id));
			return;
		case "/message_send_chat.do":
			json(ex, state.sendChat(p));
			return;
		case "/message_send_host.do":
			json(ex, state.sendHost(id, p.get("if_id"), p.get("content")));
			return;
		case "/spweb/subscribe":
			json(ex, state.subscribe(id, p.get("phone"), p.get("subscribe_id")));
			return;
		case "/message_send.do":
			json(ex, state.feedback(id, p.get("content")));
			return;
		case "/sendresetmail.do":
			json(ex, state.resetByMail(p.get("email")));
			return;
		case "/resetpass.do":
			if (p.get("password") == null) {
				html(ex, "重置密码", "<form method=\"post\"><input type=\"hidden\" name=\"ui_id\" value=\"" + esc(id) + "\"><input type=\"hidden\" name=\"code\" value=\""
						+ esc(p.get("code")) + "\">新密码 <input type=\"password\" name=\"password\"> <input type=\"submit\" value=\"确定\"></form>");
			} else {
				json(ex, state.resetPassword(id, p.get("code"), p.get("password")));
			}
			return;
		case "/wradio2014_send_user_gift.do":
			text(ex, 200, String.valueOf(state.sendGift(id, p.get("target_id"), p.get("gift_id"), p.get("count"))));
			return;
		case "/wradio3_bindinfo.do":
		case "/wradio3_login.do":
			json(ex, p.containsKey("type") ? state.loginThird(p.get("type"), p.get("uid")) : state.login(p.get("username"), p.get("password")));
			return;
		case "/wradio3_register.do":
			json(ex, state.register(p.get("username"), p.get("password"), p.get("nickname")));
			return;
		case "/wradio3_send_sms.do":
			json(ex, state.sendSmsCode(p.get("phone"), p.get("code")));
			return;
		case "/wradio3_sms_resetpass.do":
			json(ex, state.resetBySms(p.get("phone")));
			return;
		case "/wradio3_bind_account.do":
			json(ex, state.bindAccount(id, p.get("flag"), p.get("name")));
			return;
		case "/wradio3_bind_third.do":
			json(ex, state.bindThird(p));
			return;
		case "/wradio3_userinfo.do":
			json(ex, state.userInfo(id));
			return;
		case "/wradio3_heartbeat.do":
			json(ex, state.heartbeat(id));
			return;
		case "/wradio3_task_finish.do":
			json(ex, state.taskFinish(id, p.get("task_id")));
			return;
		case "/wradio3_task_list.do":
			json(ex, state.taskList(id));
			return;
		case "/wradio3_task_reward.do":
			json(ex, state.taskReward(id, p.get("task_id")));
			return;
		case "/wradio3_score_list.do":
			json(ex, state.scoreList());
			return;
		case "/wradio3_hz_list.do":
			json(ex, RadioState.ok(state.seed.getJSONArray("badges")));
			return;
		case "/wradio3_program_current.do":
			json(ex, state.currentProgram());
			return;
		case "/wradio3_program_list.do":
			json(ex, state.schedule());
			return;
		case "/wradio3_old_program.do":
			json(ex, state.episodes(p.get("id")));
			return;
		case "/wradio3_activity.do":
			json(ex, state.activities(p.get("position")));
			return;
		case "/wradio3_sign.do":
			json(ex, state.sign(id));
			return;
		case "/wradio2014_qtb.do":
			json(ex, state.qtb(id));
			return;
		case "/wradio3_version.do":
			json(ex, state.version(id));
			return;
		case "/release/wradio.apk":
			file(ex, "application/vnd.android.package-archive", state.apk());
			return;
		case "/SRT_Live/WRADIO.stream/playlist.m3u8":
			playlist(ex);
			return;
		case "/activity.html":
			activityPage(ex, p);
			return;
		case "/about.html": {
			JSONObject version = state.seed.getJSONObject("version");
			html(ex, "关于我们", "<p>网络电台 " + esc(version.getString("version_name")) + " (" + esc(version.getString("version_code"))
					+ ")</p><p>每天陪你收听直播、聊天、送礼。</p><p><a href=\"" + esc(version.getString("apk_url")) + "\">下载最新版本</a></p>");
			return;
		}
		case "/agreement.html":
			html(ex, "用户协议", "<p>注册即表示你同意遵守本电台的用户协议：文明发言，不发布违法信息，账号仅限本人使用。</p>");
			return;
		case "/index.php":
			cdkeyPage(ex, p);
			return;
		case "/wapcz-pay":
			payPage(ex, p);
			return;
		default:
			break;
		}
		if (path.startsWith("/admin/")) {
			admin(ex, path.substring(7), p, body);
		} else if (path.startsWith("/program/")) {
			byte[] data = state.episodeFile(path.substring(9));
			if (data == null) {
				text(ex, 404, "no such file");
			} else {
				file(ex, "audio/mpeg", data);
			}
		} else if (path.startsWith("/avatar/")) {
			byte[] data;
			synchronized (state) {
				data = state.avatars.get(path.substring(8));
			}
			if (data == null) {
				text(ex, 404, "no such avatar");
			} else {
				reply(ex, 200, "image/jpeg", data);
			}
		} else if (path.startsWith("/images/") && path.matches(".*\\.(png|jpg)")) {
			String name = path.substring(8, path.lastIndexOf('.'));
			boolean png = path.endsWith(".png");
			reply(ex, 200, png ? "image/png" : "image/jpeg", image(name, png ? "png" : "jpeg"));
		} else if (path.matches("/wapcz-\\d+-[\\d.]+(-2)?\\.html")) {
			shopPage(ex, path);
		} else if (path.matches("/SRT_Live/WRADIO\\.stream/seg-\\d+\\.ts")) {
			byte[] segment = new byte[188 * 64];
			for (int i = 0; i < segment.length; i += 188) {
				segment[i] = 0x47;
			}
			reply(ex, 200, "video/mp2t", segment);
		} else {
			text(ex, 404, "not found: " + path);
		}
	}

	/** The stream state on VIDEO_CRL; the broker keeps the last one for each new subscriber. */
	static void publishVideoState() throws JSONException {
		broker.publish("/topic/WRADIO_2014.VIDEO_CRL", new JSONObject().put("state", state.videoState).toString(), null, null);
	}

	// ---------------------------------------------------------------- pages

	/** A live playlist of 10-second segments numbered by the clock; absent while the line is switched off. */
	static void playlist(HttpExchange ex) throws IOException {
		if ("2".equals(state.videoState)) {
			text(ex, 404, "stream off");
			return;
		}
		long sequence = state.now() / 10000;
		StringBuilder m3u8 = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-MEDIA-SEQUENCE:" + sequence + "\n");
		for (long i = sequence; i < sequence + 3; i++) {
			m3u8.append("#EXTINF:10.0,\nseg-").append(i).append(".ts\n");
		}
		reply(ex, 200, "application/vnd.apple.mpegurl", m3u8.toString().getBytes(StandardCharsets.UTF_8));
	}

	static void activityPage(HttpExchange ex, Map<String, String> p) throws Exception {
		JSONArray all = state.seed.getJSONArray("activities");
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < all.length(); i++) {
			JSONObject a = all.getJSONObject(i);
			if (p.get("id") == null || a.getString("ac_url").endsWith("id=" + p.get("id"))) {
				body.append("<div><a href=\"").append(esc(a.getString("ac_url"))).append("\"><img src=\"").append(esc(a.getString("ac_image")))
						.append("\" width=\"100%\"><p>").append(esc(a.getString("ac_title"))).append("</p></a></div>");
			}
		}
		html(ex, "活动专区", body.length() == 0 ? "<p>暂无活动</p>" : body.toString());
	}

	static void cdkeyPage(HttpExchange ex, Map<String, String> p) throws Exception {
		if (!"cdkey".equals(p.get("a"))) {
			text(ex, 404, "no such page");
			return;
		}
		String uid = p.get("uid");
		String message = p.get("key") == null ? "" : "<p>" + esc(state.redeem(uid, p.get("key"))) + "</p>";
		html(ex, "cdkey兑换", message + "<form method=\"post\" action=\"/index.php?c=main&amp;a=cdkey&amp;uid=" + esc(uid)
				+ "\">兑换码 <input name=\"key\"> <input type=\"submit\" value=\"兑换\"></form>");
	}

	static void shopPage(HttpExchange ex, String path) throws Exception {
		String[] parts = path.substring(7, path.length() - 5).split("-");
		boolean vip = parts.length == 3;
		JSONObject u = state.user(parts[0]);
		if (u == null) {
			html(ex, "充值", "<p>用户不存在</p>");
			return;
		}
		String what;
		if (vip) {
			JSONObject prices = state.seed.getJSONObject("vip_prices");
			if (!prices.has(parts[1])) {
				html(ex, "会员", "<p>没有这个套餐</p>");
				return;
			}
			what = "会员" + prices.getInt(parts[1]) + "个月";
		} else {
			what = Math.round(Double.parseDouble(parts[1]) * state.seed.getInt("coin_rate")) + "贝壳";
		}
		html(ex, vip ? "购买会员" : "购买贝壳", "<p>" + esc(u.optString("ui_nickname")) + "，你将购买" + what + "，需支付" + esc(parts[1])
				+ "元。</p><form method=\"post\" action=\"/wapcz-pay\"><input type=\"hidden\" name=\"uid\" value=\"" + esc(parts[0])
				+ "\"><input type=\"hidden\" name=\"amount\" value=\"" + esc(parts[1]) + "\"><input type=\"hidden\" name=\"vip\" value=\"" + (vip ? "1" : "0")
				+ "\"><input type=\"submit\" value=\"去支付\"></form>");
	}

	/** The pay step answers unpaid: the order is recorded as waiting and nothing is credited. */
	static void payPage(HttpExchange ex, Map<String, String> p) throws Exception {
		JSONObject order = state.placeOrder(p.get("uid"), p.get("amount"), "1".equals(p.get("vip")));
		if (order == null) {
			html(ex, "支付", "<p>订单无效</p>");
			return;
		}
		html(ex, "支付", "<p>订单号:" + esc(order.getString("uoi_no")) + "</p><p>支付未完成：此处不能付款，订单等待到账。</p>");
	}

	// ---------------------------------------------------------------- admin

	static void admin(HttpExchange ex, String what, Map<String, String> p, byte[] body) throws Exception {
		String id = p.get("ui_id");
		JSONObject u = id == null ? null : state.user(id);
		switch (what) {
		case "outbox":
		case "code": {
			JSONArray list = new JSONArray();
			String last = null;
			synchronized (state) {
				for (JSONObject sent : state.outbox) {
					if (p.get("to") == null || p.get("to").equals(sent.getString("to"))) {
						list.put(sent);
						last = sent.getString("code");
					}
				}
			}
			if ("code".equals(what)) {
				text(ex, last == null ? 404 : 200, last == null ? "" : last);
			} else {
				json(ex, RadioState.ok(list));
			}
			return;
		}
		case "feedback":
			synchronized (state) {
				json(ex, RadioState.ok(new JSONArray(state.feedback)));
			}
			return;
		case "clock":
			state.setClock(Long.parseLong(p.get("now")));
			publishRoomInfo();
			json(ex, RadioState.ok(String.valueOf(state.now())));
			return;
		case "pay":
			json(ex, state.payOrder(p.get("uoi_no")));
			return;
		case "video":
			state.videoState = p.get("state");
			publishVideoState();
			json(ex, RadioState.ok(""));
			return;
		case "qtb":
			boolean open = "start".equals(p.get("action"));
			state.qtbRound(open);
			broker.publish(open ? "/topic/WRADIO_2014.START_QTB" : "/topic/WRADIO_2014.STOP_QTB", "{}", null, null);
			json(ex, RadioState.ok(""));
			return;
		case "consumers":
			json(ex, RadioState.ok(String.valueOf(broker.consumers(p.get("topic")))));
			return;
		case "publish":
			broker.publish(p.get("topic"), new String(body, StandardCharsets.UTF_8), p.get("type"), p.get("cmd"));
			json(ex, RadioState.ok(""));
			return;
		default:
			break;
		}
		if (u == null) {
			json(ex, RadioState.error("0"));
			return;
		}
		synchronized (state) {
			switch (what) {
			case "user":
				json(ex, RadioState.ok(u));
				return;
			case "credit":
				for (Iterator<String> it = p.keySet().iterator(); it.hasNext();) {
					String key = it.next();
					if (key.startsWith("ugi_") || key.equals("vip_days") || key.equals("ui_score")) {
						state.credit(u, key, Long.parseLong(p.get(key)));
					}
				}
				json(ex, RadioState.ok(state.fullInfo(u)));
				return;
			case "game_reward":
				RadioState.add(u, "ugi_gold", Long.parseLong(p.get("gold")));
				broker.publish("/topic/WRADIO.GAME_REWARD", new JSONObject().put("ui_nickname", u.optString("ui_nickname")).put("game_name", p.get("game"))
						.put("reward_gold", p.get("gold")).toString(), null, null);
				break;
			case "status_change":
				u.put("ui_custom", "1".equals(p.get("action")) ? "1" : "0");
				broker.publish("/topic/WRADIO.BY_STATUS_CHANGE_" + id, new JSONObject().put("action", p.get("action")).toString(), null, null);
				break;
			case "cs":
				u.put("cs_id", p.get("cs_id"));
				break;
			case "hz":
				u.put("hz_ids", p.get("hz_ids"));
				broker.publish("/topic/WRADIO.GET_HZ_" + id, new JSONObject().put("hz_ids", p.get("hz_ids")).toString(), null, null);
				break;
			case "mute":
				u.put("muted_until", state.now() + Long.parseLong(p.get("minutes")) * 60000);
				broker.publish("/topic/WRADIO.PUBLIC", new JSONObject().put("sender", state.senderInfo(u)).put("extra", p.get("minutes"))
						.put("time", String.valueOf(state.now())).toString(), "chat_cmd", "4");
				break;
			case "reward": {
				RadioState.add(u, "ugi_gold", Long.parseLong(p.get("gold")));
				JSONObject rewardBody = new JSONObject().put("category", p.get("multiple")).put("amount", p.get("gold")).put("ui_id", id)
						.put("ui_nickname", u.optString("ui_nickname"));
				if (p.get("counts") != null) {
					JSONObject counts = new JSONObject();
					for (String key : new String[] { "2", "5", "10", "20", "50", "100", "500" }) {
						counts.put(key, "0");
					}
					for (String pair : p.get("counts").split(",")) {
						counts.put(pair.split(":")[0], pair.split(":")[1]);
					}
					rewardBody.put("json", counts.put("total", p.get("gold")).toString());
				}
				broker.publish("/topic/WRADIO.PUBLIC", new JSONObject().put("sender", state.senderInfo(u)).put("body", rewardBody)
						.put("time", String.valueOf(state.now())).toString(), "chat_cmd", "5");
				break;
			}
			default:
				text(ex, 404, "no such admin path");
				return;
			}
			json(ex, RadioState.ok(state.fullInfo(u)));
		}
	}

}
