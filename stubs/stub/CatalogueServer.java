/*
 * Stand-in for the video catalogue web API (http://api.videosite.example/...), which cannot be had
 * here: a small working server that computes every answer of the endpoints named in
 * utitls/data/Data.java from catalogue.json beside this file, and serves a PNG of one colour per
 * title for any picture URL. The app keeps its URLs and reaches this server because
 * useAsProxy() points the JVM's http.proxyHost/http.proxyPort at it.
 */
package stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class CatalogueServer {

	private static final String IMAGE_HOST = "http://img.videosite.example/";
	private static final String ALL = "全部";

	private final HttpServer server;
	private final List<JsonObject> titles = new ArrayList<>();
	private final List<JsonObject> stars = new ArrayList<>();
	private final Map<String, String> siteNames = new HashMap<>();

	private CatalogueServer() throws IOException {
		JsonObject catalogue = new Gson().fromJson(
				new String(Files.readAllBytes(new File("stubs/stub/catalogue.json").toPath()), StandardCharsets.UTF_8),
				JsonObject.class);
		catalogue.getAsJsonArray("titles").forEach(t -> titles.add(t.getAsJsonObject()));
		catalogue.getAsJsonArray("stars").forEach(s -> stars.add(s.getAsJsonObject()));
		catalogue.getAsJsonArray("sites").forEach(s -> siteNames.put(str(s.getAsJsonObject(), "key"), str(s.getAsJsonObject(), "sitename")));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	/** Starts the server on a free port of 127.0.0.1. */
	public static CatalogueServer start() throws IOException {
		return new CatalogueServer();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** Points the JVM's HTTP proxy at this server, so the app's own URLs reach it. */
	public void useAsProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port()));
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
		String endpoint = path.substring(path.lastIndexOf('/') + 1);
		if (endpoint.endsWith(".png")) {
			send(exchange, 200, "image/png", png(endpoint.substring(0, endpoint.indexOf('_') < 0 ? endpoint.length() - 4 : endpoint.indexOf('_'))));
			return;
		}
		JsonObject answer;
		switch (endpoint) {
		case "recommendapi_json.so":
			answer = recommend(q.getOrDefault("recommend", ""));
			break;
		case "albumlistapi_json.so":
			answer = albumList(q);
			break;
		case "searchdataapi_json.so":
			answer = suggest(q);
			break;
		case "searchapi_json.so":
			answer = search(q);
			break;
		case "suggestinitialapi_json.so":
			answer = initials();
			break;
		case "areaapi_json.so":
			answer = names(q.get("vt"), "area");
			break;
		case "categoryapi_json.so":
			answer = names(q.get("vt"), "category");
			break;
		case "detailapi_json.so":
			answer = detail(q.getOrDefault("albumId", ""));
			break;
		case "tvreyingapi_json.so":
			answer = hotTV();
			break;
		default:
			send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** topRecommend: the titles marked recommended; searchSuggest: the three best scored. */
	private JsonObject recommend(String type) {
		List<JsonObject> list = new ArrayList<>();
		if (type.equals("topRecommend")) {
			for (JsonObject t : titles) {
				if (t.get("recommend").getAsBoolean()) {
					list.add(t);
				}
			}
		} else if (type.equals("searchSuggest")) {
			list.addAll(titles);
			list.sort(Comparator.comparingDouble((JsonObject t) -> Double.parseDouble(str(t, "score"))).reversed());
			list = list.subList(0, 3);
		}
		JsonArray data = new JsonArray();
		for (JsonObject t : list) {
			JsonObject r = new JsonObject();
			for (String key : new String[] { "albumId", "name", "score", "shortDesc" }) {
				r.addProperty(key, str(t, key));
			}
			r.addProperty("subName", str(t, "year"));
			r.addProperty("videoType", str(t, "vt"));
			r.addProperty("pic", IMAGE_HOST + str(t, "albumId") + "_pic.png");
			r.addProperty("poster", IMAGE_HOST + str(t, "albumId") + "_poster.png");
			data.add(r);
		}
		return withData(data);
	}

	private JsonObject albumList(Map<String, String> q) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject t : titles) {
			if (str(t, "vt").equals(q.get("vt")) && any(q.get("area"), str(t, "area"))
					&& any(q.get("category"), str(t, "category")) && any(q.get("year"), str(t, "year"))) {
				list.add(t);
			}
		}
		String orderBy = q.getOrDefault("orderBy", "");
		list.sort(Comparator.comparing((JsonObject t) -> orderBy.equals("playCount")
				? String.format("%012d", t.get("playCount").getAsLong()) : str(t, "pickupTime")).reversed());
		return paged(list, q, this::summary);
	}

	/** Titles and stars whose name holds the typed keys or whose pinyin initials start with them. */
	private JsonObject suggest(Map<String, String> q) {
		String word = q.getOrDefault("queryWord", "").toLowerCase();
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject s : stars) {
			if (matches(s, word)) {
				list.add(s);
			}
		}
		for (JsonObject t : titles) {
			if (matches(t, word)) {
				list.add(t);
			}
		}
		return paged(list, q, o -> {
			if (!o.has("starId")) {
				return summary(o);
			}
			JsonObject star = new JsonObject();
			star.addProperty("starId", str(o, "starId"));
			star.addProperty("name", str(o, "name"));
			star.addProperty("poster", IMAGE_HOST + str(o, "starId") + "_star.png");
			return star;
		});
	}

	/** Titles matching the word, or a star's titles, with the counts of each type. */
	private JsonObject search(Map<String, String> q) {
		String word = q.getOrDefault("queryWord", "").toLowerCase();
		String starName = null;
		for (JsonObject s : stars) {
			if (str(s, "name").equals(word)) {
				starName = word;
			}
		}
		List<JsonObject> found = new ArrayList<>();
		int[] counts = new int[4];
		for (JsonObject t : titles) {
			boolean hit = starName != null ? actors(t).contains(starName) : matches(t, word);
			if (hit) {
				counts[t.get("vt").getAsInt()]++;
				if (any(q.get("vt"), str(t, "vt"))) {
					found.add(t);
				}
			}
		}
		JsonObject answer = paged(found, q, this::summary);
		answer.addProperty("tv", counts[1]);
		answer.addProperty("movie", counts[2]);
		answer.addProperty("dongman", counts[3]);
		return answer;
	}

	/** The three most common first letters of the titles' initials. */
	private JsonObject initials() {
		Map<String, Integer> letters = new TreeMap<>();
		for (JsonObject t : titles) {
			letters.merge(str(t, "initials").substring(0, 1), 1, Integer::sum);
		}
		List<String> order = new ArrayList<>(letters.keySet());
		order.sort((a, b) -> letters.get(b) - letters.get(a));
		JsonObject data = new JsonObject();
		data.addProperty("first", order.get(0));
		data.addProperty("second", order.get(1));
		data.addProperty("third", order.get(2));
		JsonObject answer = new JsonObject();
		answer.add("data", data);
		return answer;
	}

	/** "全部", then each value of the field that titles of that type have. */
	private JsonObject names(String vt, String field) {
		List<String> values = new ArrayList<>();
		values.add(ALL);
		for (JsonObject t : titles) {
			if (str(t, "vt").equals(vt) && !values.contains(str(t, field))) {
				values.add(str(t, field));
			}
		}
		JsonArray data = new JsonArray();
		for (String v : values) {
			JsonObject name = new JsonObject();
			name.addProperty("name", v);
			data.add(name);
		}
		return withData(data);
	}

	private JsonObject detail(String albumId) {
		JsonObject title = null;
		for (JsonObject t : titles) {
			if (str(t, "albumId").equals(albumId)) {
				title = t;
			}
		}
		if (title == null) {
			return withData(new JsonArray());
		}
		JsonArray sites = new JsonArray();
		for (JsonElement key : title.getAsJsonArray("sites")) {
			String address = "http://localhost/" + key.getAsString() + "/" + albumId;
			JsonArray series = new JsonArray();
			int count = title.has("currentepisode") ? title.get("currentepisode").getAsInt() : 1;
			for (int i = 1; i <= count; i++) {
				if (!title.has("missing") || !title.getAsJsonArray("missing").contains(new Gson().toJsonTree(i))) {
					JsonObject episode = new JsonObject();
					episode.addProperty("episodeIndex", String.valueOf(i));
					episode.addProperty("playurl", address + "/" + i);
					series.add(episode);
				}
			}
			JsonObject site = new JsonObject();
			site.addProperty("sitename", siteNames.get(key.getAsString()));
			site.addProperty("defaultPlayurl", address);
			site.add("series", series);
			sites.add(site);
		}
		JsonObject info = summary(title);
		info.addProperty("categry", str(title, "category"));
		info.addProperty("shortDesc", str(title, "shortDesc"));
		info.addProperty("playurl", sites.get(0).getAsJsonObject().getAsJsonArray("series").get(0).getAsJsonObject().get("playurl").getAsString());
		JsonArray data = new JsonArray();
		data.add(info);
		JsonObject answer = withData(data);
		answer.add("webSite", sites);
		answer.add("series", sites.get(0).getAsJsonObject().get("series"));
		JsonArray relevance = new JsonArray(), director = new JsonArray(), actor = new JsonArray();
		for (JsonObject t : titles) {
			if (t == title) {
				continue;
			}
			if (str(t, "category").equals(str(title, "category"))) {
				relevance.add(summary(t));
			}
			if (str(t, "director").equals(str(title, "director"))) {
				director.add(summary(t));
			}
			List<String> shared = actors(t);
			shared.retainAll(actors(title));
			if (!shared.isEmpty()) {
				actor.add(summary(t));
			}
		}
		answer.add("relevance", relevance);
		answer.add("directorRelevance", director);
		answer.add("actorRelevance", actor);
		return answer;
	}

	/** TV series by play count. */
	private JsonObject hotTV() {
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject t : titles) {
			if (t.get("vt").getAsInt() == 1) {
				list.add(t);
			}
		}
		list.sort(Comparator.comparingLong((JsonObject t) -> t.get("playCount").getAsLong()).reversed());
		JsonArray data = new JsonArray();
		for (JsonObject t : list) {
			JsonObject tv = summary(t);
			tv.addProperty("tags", str(t, "category"));
			tv.addProperty("tvName", str(t, "tvName"));
			tv.addProperty("tvPic", IMAGE_HOST + str(t, "albumId") + "_tvlogo.png");
			tv.addProperty("picTop", IMAGE_HOST + str(t, "albumId") + "_top.png");
			tv.addProperty("pict120_160", IMAGE_HOST + str(t, "albumId") + "_small.png");
			data.add(tv);
		}
		return withData(data);
	}

	/** The fields that the app's list entries read (albums, suggestions, results, related titles). */
	private JsonObject summary(JsonObject t) {
		JsonObject s = new JsonObject();
		for (String key : new String[] { "albumId", "name", "score", "quality", "director", "actor", "area" }) {
			s.addProperty(key, str(t, key));
		}
		s.addProperty("areaname", str(t, "area"));
		s.addProperty("screenYear", str(t, "year"));
		s.addProperty("videoType", str(t, "vt"));
		s.addProperty("poster", IMAGE_HOST + str(t, "albumId") + "_poster.png");
		if (t.has("episodes")) {
			s.addProperty("episodes", t.get("episodes").getAsInt());
			s.addProperty("currentepisode", t.get("currentepisode").getAsInt());
			s.addProperty("episodeStatus", t.get("episodes").equals(t.get("currentepisode")) ? 1 : 0);
		}
		return s;
	}

	private interface Entry {
		JsonObject of(JsonObject o);
	}

	/** One page (pageIndex from 1) of the list, with pageSize and totalrecords. */
	private JsonObject paged(List<JsonObject> list, Map<String, String> q, Entry entry) {
		int pageSize = Integer.parseInt(q.getOrDefault("pageSize", "14"));
		int from = (Math.max(Integer.parseInt(q.getOrDefault("pageIndex", "1")), 1) - 1) * pageSize;
		JsonArray data = new JsonArray();
		for (int i = from; i < Math.min(from + pageSize, list.size()); i++) {
			data.add(entry.of(list.get(i)));
		}
		JsonObject answer = withData(data);
		answer.addProperty("pageSize", pageSize);
		answer.addProperty("totalrecords", list.size());
		return answer;
	}

	private static JsonObject withData(JsonArray data) {
		JsonObject answer = new JsonObject();
		answer.add("data", data);
		return answer;
	}

	private static boolean matches(JsonObject o, String word) {
		return str(o, "name").contains(word) || str(o, "initials").startsWith(word);
	}

	private static List<String> actors(JsonObject t) {
		return new ArrayList<>(List.of(str(t, "actor").split(" ")));
	}

	/** An empty or absent filter value matches anything. */
	private static boolean any(String filter, String value) {
		return filter == null || filter.isEmpty() || filter.equals(value);
	}

	private static String str(JsonObject o, String key) {
		return o.has(key) ? o.get(key).getAsString() : "";
	}

	private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
		Map<String, String> q = new HashMap<>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return q;
	}

	/** A 32 x 44 PNG of one colour, taken from the id. */
	private static byte[] png(String id) throws IOException {
		int rgb = (id.hashCode() * 0x9E3779B1) & 0xFFFFFF | 0x404040;
		int width = 32, height = 44;
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < height; y++) {
			raw.write(0);
			for (int x = 0; x < width; x++) {
				raw.write(rgb >> 16);
				raw.write(rgb >> 8);
				raw.write(rgb);
			}
		}
		ByteArrayOutputStream zipped = new ByteArrayOutputStream();
		try (DeflaterOutputStream out = new DeflaterOutputStream(zipped)) {
			raw.writeTo(out);
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		ByteArrayOutputStream header = new ByteArrayOutputStream();
		DataOutputStream h = new DataOutputStream(header);
		h.writeInt(width);
		h.writeInt(height);
		h.write(new byte[] { 8, 2, 0, 0, 0 });
		chunk(png, "IHDR", header.toByteArray());
		chunk(png, "IDAT", zipped.toByteArray());
		chunk(png, "IEND", new byte[0]);
		return png.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
		DataOutputStream out = new DataOutputStream(png);
		out.writeInt(data.length);
		CRC32 crc = new CRC32();
		crc.update(type.getBytes(StandardCharsets.US_ASCII));
		crc.update(data);
		out.write(type.getBytes(StandardCharsets.US_ASCII));
		out.write(data);
		out.writeInt((int) crc.getValue());
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
