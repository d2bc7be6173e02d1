// Stand-in for the cloud cache service CloudAPI talks to (getServers, getCaches, getCache, postLog, getLogs),
// serving the services, accounts, places and caches of cacheservice.json on loopback; the HTTP work is handed on to
// nanohttpd. Sign-in is not part of it: its accounts (user, token, member type) are what a sign-in page would issue.
// Status codes: 0 ok (postLog: with "msg" when rejected), -1 log in first, 1 not found, 2 unknown place, 3 bad request.
package com.elviza.view.stub;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import fi.iki.elonen.NanoHTTPD;

public class CacheService extends NanoHTTPD {
	private static final List<String> TYPES = Arrays.asList("traditional", "multi", "mystery", "earth");
	private static final String TYPE_LETTERS = "TMPE";
	private static final List<String> LOG_TYPES = Arrays.asList("Found it", "Didn't find it", "Write note");
	private static final Pattern WGS84 = Pattern.compile("([NS])\\s*(\\d+)\\D+?(\\d+(?:[.,]\\d+)?)\\s*([EW])\\s*(\\d+)\\D+?(\\d+(?:[.,]\\d+)?)");

	private final JSONArray services, accounts, places, caches;
	private final Map<String, long[]> fullDownloads = new HashMap<String, long[]>(); // token -> {period start, count}

	/** Listens on 127.0.0.1:port (0: a free port) at once. */
	public CacheService(int port, boolean daemon) throws IOException {
		super("127.0.0.1", port);
		try {
			JSONObject data = new JSONObject(read(CacheService.class.getResourceAsStream("cacheservice.json")));
			services = data.getJSONArray("services");
			accounts = data.getJSONArray("accounts");
			places = data.getJSONArray("places");
			caches = data.getJSONArray("caches");
			SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
			day.setTimeZone(TimeZone.getTimeZone("UTC"));
			for (int i = 0; i < caches.length(); i++) {
				JSONObject c = caches.getJSONObject(i);
				for (String key : new String[] {"logs", "trackables", "waypoints"})
					if (!c.has(key)) c.put(key, new JSONArray());
				JSONArray logs = c.getJSONArray("logs");
				for (int j = 0; j < logs.length(); j++)
					logs.getJSONObject(j).put("date", jsonDate(day.parse(logs.getJSONObject(j).getString("date")).getTime()));
			}
		} catch (Exception e) {
			throw new IOException("cannot read cacheservice.json", e);
		}
		start(SOCKET_READ_TIMEOUT, daemon);
	}

	/** The address CloudAPI takes (system property elviza.cloudapi). */
	public String url() {
		return "http://127.0.0.1:" + getListeningPort() + "/";
	}

	/** Runs the stand-in alone: args[0] is the port (default 8080). */
	public static void main(String[] args) throws Exception {
		CacheService service = new CacheService(args.length > 0 ? Integer.parseInt(args[0]) : 8080, false);
		System.out.println("Cache service stand-in at " + service.url() + " (start the app with -Delviza.cloudapi=" + service.url() + ")");
	}

