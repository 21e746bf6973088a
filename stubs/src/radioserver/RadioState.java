/*
 * Keeps the server's whole state in memory and answers requests from it: the JSON seed file is
 * read once, and its users array becomes the users map keyed by ui_id. Most request methods look
 * the user up and run their checks in a fixed order, so the first failing check picks the error
 * code. They then change that user's JSONObject in place and return an ok(...) or error(...)
 * string; sendGift, redeem, subscribe and roomInfo return a bare number, plain text, a raw JSON
 * string or null instead. Time-dependent answers such as online status, VIP expiry, the schedule
 * and the daily sign-in all read now(), which setClock can move. Presence, chat and gift events go
 * out through the ChatBroker. The outbox, feedback, hostNotes, giftLog and orders lists keep
 * records for later reads.
 */
package radioserver;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Replacement of the app's server for runs and tests (not part of the app): the in-memory state,
 * seeded from stubs/server-data.json, and every operation on it. Each method answers from the
 * request's fields and the state; the HTTP side is in RadioServer. All methods are synchronized.
 */
final class RadioState {

	static final int OK_GIFT = -3;
	private static final long[] ZB_LEVELS = { 0, 1000, 5000, 20000, 50000, 100000, 300000, 1000000 };
	private static final String[] CONSTELLATIONS = { "摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座",
			"处女座", "天秤座", "天蝎座", "射手座" };
	private static final int[] CONSTELLATION_DAYS = { 20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22 };

	final JSONObject seed;
	final Map<String, JSONObject> users = new LinkedHashMap<String, JSONObject>();
	final List<JSONObject> giftLog = new ArrayList<JSONObject>();
	final List<JSONObject> orders = new ArrayList<JSONObject>();
	final List<JSONObject> feedback = new ArrayList<JSONObject>();
	final List<JSONObject> outbox = new ArrayList<JSONObject>();
	final List<JSONObject> hostNotes = new ArrayList<JSONObject>();
	final Map<String, Integer> roomLeaf = new LinkedHashMap<String, Integer>();
	final Map<String, Long> lastSeen = new LinkedHashMap<String, Long>();
	final Map<String, Integer> avatarVersions = new LinkedHashMap<String, Integer>();
	final Map<String, byte[]> avatars = new LinkedHashMap<String, byte[]>();
	final Random random = new Random();
	private final ChatBroker broker;
	private long clockBase = -1, clockSetAt;
	private int nextUserId = 20001, nextOrder = 1;
	/** Grab-treasure round: open between START_QTB and STOP_QTB; winner is the first grabber. */
	boolean qtbOpen;
	String qtbWinner;
	final Map<String, String> qtbResults = new LinkedHashMap<String, String>();
	String videoState = "1";

