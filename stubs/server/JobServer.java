/*
 * Stand-in for the job service's web endpoints, which cannot be reached here. It answers the paths
 * the app calls, on any of the app's host names, from the data files in stubs/data: job search with
 * paging, log-in, profile updates (kept in memory while it runs), zip checks and the caller's
 * location. Run by stubs/start-server.sh:
 *   java JobServer.java <data dir> <http port> <https port> <PKCS12 key store>
 * with the key store's password in STUB_KEY_PASS.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class JobServer {

	static final String[] JOB_FIELDS = { "id", "title", "company", "location", "state", "country", "created_datetime", "url" };
	static final int CITY = 3, STATE = 4;
	// users.tsv columns
	static final int MYID = 0, USERNAME = 1, EMAIL = 2, PASSWORD = 3, FNAME = 4, LNAME = 5, JOBMATCH = 6, ZIP = 7;

	static List<String[]> jobs, users;
	static final Map<String, String[]> zips = new HashMap<>();
	static final Map<String, String> locations = new HashMap<>();

	public static void main(String[] args) throws Exception {
		Path data = Path.of(args[0]);
		jobs = read(data.resolve("jobs.tsv"));
		users = read(data.resolve("users.tsv"));
		for (String[] z : read(data.resolve("zips.tsv"))) {
			zips.put(z[0], new String[] { z[1], z[2] });
		}
		for (String[] l : read(data.resolve("locations.tsv"))) {
			locations.put(l[0], l[1]);
		}

		char[] pass = System.getenv("STUB_KEY_PASS").toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(args[3])) {
			keys.load(in, pass);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, pass);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[2])), 50);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[1])), 50);
		for (HttpServer server : List.of(http, https)) {
			server.createContext("/", JobServer::handle);
			server.setExecutor(Executors.newFixedThreadPool(4));
			server.start();
		}
	}

	static List<String[]> read(Path file) throws IOException {
		List<String[]> rows = new ArrayList<>();
		for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
			if (!line.isEmpty() && !line.startsWith("#")) {
				rows.add(line.split("\t", -1));
			}
		}
		return rows;
	}

	static void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
		String body;
		int status = 200;
		switch (exchange.getRequestURI().getPath()) {
		case "/userlocation_beta.php":
			body = locations.getOrDefault(exchange.getRemoteAddress().getAddress().getHostAddress(), "");
			break;
		case "/fjobsrchservise.php":
		case "/fjobsrchservise_alert.php":
			body = searchJobs(query);
			break;
		case "/iphone/userdetailxml.php":
			body = userDetail(query);
			break;
		case "/iphone/userupdateinfo.php":
			body = updateUser(query);
			break;
		case "/zip_available.php":
			body = zips.containsKey(query.getOrDefault("zip", "").trim()) ? "True" : "False";
			break;
		default:
			body = "Not found";
			status = 404;
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type",
				(body.startsWith("<") ? "text/xml" : "text/plain") + "; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	static Map<String, String> query(String raw) {
		Map<String, String> values = new HashMap<>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					values.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return values;
	}

	static int number(String value, int otherwise) {
		try {
			return Integer.parseInt(value.trim());
		} catch (RuntimeException e) {
			return otherwise;
		}
	}

	static String searchJobs(Map<String, String> query) {
		String keyword = query.getOrDefault("keyword", "").trim().toLowerCase();
		String location = query.getOrDefault("location", "").trim().toLowerCase();
		int start = Math.max(number(query.getOrDefault("start", "1"), 1), 1);
		int limit = number(query.getOrDefault("limit", ""), Integer.MAX_VALUE);
		StringBuilder xml = new StringBuilder();
		int matched = 0, written = 0;
		for (String[] job : jobs) {
			if (written == limit) {
				break;
			}
			if ((job[1].toLowerCase().contains(keyword) || job[2].toLowerCase().contains(keyword))
					&& inLocation(job, location) && ++matched >= start) {
				xml.append("<JOB>");
				for (int i = 0; i < JOB_FIELDS.length; i++) {
					// a job's field with no value is written as the text null
					element(xml, JOB_FIELDS[i], job[i].isEmpty() ? "null" : job[i]);
				}
				xml.append("</JOB>");
				written++;
			}
		}
		return written == 0 ? "Result not found !" : "<JOBS>" + xml + "</JOBS>";
	}

	static boolean inLocation(String[] job, String location) {
		String city = job[CITY].toLowerCase(), state = job[STATE].toLowerCase();
		if (location.isEmpty()) {
			return true;
		}
		if (location.matches("\\d+")) {
			String[] place = zips.get(location);
			return place != null && place[0].equalsIgnoreCase(city) && place[1].equalsIgnoreCase(state);
		}
		int comma = location.indexOf(',');
		if (comma >= 0) {
			return city.equals(location.substring(0, comma).trim()) && state.equals(location.substring(comma + 1).trim());
		}
		return city.equals(location) || state.equals(location);
	}

	static String[] findUser(String name) {
		for (String[] user : users) {
			if (user[USERNAME].equalsIgnoreCase(name.trim()) || user[EMAIL].equalsIgnoreCase(name.trim())) {
				return user;
			}
		}
		return null;
	}

	static synchronized String userDetail(Map<String, String> query) {
		String[] user = findUser(query.getOrDefault("username", ""));
		if (user == null || !user[PASSWORD].equals(query.get("password"))) {
			return "User not found !";
		}
		String[] place = zips.getOrDefault(user[ZIP], new String[] { "", "" });
		StringBuilder xml = new StringBuilder("<USERS><USER>");
		element(xml, "myid", user[MYID]);
		element(xml, "username", user[USERNAME]);
		element(xml, "email", user[EMAIL]);
		element(xml, "fname", user[FNAME]);
		element(xml, "lname", user[LNAME]);
		element(xml, "jobmatch", user[JOBMATCH]);
		element(xml, "city", place[0]);
		element(xml, "state", place[1]);
		element(xml, "zip", user[ZIP]);
		return xml.append("</USER></USERS>").toString();
	}

	static synchronized String updateUser(Map<String, String> query) {
		String[] user = findUser(query.getOrDefault("username", ""));
		String zip = query.getOrDefault("zip", "").trim();
		if (user == null || !zips.containsKey(zip)) {
			return "False";
		}
		user[FNAME] = query.getOrDefault("fname", user[FNAME]).trim();
		user[LNAME] = query.getOrDefault("lname", user[LNAME]).trim();
		user[EMAIL] = query.getOrDefault("email", user[EMAIL]).trim();
		user[PASSWORD] = query.getOrDefault("password", user[PASSWORD]).trim();
		user[JOBMATCH] = query.getOrDefault("keyword", user[JOBMATCH]).trim();
		user[ZIP] = zip;
		return "True";
	}

	static void element(StringBuilder xml, String name, String value) {
		String text = value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		xml.append('<').append(name).append('>').append(text).append("</").append(name).append('>');
	}
}