	@Override
	public synchronized Response serve(IHTTPSession session) {
		try {
			if (session.getMethod() == Method.POST) session.parseBody(new HashMap<String, String>());
			@SuppressWarnings("deprecation")
			Map<String, String> p = session.getParms();
			String call = session.getUri().substring(session.getUri().lastIndexOf('/') + 1);
			JSONObject answer;
			if (call.equals("getServers")) answer = getServers();
			else if (call.equals("getCaches")) answer = getCaches(p);
			else if (call.equals("getCache")) answer = getCache(p);
			else if (call.equals("postLog")) answer = postLog(p);
			else if (call.equals("getLogs")) answer = getLogs(p);
			else return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "unknown call " + call);
			return newFixedLengthResponse(Response.Status.OK, "application/json; charset=UTF-8", answer.toString());
		} catch (Exception e) {
			return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, String.valueOf(e));
		}
	}

	private JSONObject getServers() throws JSONException {
		JSONArray names = new JSONArray();
		for (int i = 0; i < services.length(); i++) names.put(services.getJSONObject(i).getString("name"));
		return status(0).put("result", names);
	}

	private JSONObject getCaches(Map<String, String> p) throws JSONException {
		JSONObject service = find(services, "name", p.get("service"));
		if (service == null) return status(3);
		JSONObject account = account(service, p.get("accesstoken"));
		if (service.optBoolean("account") && account == null) return status(-1);
		final double[] center = center(p.get("center"));
		if (center == null) return status(2);
		String types = p.get("types"), exclude = p.get("exclude");
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (int i = 0; i < caches.length(); i++) {
			JSONObject c = caches.getJSONObject(i);
			int type = TYPES.indexOf(c.getString("type"));
			if (!service.getString("prefix").equals(prefix(c.getString("gccode")))) continue;
			if (types != null && !types.contains("A") && (type < 0 || types.indexOf(TYPE_LETTERS.charAt(type)) < 0)) continue;
			if (exclude != null && findLog(c, exclude) != null) continue;
			found.add(c);
		}
		Collections.sort(found, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				return Double.compare(distance(center, a), distance(center, b));
			}
		});
		int offset = number(p.get("offset"), 0), max = number(p.get("max"), 20);
		JSONArray result = new JSONArray();
		for (int i = Math.max(offset, 0); i < found.size() && i < offset + max; i++) result.put(summary(found.get(i), account));
		return status(0).put("result", result).put("center", new JSONObject().put("latitude", center[0]).put("longitude", center[1]));
	}

	private JSONObject getCache(Map<String, String> p) throws JSONException {
		JSONObject service = find(services, "name", p.get("service"));
		if (service == null) return status(3);
		JSONObject account = account(service, p.get("accesstoken"));
		boolean needsAccount = service.optBoolean("account");
		if (needsAccount && account == null) return status(-1);
		JSONObject c = find(caches, "gccode", p.get("gccode"));
		if (c == null) return status(1);
		boolean full = !needsAccount || "Premium".equals(account.getString("membertype"))
				|| "1".equals(p.get("forcefull")) && takeFullDownload(account);
		return status(0).put("result", full ? full(c, account) : summary(c, account));
	}

	private JSONObject postLog(Map<String, String> p) throws JSONException {
		JSONObject service = find(services, "name", p.get("service"));
		if (service == null) return status(3);
		JSONObject account = account(service, p.get("accesstoken"));
		if (account == null) return status(-1); // a log always needs a user
		JSONObject c = find(caches, "gccode", p.get("gccode"));
		int type = number(p.get("logtype"), -1);
		String text = p.get("message");
		if (c == null) return rejected("Unknown cache " + p.get("gccode"));
		if (type < 0 || type >= LOG_TYPES.size()) return rejected("Unknown log type");
		if (text == null || text.trim().length() == 0) return rejected("A log needs a text");
		JSONObject log = new JSONObject().put("user", account.getString("user"))
				.put("date", jsonDate(Long.parseLong(String.valueOf(p.get("utctime")).trim()) * 1000L))
				.put("action", LOG_TYPES.get(type)).put("text", text);
		if ("1".equals(p.get("photoattached"))) {
			byte[] jpg;
			try {
				jpg = Base64.getMimeDecoder().decode(String.valueOf(p.get("base64")));
			} catch (IllegalArgumentException e) {
				jpg = new byte[0];
			}
			if (jpg.length < 3 || (jpg[0] & 0xff) != 0xff || (jpg[1] & 0xff) != 0xd8) return rejected("The photo is not a JPEG");
			log.put("images", new JSONArray().put(new JSONObject().put("title", p.get("phototitle"))
					.put("description", p.get("photodescription")).put("bytes", jpg.length)));
		}
		if (type == 0 && "1".equals(p.get("favorite"))) c.put("favorites", c.optInt("favorites") + 1);
		c.getJSONArray("logs").put(log);
		return status(0);
	}

	private JSONObject getLogs(Map<String, String> p) throws JSONException {
		JSONObject service = find(services, "name", p.get("service"));
		if (service == null) return status(3);
		if (service.optBoolean("account") && account(service, p.get("accesstoken")) == null) return status(-1);
		JSONObject c = find(caches, "gccode", p.get("gccode"));
		if (c == null) return status(1);
		List<JSONObject> logs = newestFirst(c);
		int offset = Math.max(number(p.get("offset"), 0), 0), max = number(p.get("max"), 20);
		return status(0).put("result", new JSONArray(logs.subList(Math.min(offset, logs.size()), Math.min(offset + Math.max(max, 0), logs.size()))));
	}

	/** The short answer: what a search list shows, no description, hint, waypoints, logs or trackables. */
	private JSONObject summary(JSONObject c, JSONObject account) throws JSONException {
		JSONObject s = new JSONObject();
		for (String key : new String[] {"gccode", "title", "type", "latitude", "longitude", "size", "difficulty", "terrain", "favorites"})
			s.put(key, c.opt(key));
		s.put("bugs", c.getJSONArray("trackables").length()).put("status", "available").put("islite", true);
		if (account != null) {
			s.put("cachelimit", account.optInt("fulldownloads")).put("inminutes", account.optInt("inminutes"));
			JSONObject find = findLog(c, account.getString("user"));
			s.put("found", find != null);
			if (find != null) s.put("foundDate", find.getString("date"));
		}
		return s;
	}

	private JSONObject full(JSONObject c, JSONObject account) throws JSONException {
		JSONObject f = summary(c, account).put("islite", false);
		for (String key : new String[] {"hint", "description", "waypoints", "trackables"})
			f.put(key, c.opt(key) == null ? "" : c.get(key));
		return f.put("logs", new JSONArray(newestFirst(c)));
	}

	private synchronized boolean takeFullDownload(JSONObject account) throws JSONException {
		long now = System.currentTimeMillis();
		long[] period = fullDownloads.get(account.getString("token"));
		if (period == null || now > period[0] + account.optInt("inminutes") * 60000L)
			fullDownloads.put(account.getString("token"), period = new long[] {now, 0});
		if (period[1] >= account.optInt("fulldownloads")) return false;
		period[1]++;
		return true;
	}

	/** Coordinates as the app writes them ("N 52°22.384 E 004°53.532") or a known place name. */
	private double[] center(String text) throws JSONException {
		if (text == null) return null;
		Matcher m = WGS84.matcher(text.trim());
		if (m.matches()) {
			double lat = Integer.parseInt(m.group(2)) + Double.parseDouble(m.group(3).replace(',', '.')) / 60;
			double lon = Integer.parseInt(m.group(5)) + Double.parseDouble(m.group(6).replace(',', '.')) / 60;
			return new double[] {m.group(1).equals("S") ? -lat : lat, m.group(4).equals("W") ? -lon : lon};
		}
		for (int i = 0; i < places.length(); i++) {
			JSONObject place = places.getJSONObject(i);
			if (place.getString("name").equalsIgnoreCase(text.trim()))
				return new double[] {place.getDouble("latitude"), place.getDouble("longitude")};
		}
		return null;
	}

	private JSONObject account(JSONObject service, String token) throws JSONException {
		JSONObject account = find(accounts, "token", token);
		return account != null && account.getString("service").equals(service.getString("name")) ? account : null;
	}

	private static JSONObject findLog(JSONObject c, String user) throws JSONException {
		for (JSONObject log : newestFirst(c))
			if (log.getString("user").equalsIgnoreCase(user) && log.getString("action").equals(LOG_TYPES.get(0))) return log;
		return null;
	}

	private static List<JSONObject> newestFirst(JSONObject c) throws JSONException {
		List<JSONObject> logs = new ArrayList<JSONObject>();
		JSONArray all = c.getJSONArray("logs");
		for (int i = 0; i < all.length(); i++) logs.add(all.getJSONObject(i));
		Collections.sort(logs, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				return Long.compare(ms(b), ms(a));
			}
		});
		return logs;
	}

	private static JSONObject find(JSONArray list, String key, String value) throws JSONException {
		for (int i = 0; value != null && i < list.length(); i++)
			if (list.getJSONObject(i).getString(key).equalsIgnoreCase(value.trim())) return list.getJSONObject(i);
		return null;
	}

	private static String prefix(String code) {
		return code.length() < 2 ? code : code.substring(0, 2).toUpperCase();
	}

	private static double distance(double[] from, JSONObject c) {
		double lat1 = Math.toRadians(from[0]), lat2 = Math.toRadians(c.optDouble("latitude"));
		double dLat = lat2 - lat1, dLon = Math.toRadians(c.optDouble("longitude") - from[1]);
		double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(a));
	}

	/** The date form the app reads: /Date(milliseconds+0000)/ */
	private static String jsonDate(long ms) {
		return "/Date(" + ms + "+0000)/";
	}

	private static long ms(JSONObject log) {
		String date = log.optString("date");
		return Long.parseLong(date.substring(6, date.indexOf('+')));
	}

	private static int number(String text, int otherwise) {
		try {
			return Integer.parseInt(text.trim());
		} catch (Exception e) {
			return otherwise;
		}
	}

	private static JSONObject status(int status) throws JSONException {
		return new JSONObject().put("status", status);
	}

	private static JSONObject rejected(String message) throws JSONException {
		return status(0).put("msg", message);
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
		in.close();
		return out.toString("UTF-8");
	}
}