	RadioState(Path dataFile, ChatBroker broker) throws Exception {
		this.broker = broker;
		seed = new JSONObject(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8));
		JSONArray list = seed.getJSONArray("users");
		for (int i = 0; i < list.length(); i++) {
			JSONObject user = list.getJSONObject(i);
			users.put(user.getString("ui_id"), user);
		}
	}

	// ---------------------------------------------------------------- clock and helpers

	synchronized long now() {
		return clockBase < 0 ? System.currentTimeMillis() : clockBase + System.currentTimeMillis() - clockSetAt;
	}

	/** Sets the clock to the given epoch ms (it runs on from there); 0 returns to the real clock. */
	synchronized void setClock(long millis) {
		clockBase = millis <= 0 ? -1 : millis;
		clockSetAt = System.currentTimeMillis();
	}

	static String ok(Object data) {
		try {
			return new JSONObject().put("status", 0).put("data", data == null ? "" : data).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	static String error(String code) {
		return "{\"status\":1,\"error\":\"" + code + "\"}";
	}

	static boolean empty(String s) {
		return s == null || s.trim().length() == 0;
	}

	JSONObject user(String id) {
		return id == null ? null : users.get(id);
	}

	/** The account whose login name, e-mail or bound phone is the given name. */
	JSONObject userByName(String name) {
		if (empty(name)) {
			return null;
		}
		for (JSONObject user : users.values()) {
			if (name.equalsIgnoreCase(user.optString("ui_loginname")) || name.equalsIgnoreCase(user.optString("email"))
					|| name.equals(user.optString("phone")) || name.equals(user.optString("ui_id"))) {
				return user;
			}
		}
		return null;
	}

	static void add(JSONObject user, String key, long amount) throws JSONException {
		user.put(key, user.optLong(key) + amount);
	}

	/** Credits a prize: a gift counter, gold, score, VIP days or a skin. */
	void credit(JSONObject user, String stock, long count) throws JSONException {
		if ("vip_days".equals(stock)) {
			long end = Math.max(user.optLong("mem_end_time"), now());
			user.put("mem_end_time", end + count * 24L * 3600 * 1000);
		} else if ("skin".equals(stock)) {
			user.put("skins", (user.optString("skins").length() == 0 ? "" : user.optString("skins") + "_") + count);
		} else if (!empty(stock)) {
			add(user, stock, count);
		}
	}

	// ---------------------------------------------------------------- accounts

	static int onlineLevel(long minutes) {
		int level = 1;
		while (level < 16 && minutes >= 60L * level * (level + 1) / 2 * 10) {
			level++;
		}
		return level;
	}

	static int zbLevel(long exp) {
		int level = 1;
		while (level < ZB_LEVELS.length && exp >= ZB_LEVELS[level]) {
			level++;
		}
		return level;
	}

	static String zbProgress(long exp) {
		int level = zbLevel(exp);
		if (level >= ZB_LEVELS.length) {
			return "100";
		}
		return String.valueOf((exp - ZB_LEVELS[level - 1]) * 100 / (ZB_LEVELS[level] - ZB_LEVELS[level - 1]));
	}

	static String constellation(String birthday) {
		try {
			String[] parts = birthday.split("-");
			int month = Integer.parseInt(parts[1].trim()), day = Integer.parseInt(parts[2].trim());
			return CONSTELLATIONS[day < CONSTELLATION_DAYS[month - 1] ? (month - 1) % 12 : month % 12];
		} catch (Exception e) {
			return "";
		}
	}

	boolean online(String id) {
		Long seen = lastSeen.get(id);
		return seen != null && now() - seen < 600000L;
	}

	/** The user in the keys of AccountInfo.parseFullInfo (a superset of parseBasicInfo's). */
	synchronized JSONObject fullInfo(JSONObject u) throws JSONException {
		JSONObject info = new JSONObject();
		for (String key : new String[] { "ui_id", "ui_nickname", "ui_loginname", "ui_avatar", "ui_mood", "ui_sex", "ui_description",
				"ui_birthday", "ui_createtime", "ui_type", "ui_sign", "ui_unicom", "ui_custom", "hz_ids", "cs_id" }) {
			info.put(key, u.optString(key));
		}
		boolean host = u.optBoolean("host");
		info.put("ui_leval", String.valueOf(onlineLevel(u.optLong("online_minutes"))));
		info.put("ui_constellation", constellation(u.optString("ui_birthday")));
		info.put("ui_online", online(u.optString("ui_id")) ? "1" : "0");
		info.put("ui_online_time", String.valueOf(u.optLong("online_minutes")));
		info.put("ui_mem_state", u.optLong("mem_end_time") > now() ? "1" : "0");
		info.put("mem_end_time", String.valueOf(u.optLong("mem_end_time")));
		info.put("ui_score", String.valueOf(u.optLong("ui_score")));
		info.put("ui_wealth", host ? "-1" : String.valueOf(u.optLong("spent")));
		info.put("zb_level", host ? String.valueOf(zbLevel(u.optLong("zb_exp"))) : "0");
		info.put("ui_istel", empty(u.optString("phone")) ? "0" : u.optString("phone"));
		info.put("ui_isemail", empty(u.optString("email")) ? "0" : u.optString("email"));
		return info;
	}

	/** The sender block of a chat message. */
	JSONObject senderInfo(JSONObject u) throws JSONException {
		JSONObject sender = new JSONObject();
		sender.put("ui_id", u.optString("ui_id"));
		sender.put("ui_nickname", u.optString("ui_nickname"));
		sender.put("ui_avatar", u.optString("ui_avatar"));
		boolean host = u.optBoolean("host");
		sender.put("mobile_level", host ? "-1" : String.valueOf(onlineLevel(u.optLong("online_minutes"))));
		sender.put("zb_level", host ? String.valueOf(zbLevel(u.optLong("zb_exp"))) : "0");
		sender.put("phone_level", u.optLong("mem_end_time") > now() ? "1" : "0");
		sender.put("small_level", u.optString("ui_type"));
		sender.put("swf_list", u.optString("hz_ids"));
		sender.put("skin", u.optString("skin", "1"));
		return sender;
	}

	synchronized String login(String name, String password) throws JSONException {
		JSONObject u = userByName(name);
		if (u == null) {
			return error("0");
		}
		if (!u.optString("password").equals(password)) {
			return error("1");
		}
		seen(u, true);
		finishTask(u, "1");
		return ok(fullInfo(u));
	}

	/** Register an e-mail or phone account. Errors: 0 exists, 1 nickname exists, 2 password empty, 3 name empty, 4 nickname empty. */
	synchronized String register(String name, String password, String nickname) throws JSONException {
		if (empty(name)) {
			return error("3");
		}
		if (empty(password)) {
			return error("2");
		}
		if (userByName(name) != null) {
			return error("0");
		}
		if (nickname == null) {
			nickname = "听友" + nextUserId;
		}
		if (empty(nickname)) {
			return error("4");
		}
		if (nicknameTaken(nickname, null)) {
			return error("1");
		}
		JSONObject u = newUser(nickname, password);
		u.put("ui_loginname", name);
		u.put(name.contains("@") ? "email" : "phone", name);
		return ok(fullInfo(u));
	}

	JSONObject newUser(String nickname, String password) throws JSONException {
		JSONObject u = new JSONObject();
		String id = String.valueOf(nextUserId++);
		u.put("ui_id", id).put("ui_loginname", id).put("password", password).put("ui_nickname", nickname).put("ui_avatar", "");
		u.put("ui_mood", "").put("ui_sex", "2").put("ui_description", "").put("ui_birthday", "").put("ui_createtime", String.valueOf(now()));
		u.put("ui_type", "0").put("ui_sign", "").put("online_minutes", 0).put("host", false).put("zb_exp", 0).put("phone", "").put("email", "");
		u.put("ui_unicom", "0").put("ui_custom", "0").put("hz_ids", "").put("ui_score", 0).put("mem_end_time", 0).put("cs_id", "0");
		for (String key : new String[] { "ugi_gold", "ugi_leaf", "ugi_unicom", "ugi_red_rose", "ugi_blue_rose", "ugi_bouquet", "ugi_basket",
				"ugi_gold_bag", "ugi_gold_mike", "ugi_love", "ugi_sun" }) {
			u.put(key, 0);
		}
		users.put(id, u);
		return u;
	}

	boolean nicknameTaken(String nickname, String exceptId) {
		for (JSONObject other : users.values()) {
			if (nickname.equals(other.optString("ui_nickname")) && !other.optString("ui_id").equals(exceptId)) {
				return true;
			}
		}
		return false;
	}

	/** The account a Weibo (type 1) or Tencent Weibo (type 2) account is bound to, or null. */
	JSONObject boundTo(String type, String uid) {
		for (JSONObject u : users.values()) {
			if ((type + ":" + uid).equals(u.optString("third_" + type))) {
				return u;
			}
		}
		return null;
	}

	/** Sign in with a bound Weibo/Tencent account. Errors: 2 no account is bound to it. */
	synchronized String loginThird(String type, String uid) throws JSONException {
		JSONObject u = boundTo(type, uid);
		if (u == null) {
			return error("2");
		}
		seen(u, true);
		return ok(fullInfo(u));
	}

	/**
	 * Bind a Weibo/Tencent account (type, uid) to an e-mail account (iscontinue 1, with its password)
	 * or register a new one with it (iscontinue 0). Errors as WRBindWebActivity reads them: 0 e-mail
	 * exists, 1 nickname exists, 2 password empty, 5 uid bound already, 6 e-mail empty or unknown,
	 * 7 nickname empty, 8 wrong password.
	 */
	synchronized String bindThird(Map<String, String> p) throws JSONException {
		String third = p.get("type") + ":" + p.get("uid");
		String email = p.get("email");
		if (empty(p.get("uid"))) {
			return error("-1");
		}
		if (empty(email)) {
			return error("6");
		}
		JSONObject bound = boundTo(p.get("type"), p.get("uid"));
		JSONObject u = userByName(email);
		if ("1".equals(p.get("iscontinue"))) {
			if (u == null) {
				return error("6");
			}
			if (empty(p.get("password"))) {
				return error("2");
			}
			if (!u.optString("password").equals(p.get("password"))) {
				return error("8");
			}
			if (bound != null && bound != u) {
				return error("5");
			}
		} else {
			if (bound != null) {
				return error("5");
			}
			if (u != null) {
				return error("0");
			}
			String nickname = p.get("nickname");
			if (empty(nickname)) {
				return error("7");
			}
			if (nicknameTaken(nickname, null)) {
				return error("1");
			}
			u = newUser(nickname, empty(p.get("password")) ? "000000" : p.get("password"));
			u.put("ui_loginname", email).put("email", email);
			if (p.get("avatar") != null) {
				u.put("ui_avatar", p.get("avatar"));
			}
			String sex = p.get("sex");
			if (sex != null) {
				u.put("ui_sex", "m".equals(sex) ? "0" : "f".equals(sex) ? "1" : sex);
			}
		}
		u.put("third_" + p.get("type"), third);
		seen(u, true);
		return ok(fullInfo(u));
	}

	/** The multipart profile update. Errors: 2 nickname exists, 3 nickname empty, 4 skin not available, -1 unknown user. */
	synchronized String updateProfile(Map<String, String> p, Map<String, byte[]> files) throws JSONException {
		JSONObject u = user(p.get("ui_id"));
		if (u == null) {
			return error("-1");
		}
		if (p.containsKey("nickname")) {
			String nickname = p.get("nickname").trim();
			if (nickname.length() == 0) {
				return error("3");
			}
			if (nicknameTaken(nickname, u.optString("ui_id"))) {
				return error("2");
			}
			u.put("ui_nickname", nickname);
		}
		if (p.containsKey("sex")) {
			u.put("ui_sex", p.get("sex"));
		}
		if (p.containsKey("birthday")) {
			u.put("ui_birthday", p.get("birthday"));
		}
		if (p.containsKey("sign")) {
			u.put("ui_sign", p.get("sign"));
		}
		if (p.containsKey("discription")) {
			u.put("ui_description", p.get("discription"));
		}
		if (p.containsKey("skin")) {
			// Skins 6-8 come from a cdkey, 9-10 need user level 2, 11-13 level 3 (SkinResources.accessTypes).
			int skin = Integer.parseInt(p.get("skin"));
			int level = onlineLevel(u.optLong("online_minutes"));
			boolean redeemed = ("_" + u.optString("skins") + "_").contains("_" + skin + "_");
			if (skin < 1 || skin > 13 || (skin >= 6 && skin <= 8 && !redeemed) || (skin >= 9 && level < (skin <= 10 ? 2 : 3))) {
				return error("4");
			}
			u.put("skin", String.valueOf(skin));
		}
		byte[] avatar = files.get("avatar");
		if (avatar != null) {
			String id = u.optString("ui_id");
			int version = avatarVersions.containsKey(id) ? avatarVersions.get(id) + 1 : 1;
			avatarVersions.put(id, version);
			avatars.put(id + "_" + version + ".jpg", avatar);
			u.put("ui_avatar", "http://api.example/avatar/" + id + "_" + version + ".jpg");
		}
		return ok(fullInfo(u));
	}

	/** Bind an e-mail (flag 1) or phone (flag 2) to the account. Error 0: bound to another account. */
	synchronized String bindAccount(String uiId, String flag, String name) throws JSONException {
		JSONObject u = user(uiId);
		if (u == null) {
			return error("-1");
		}
		if (empty(name)) {
			return error("3");
		}
		JSONObject other = userByName(name);
		if (other != null && other != u) {
			return error("0");
		}
		u.put("2".equals(flag) ? "phone" : "email", name);
		if ("2".equals(flag)) {
			finishTask(u, "4");
		}
		return ok(fullInfo(u));
	}

	/** Record a message the replacement "sends" (SMS or e-mail); tests read it through /admin/outbox. */
	synchronized String send(String kind, String to, String code, String text) throws JSONException {
		outbox.add(new JSONObject().put("kind", kind).put("to", to).put("code", code).put("text", text).put("time", now()));
		return code;
	}

	String newCode() {
		return String.valueOf(100000 + random.nextInt(900000));
	}

	synchronized String sendSmsCode(String phone, String code) throws JSONException {
		if (empty(phone) || !phone.matches("\\d{11}")) {
			return error("3");
		}
		code = empty(code) ? newCode() : code;
		send("sms", phone, code, "您的验证码是" + code);
		return ok("");
	}

	/** Password reset by e-mail. Errors as WRFindPasswordActivity maps them: 0 unknown address. */
	synchronized String resetByMail(String email) throws JSONException {
		JSONObject u = userByName(email);
		if (u == null || !email.equalsIgnoreCase(u.optString("email"))) {
			return error("0");
		}
		String code = newCode();
		u.put("reset_code", code);
		send("mail", email, code, "重置密码: http://service.example/resetpass.do?ui_id=" + u.optString("ui_id") + "&code=" + code);
		return ok("");
	}

	/** Password reset by SMS: a new password is made and sent to the bound phone. */
	synchronized String resetBySms(String phone) throws JSONException {
		JSONObject u = userByName(phone);
		if (u == null || !phone.equals(u.optString("phone"))) {
			return error("0");
		}
		String password = newCode();
		u.put("password", password);
		send("sms", phone, password, "您的新密码是" + password);
		return ok("");
	}

	/** Finish a reset started by mail: sets the new password when the code matches. */
	synchronized String resetPassword(String uiId, String code, String password) throws JSONException {
		JSONObject u = user(uiId);
		if (u == null || empty(code) || !code.equals(u.optString("reset_code"))) {
			return error("0");
		}
		if (empty(password) || password.length() < 6) {
			return error("2");
		}
		u.put("password", password).remove("reset_code");
		return ok("");
	}

	synchronized String userInfo(String uiId) throws JSONException {
		JSONObject u = user(uiId);
		return u == null ? error("0") : ok(fullInfo(u));
	}

	/** Marks the user online; a user coming online is announced in the room (chat_cmd 2). */
	synchronized void seen(JSONObject u, boolean announce) throws JSONException {
		String id = u.optString("ui_id");
		boolean wasOnline = online(id);
		Long last = lastSeen.get(id);
		if (last != null && wasOnline) {
			add(u, "online_minutes", (now() - last) / 60000);
		}
		lastSeen.put(id, now());
		if (announce && !wasOnline) {
			broker.publish("/topic/WRADIO.PUBLIC", new JSONObject().put("sender", senderInfo(u)).put("time", String.valueOf(now())).toString(),
					"chat_cmd", "2");
		}
	}

	synchronized String heartbeat(String uiId) throws JSONException {
		JSONObject u = user(uiId);
		if (u == null) {
			return error("0");
		}
		seen(u, true);
		return ok("");
	}

	synchronized String giftInfo(String uiId) throws JSONException {
		JSONObject u = user(uiId);
		if (u == null) {
			return error("0");
		}
		JSONObject info = new JSONObject();
		for (Iterator it = u.keys(); it.hasNext();) {
			String key = (String) it.next();
			if (key.startsWith("ugi_")) {
				info.put(key, u.getLong(key));
			}
		}
		return ok(info);
	}

	// ---------------------------------------------------------------- tasks

	/** Task flags, one character per task of the seed: '0' open, '1' done, '2' reward claimed. */
	String taskFlags(JSONObject u) throws JSONException {
		StringBuilder flags = new StringBuilder(u.optString("tasks"));
		while (flags.length() < seed.getJSONArray("tasks").length()) {
			flags.append('0');
		}
		return flags.toString();
	}

	void finishTask(JSONObject u, String taskId) throws JSONException {
		StringBuilder flags = new StringBuilder(taskFlags(u));
		int index = Integer.parseInt(taskId) - 1;
		if (index >= 0 && index < flags.length() && flags.charAt(index) == '0') {
			flags.setCharAt(index, '1');
		}
		u.put("tasks", flags.toString());
	}

	synchronized String taskFinish(String uiId, String taskId) throws JSONException {
		JSONObject u = user(uiId);
		if (u == null) {
			return error("0");
		}
		try {
			finishTask(u, taskId);
		} catch (NumberFormatException e) {
			return error("2");
		}
		return ok(taskFlags(u));
	}

	/** The tasks of the seed with the user's state as the app's TaskAdapter shows it: "1" reward to claim, "2" open, "3" claimed. */
	synchronized String taskList(String uiId) throws JSONException {
		JSONObject u = user(uiId);
		if (u == null) {
			return error("0");
		}
		JSONArray tasks = seed.getJSONArray("tasks"), list = new JSONArray();
		String flags = taskFlags(u);
		for (int i = 0; i < tasks.length(); i++) {
			JSONObject t = tasks.getJSONObject(i);
			list.put(new JSONObject().put("task_id", t.getString("id")).put("name", t.getString("name")).put("remark", t.getString("remark"))
					.put("icon", t.getString("icon")).put("gold", String.valueOf(t.getInt("gold"))).put("state", flags.charAt(i) == '0' ? "2" : flags.charAt(i) == '1' ? "1" : "3"));
		}
		return ok(list);
	}

	/** Claims the gold of a done task. Errors: 0 no user, 1 not done or claimed already. */
	synchronized String taskReward(String uiId, String taskId) throws JSONException {
		JSONObject u = user(uiId);
		if (u == null) {
			return error("0");
		}
		StringBuilder flags = new StringBuilder(taskFlags(u));
		int index = Integer.parseInt(taskId) - 1;
		if (index < 0 || index >= flags.length() || flags.charAt(index) != '1') {
			return error("1");
		}
		flags.setCharAt(index, '2');
		u.put("tasks", flags.toString());
		add(u, "ugi_gold", seed.getJSONArray("tasks").getJSONObject(index).getInt("gold"));
		return ok(flags.toString());
	}

	/** The points shop: [{id, name, description, icon, points, stock}]. */
	synchronized String scoreList() throws JSONException {
		return ok(seed.getJSONArray("score_items"));
	}

	// ---------------------------------------------------------------- schedule

	/** The programmes of one day, with epoch-ms times and current = "true" for the one on air. */
	synchronized JSONArray day(LocalDate date) throws JSONException {
		JSONArray programs = seed.getJSONArray("programs"), list = new JSONArray();
		ZoneId zone = ZoneId.systemDefault();
		long now = now();
		for (int i = 0; i < programs.length(); i++) {
			JSONObject p = programs.getJSONObject(i);
			long start = date.atTime(LocalTime.parse(p.getString("start"))).atZone(zone).toInstant().toEpochMilli();
			String endText = p.getString("end");
			long end = "24:00".equals(endText) ? date.plusDays(1).atStartOfDay(zone).toInstant().toEpochMilli()
					: date.atTime(LocalTime.parse(endText)).atZone(zone).toInstant().toEpochMilli();
			JSONObject host = user(p.getString("host"));
			JSONObject item = new JSONObject();
			item.put("if_id", p.getString("ii_id") + "_" + date.toString().replace("-", ""));
			item.put("ii_id", p.getString("ii_id"));
			item.put("ii_name", p.getString("ii_name"));
			item.put("ei_nicknames", host == null ? "" : host.optString("ui_nickname"));
			item.put("if_starttime", String.valueOf(start));
			item.put("if_endtime", String.valueOf(end));
			item.put("if_date", date.toString());
			item.put("ii_image", p.getString("ii_image"));
			item.put("ei_image", host == null ? "" : host.optString("ui_avatar"));
			item.put("current", now >= start && now < end ? "true" : "false");
			item.put("ei_account", host == null ? "" : host.optString("ui_loginname"));
			item.put("ui_id", p.getString("host"));
			item.put("if_vedio", p.getString("video"));
			list.put(item);
		}
		return list;
	}

	synchronized String schedule() throws JSONException {
		LocalDate today = Instant.ofEpochMilli(now()).atZone(ZoneId.systemDefault()).toLocalDate();
		JSONArray days = new JSONArray();
		for (int i = 0; i < 3; i++) {
			days.put(new JSONObject().put("date", today.plusDays(i).toString()).put("data", day(today.plusDays(i))));
		}
		return ok(days);
	}

	/** The programme on air with the host's level and progress, or null. */
	synchronized JSONObject current() throws JSONException {
		LocalDate today = Instant.ofEpochMilli(now()).atZone(ZoneId.systemDefault()).toLocalDate();
		JSONArray list = day(today);
		for (int i = 0; i < list.length(); i++) {
			JSONObject item = list.getJSONObject(i);
			if ("true".equals(item.getString("current"))) {
				JSONObject host = user(item.getString("ui_id"));
				long exp = host == null ? 0 : host.optLong("zb_exp");
				item.put("zb_level", String.valueOf(zbLevel(exp)));
				item.put("progress", zbProgress(exp));
				return item;
			}
		}
		return null;
	}

	synchronized String currentProgram() throws JSONException {
		JSONObject item = current();
		return item == null ? error("1") : ok(item);
	}

	/** Room info as ChatInfo.parse reads it (chat_cmd 0), or null with no programme on air. */
	synchronized String roomInfo() throws JSONException {
		JSONObject item = current();
		if (item == null) {
			return null;
		}
		int online = 0;
		for (String id : lastSeen.keySet()) {
			if (online(id)) {
				online++;
			}
		}
		Integer leaf = roomLeaf.get(item.getString("if_id"));
		return new JSONObject().put("if_id", item.getString("if_id")).put("ii_id", item.getString("ii_id")).put("leaf", leaf == null ? 0 : leaf)
				.put("online", online).put("ui_id", item.getString("ui_id")).toString();
	}

	synchronized String activities(String position) throws JSONException {
		JSONArray all = seed.getJSONArray("activities"), list = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getString("position").equals(position)) {
				list.put(all.getJSONObject(i));
			}
		}
		return ok(list);
	}

	synchronized String episodes(String category) throws JSONException {
		JSONArray all = seed.getJSONArray("episodes"), list = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			JSONObject e = all.getJSONObject(i);
			if (empty(category) || e.getString("category").equals(category)) {
				list.put(new JSONObject(e.toString()).put("pj_url", "http://radio.example/program/" + e.getString("pj_file_name")));
			}
		}
		return ok(list);
	}

	/** The bytes of an episode file, made from its id and size, or null. */
	synchronized byte[] episodeFile(String fileName) throws JSONException {
		JSONArray all = seed.getJSONArray("episodes");
		for (int i = 0; i < all.length(); i++) {
			JSONObject e = all.getJSONObject(i);
			if (e.getString("pj_file_name").equals(fileName)) {
				byte[] data = new byte[e.getInt("size")];
				// The bytes are random filler, not audio, and only the first three are set to the
				// ID3 tag marker. Seeding the generator with the hash of pj_id makes each request
				// for the same file return identical bytes.
				Random bytes = new Random(e.getString("pj_id").hashCode());
				bytes.nextBytes(data);
				data[0] = 'I';
				data[1] = 'D';
				data[2] = '3';
				return data;
			}
		}
		return null;
	}

	/**
	 * The download is a zip holding only assets/version.txt, which contains the seed's version
	 * code and name. It is not an installable package as a real app download would be.
	 */
	synchronized byte[] apk() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(out);
		zip.putNextEntry(new ZipEntry("assets/version.txt"));
		JSONObject version = seed.getJSONObject("version");
		zip.write((version.getString("version_code") + " " + version.getString("version_name")).getBytes(StandardCharsets.UTF_8));
		zip.closeEntry();
		zip.close();
		return out.toByteArray();
	}

	synchronized String version(String uiId) throws JSONException {
		JSONObject version = seed.getJSONObject("version");
		JSONObject u = user(uiId);
		return ok(new JSONObject().put("version_code", version.getString("version_code")).put("version_name", version.getString("version_name"))
				.put("apk_url", version.getString("apk_url")).put("force", version.getString("force")).put("auth", u == null ? "0" : "1"));
	}

	// ---------------------------------------------------------------- sign-in, grab-treasure

	String today() {
		return Instant.ofEpochMilli(now()).atZone(ZoneId.systemDefault()).toLocalDate().toString();
	}

	/** The daily sign-in draw: once a day, a prize drawn by weight and credited. */
	synchronized String sign(String uiId) throws JSONException {
		JSONObject u = user(uiId);
		if (u == null) {
			return error("0");
		}
		if (today().equals(u.optString("last_sign"))) {
			return ok(new JSONObject().put("signed", "1").put("prize", "0").put("count", "0"));
		}
		JSONArray prizes = seed.getJSONArray("sign_prizes");
		int total = 0;
		for (int i = 0; i < prizes.length(); i++) {
			total += prizes.getJSONObject(i).getInt("weight");
		}
		int pick = random.nextInt(total);
		JSONObject prize = prizes.getJSONObject(0);
		for (int i = 0; i < prizes.length(); i++) {
			prize = prizes.getJSONObject(i);
			pick -= prize.getInt("weight");
			if (pick < 0) {
				break;
			}
		}
		u.put("last_sign", today());
		add(u, "ui_score", 10);
		// A VIP prize counts memberships of "days" days each.
		credit(u, prize.getString("stock"), prize.getInt("count") * prize.optInt("days", 1));
		finishTask(u, "5");
		return ok(new JSONObject().put("signed", "0").put("prize", String.valueOf(prize.getInt("code"))).put("count",
				String.valueOf(prize.getInt("count"))));
	}

	/** The user's grab: "1" first grabber (wins the prize), "2" someone was first, "3" no round open. */
	synchronized String qtb(String uiId) throws JSONException {
		JSONObject u = user(uiId);
		if (u == null) {
			return error("0");
		}
		String result = qtbResults.get(uiId);
		if (result == null) {
			if (!qtbOpen) {
				return ok(new JSONObject().put("result", "3"));
			}
			result = qtbWinner == null ? "1" : "2";
			if (qtbWinner == null) {
				qtbWinner = uiId;
				JSONObject prize = seed.getJSONObject("qtb_prize");
				credit(u, prize.getString("stock"), prize.getInt("count"));
			}
			qtbResults.put(uiId, result);
		}
		return ok(new JSONObject().put("result", result));
	}

	synchronized void qtbRound(boolean open) {
		qtbOpen = open;
		if (open) {
			qtbWinner = null;
			qtbResults.clear();
		}
	}

	// ---------------------------------------------------------------- chat

	/** message_send_chat.do: checks and publishes on /topic/WRADIO.PUBLIC. Errors: 0 unknown user, 2 empty, 9 muted. */
	synchronized String sendChat(Map<String, String> p) throws JSONException {
		JSONObject u = user(p.get("ui_id"));
		if (u == null) {
			return error("0");
		}
		if (u.optLong("muted_until") > now()) {
			return error("9");
		}
		if (empty(p.get("content"))) {
			return error("2");
		}
		seen(u, false);
		String target = p.get("target_id");
		JSONObject info = new JSONObject();
		info.put("flag", "1".equals(p.get("isquietly")) ? "1" : "0");
		info.put("uid", target == null ? "" : target);
		info.put("target_nickname", target == null ? "" : p.get("target_nickname"));
		info.put("time", String.valueOf(now()));
		info.put("content", p.get("content"));
		info.put("content_xml", "");
		info.put("model", p.get("model") == null ? "" : p.get("model"));
		info.put("sender", senderInfo(u));
		String body = new JSONObject().put("info", info).toString();
		if (target == null) {
			broker.publish("/topic/WRADIO.PUBLIC", body, "chat_room", null);
		} else {
			broker.publish("/topic/WRADIO.PUBLIC", body, "chat_cmd", "1");
		}
		return ok("");
	}

	/** A note to the host of the programme on air, delivered as a whisper to the host. */
	synchronized String sendHost(String uiId, String programId, String content) throws JSONException {
		JSONObject item = current();
		if (item == null || !item.getString("if_id").equals(programId)) {
			return error("1");
		}
		if (empty(content)) {
			return error("2");
		}
		JSONObject u = user(uiId);
		if (u != null && u.optLong("muted_until") > now()) {
			return error("9");
		}
		JSONObject sender = u != null ? senderInfo(u) : new JSONObject().put("ui_id", "1").put("ui_nickname", "游客").put("ui_avatar", "")
				.put("mobile_level", "0").put("zb_level", "0").put("phone_level", "0").put("small_level", "0").put("swf_list", "").put("skin", "1");
		JSONObject host = user(item.getString("ui_id"));
		JSONObject info = new JSONObject().put("flag", "1").put("uid", item.getString("ui_id"))
				.put("target_nickname", host == null ? "" : host.optString("ui_nickname")).put("time", String.valueOf(now())).put("content", content)
				.put("content_xml", "").put("sender", sender);
		hostNotes.add(new JSONObject(info.toString()).put("if_id", programId));
		broker.publish("/topic/WRADIO.PUBLIC", new JSONObject().put("info", info).toString(), "chat_cmd", "1");
		return ok("");
	}

	synchronized String feedback(String uiId, String content) throws JSONException {
		if (empty(content)) {
			return error("2");
		}
		feedback.add(new JSONObject().put("ui_id", uiId == null ? "" : uiId).put("content", content).put("time", now()));
		return ok("");
	}

	// ---------------------------------------------------------------- gifts, coins, orders

	JSONObject gift(String id) throws JSONException {
		JSONArray gifts = seed.getJSONArray("gifts");
		for (int i = 0; i < gifts.length(); i++) {
			if (gifts.getJSONObject(i).getString("id").equals(id)) {
				return gifts.getJSONObject(i);
			}
		}
		return null;
	}

	/**
	 * Send a gift. Answers a bare number as WRGiftListActivity reads it: -3 sent, 0 user missing,
	 * 1 too few of a free gift, 2 bad parameters, 3 too few coins, -1 unknown gift. Without a target the
	 * host on air receives it. The sent gift is logged and published on /topic/WRADIO.XSY_GIFTLOG.
	 */
	synchronized int sendGift(String uiId, String targetId, String giftId, String countText) throws JSONException {
		int count;
		try {
			count = Integer.parseInt(countText);
		} catch (Exception e) {
			return 2;
		}
		if (count <= 0) {
			return 2;
		}
		JSONObject program = current();
		if (empty(targetId) && program != null) {
			targetId = program.getString("ui_id");
		}
		JSONObject sender = user(uiId), target = user(targetId);
		if (sender == null || target == null) {
			return 0;
		}
		if (sender == target) {
			return 2;
		}
		JSONObject gift = gift(giftId);
		if (gift == null) {
			return -1;
		}
		String stock = gift.getString("stock");
		long cost = 0;
		if (gift.getInt("price") == 0) {
			if (empty(stock) || sender.optLong(stock) < count) {
				return 1;
			}
			add(sender, stock, -count);
		} else if (!empty(stock) && sender.optLong(stock) >= count) {
			add(sender, stock, -count);
		} else {
			cost = (long) gift.getInt("price") * count;
			if (sender.optLong("ugi_gold") < cost) {
				return 3;
			}
			add(sender, "ugi_gold", -cost);
			add(sender, "spent", cost);
		}
		long value = cost > 0 ? cost : (long) gift.getInt("price") * count;
		add(target, "ugi_gold", value / 2);
		add(target, "zb_exp", value + ("9".equals(giftId) ? count : 0));
		if ("9".equals(giftId) && program != null && program.getString("ui_id").equals(targetId)) {
			Integer leaf = roomLeaf.get(program.getString("if_id"));
			roomLeaf.put(program.getString("if_id"), (leaf == null ? 0 : leaf) + count);
		}
		giftLog.add(new JSONObject().put("ui_id", uiId).put("ui_nickname", sender.optString("ui_nickname")).put("target_id", targetId)
				.put("target_nickname", target.optString("ui_nickname")).put("gl_type", giftId).put("gl_count", String.valueOf(count))
				.put("cost", String.valueOf(cost)).put("share", String.valueOf(value / 2)).put("gl_createtime", String.valueOf(now())));
		JSONObject senderInfo = senderInfo(sender);
		int level = zbLevel(target.optLong("zb_exp"));
		JSONObject info = new JSONObject().put("flag", "0").put("uid", targetId).put("target_nickname", target.optString("ui_nickname"))
				.put("time", String.valueOf(now())).put("content", "").put("content_xml", "").put("extra", giftId).put("count", String.valueOf(count))
				.put("sender", senderInfo).put("body", new JSONObject().put("category", giftId).put("amount", String.valueOf(count))
						.put("flower_name", target.optBoolean("host") ? target.optString("ui_nickname") : "")
						.put("flower_index", String.valueOf(level)).put("ui_id", uiId).put("ui_nickname", sender.optString("ui_nickname")));
		broker.publish("/topic/WRADIO.XSY_GIFTLOG", info.toString(), null, null);
		return OK_GIFT;
	}

	static final int PAGE_SIZE = 10;

	/**
	 * Gift log pages (from 1): type "1" gifts the user sent, with the coins they cost as gl_gold;
	 * otherwise gifts the user received, with the receiver's share.
	 */
	synchronized String giftLog(String uiId, String type, String pageText) throws JSONException {
		if (user(uiId) == null) {
			return error("0");
		}
		List<JSONObject> mine = new ArrayList<JSONObject>();
		for (int i = giftLog.size() - 1; i >= 0; i--) {
			JSONObject entry = giftLog.get(i);
			if ("1".equals(type) ? uiId.equals(entry.getString("ui_id")) : uiId.equals(entry.getString("target_id"))) {
				JSONObject row = new JSONObject(entry.toString());
				row.put("gl_gold", row.remove("1".equals(type) ? "cost" : "share"));
				row.remove("cost");
				row.remove("share");
				mine.add(row);
			}
		}
		return ok(page(mine, pageText));
	}

	static JSONArray page(List<JSONObject> all, String pageText) {
		int page;
		try {
			page = Math.max(1, Integer.parseInt(pageText));
		} catch (Exception e) {
			page = 1;
		}
		JSONArray list = new JSONArray();
		for (int i = (page - 1) * PAGE_SIZE; i < all.size() && i < page * PAGE_SIZE; i++) {
			list.put(all.get(i));
		}
		return list;
	}

	synchronized String orders(String uiId, String pageText) throws JSONException {
		if (user(uiId) == null) {
			return error("0");
		}
		List<JSONObject> mine = new ArrayList<JSONObject>();
		for (int i = orders.size() - 1; i >= 0; i--) {
			if (uiId.equals(orders.get(i).getString("ui_id"))) {
				mine.add(orders.get(i));
			}
		}
		return ok(page(mine, pageText));
	}

	/** An order placed on the shop's pay page: recorded in state "1" (waiting for payment), never paid here. */
	synchronized JSONObject placeOrder(String uiId, String amount, boolean vip) throws JSONException {
		JSONObject u = user(uiId);
		if (u == null) {
			return null;
		}
		double yuan = Double.parseDouble(amount);
		JSONObject order = new JSONObject().put("ui_id", uiId).put("uoi_id", String.valueOf(nextOrder))
				.put("uoi_no", "WR" + now() + "-" + nextOrder++).put("uoi_state", "1").put("uoi_type", vip ? "2" : "1")
				.put("uoi_createtime", String.valueOf(now())).put("yuan", amount);
		if (vip) {
			JSONObject months = seed.getJSONObject("vip_prices");
			if (!months.has(amount)) {
				return null;
			}
			order.put("uoi_count", String.valueOf(months.getInt(amount)));
		} else {
			order.put("uoi_count", String.valueOf(Math.round(yuan * seed.getInt("coin_rate"))));
		}
		orders.add(order);
		return order;
	}

	/** Test-only: the order is paid; its coins or VIP months are credited. */
	synchronized String payOrder(String orderNo) throws JSONException {
		for (JSONObject order : orders) {
			if (order.getString("uoi_no").equals(orderNo)) {
				if (!"1".equals(order.getString("uoi_state"))) {
					return error("1");
				}
				JSONObject u = user(order.getString("ui_id"));
				long count = Long.parseLong(order.getString("uoi_count"));
				if ("2".equals(order.getString("uoi_type"))) {
					credit(u, "vip_days", count * 30);
				} else {
					add(u, "ugi_gold", count);
				}
				order.put("uoi_state", "2");
				return ok(order);
			}
		}
		return error("0");
	}

	/** The carrier's monthly subscription: always answered unpaid, nothing is credited. */
	synchronized String subscribe(String uiId, String phone, String subscribeId) throws JSONException {
		JSONObject u = user(uiId);
		String state = u == null ? "NO_USER" : empty(phone) || phone.length() <= 5 ? "NO_PHONE" : "UNPAID";
		return new JSONObject().put("state", state).put("subscribe_id", subscribeId == null ? "" : subscribeId).toString();
	}

	/** Redeem a cdkey once. */
	synchronized String redeem(String uiId, String key) throws JSONException {
		JSONObject u = user(uiId);
		if (u == null) {
			return "用户不存在";
		}
		JSONArray keys = seed.getJSONArray("cdkeys");
		for (int i = 0; i < keys.length(); i++) {
			JSONObject k = keys.getJSONObject(i);
			if (k.getString("key").equalsIgnoreCase(key == null ? "" : key.trim())) {
				if (k.has("used_by")) {
					return "该兑换码已被使用";
				}
				k.put("used_by", uiId);
				credit(u, k.getString("stock"), k.getInt("count"));
				return "兑换成功";
			}
		}
		return "兑换码无效";
	}
}
